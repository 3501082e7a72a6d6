/*
 * Reads and writes file-sync records in MongoDB, picking a per-cloud MongoTemplate by cloudId for
 * every operation. Consolidated images, file revisions and mini-clouds go through Spring Data
 * mapped queries, while the per-cloud sync collections are read through the raw driver and
 * converted by hand into com.pg.domain.BackupFile objects with their chunk lists. Each sync
 * collection is named from a fixed prefix plus the cloud name in upper case and is created on
 * first access, so reads never hit a missing collection. When a sync record lacks an md5, the
 * value is filled in from the REVISIONS collection by the same id.
 */
package com.pg.dao.impl;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.ConsolidatedImage;
import com.zallavia.pcbd.domain.FileRevision;
import com.zallavia.pcbd.domain.MiniCloud;
import com.pg.dao.SyncFileDao;
import com.pg.domain.ChunkFile;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class SyncFileDaoImpl implements SyncFileDao {

	private static Logger logger = LoggerFactory.getLogger(SyncFileDaoImpl.class);
	private static final String PRIVACY_GATEWAY_SYNC = "privacy_gateway_sync_";
	/**
	 * Injected through the setter and used by every query method to get the MongoTemplate; it must
	 * be set before the first call or each method fails with a NullPointerException.
	 */
	BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

	/**
	 * The enum names, via toString, are the status strings stored and compared in revision
	 * queries; DELETED is the one filtered out.
	 */
	public static enum REVISION_STATUS {
		MODIFIED, DELETED, ADDED, RESTORED
	}

	public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
		return blukryptMongoFactoryUtils;
	}

	public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
		this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
	}

	@Override
	public ConsolidatedImage getConsolidatedImageDBRecordByDevicePath(int cloudId, String userName, String cloudName,
			String devicePath, String fileName) {
		
		// userName, when given, must match whole and case-insensitively: Pattern.quote turns
		// characters such as "." into literals, and the anchors stop "bob" from matching "bobby".
		Criteria criteria = new Criteria();
		if (StringUtils.isEmpty(userName)) {
			criteria.andOperator(Criteria.where("devicePath").is(devicePath));
		} else {
			criteria.andOperator(Criteria.where("userName").regex("^" + Pattern.quote(userName) + "$", "i"),
					Criteria.where("devicePath").is(devicePath));
		}

		// The fileName test accepts either a case-insensitive whole match or plain equality, so
		// "Report.PDF" and "report.pdf" find the same record.
		criteria.orOperator(Criteria.where("fileName").regex("^" + Pattern.quote(String.valueOf(fileName)) + "$", "i"),
				Criteria.where("fileName").is(fileName));

		Query query = new Query(criteria);
		// Several matches are possible, so the newest by modifiedTime is returned; the result is
		// null when nothing matches.
		query.with(new Sort(Sort.Direction.DESC, "modifiedTime"));
		query.limit(1);

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		ConsolidatedImage result = mongoTemplate.findOne(query, ConsolidatedImage.class);
		return result;
	}

	@Override
	public void saveToConsolidatedImageDB(int cloudId, String cloudName, ConsolidatedImage consolidatedImage) {

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		mongoTemplate.save(consolidatedImage);
	}

	@Override
	public void saveRevision(int cloudId, String cloudName, FileRevision fileRevision) {
			
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		mongoTemplate.save(fileRevision);
	}

	@Override
	public void deleteRevision(int cloudId, String cloudName, FileRevision fileRevision) {
		
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		mongoTemplate.remove(fileRevision);
	}

	@Override
	public FileRevision getPresentRevisionByRevisionNumber(int cloudId, String cloudName,
			ObjectId consolidatedImageId, int revisionNumber) {

		String status = REVISION_STATUS.DELETED.toString();
		Criteria criteria = new Criteria();
		// The revision with the given number is returned unless its status is DELETED; of several,
		// the newest by lastModifiedTime.
		criteria.andOperator(Criteria.where("consolidatedImage.$id").is(consolidatedImageId),
				Criteria.where("revisionNumber").is(revisionNumber), Criteria.where("status").ne(status));

		// Sorting by lastModifiedTime and limiting to one picks the latest of any duplicates for
		// that revision number.
		Query query = new Query(criteria);
		query.with(new Sort(Sort.Direction.DESC, "lastModifiedTime"));
		query.limit(1);

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		FileRevision result = mongoTemplate.findOne(query, FileRevision.class);

		return result;
	}

	@Override
	public List<MiniCloud> getAllMiniClouds(int cloudId) {
		
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		// Documents with no status field at all also pass this test, because MongoDB's $ne matches
		// missing fields.
		Query query = new Query(Criteria.where("status").ne("DELETED"));
		List<MiniCloud> minicloudList = mongoTemplate.find(query, MiniCloud.class);

		return minicloudList;
	}

	@Override
	public FileRevision getLatestRevision(int cloudId, String cloudName, ObjectId consolidatedImageId) {
		
		// Unlike getPresentRevisionByRevisionNumber, this ignores status, so the newest revision
		// may be a DELETED one.
		Criteria criteria = new Criteria();
		criteria.andOperator(Criteria.where("consolidatedImage.$id").is(consolidatedImageId));

		Query query = new Query(criteria);
		query.with(new Sort(Sort.Direction.DESC, "lastModifiedTime"));
		query.limit(1);

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		FileRevision result = mongoTemplate.findOne(query, FileRevision.class);

		return result;
	}

	@Override
	public BackupFile getLastSyncFile(int cloudId, String cloudName, String userName) {
		BackupFile backupFile = null;
		try {
			// The collection name is the prefix plus cloudName, upper-cased as a whole; cloudName
			// "box" gives "PRIVACY_GATEWAY_SYNC_BOX".
			String tableName = PRIVACY_GATEWAY_SYNC + cloudName;

			tableName = tableName.toUpperCase();
			MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
			if (!mongoTemplate.collectionExists(tableName)) {
				mongoTemplate.createCollection(tableName);
			}

			Criteria criteria = new Criteria();
			criteria.andOperator(Criteria.where("userName").is(userName));

			Query query = new Query(criteria);
			// "id" maps to _id; ObjectIds start with their creation time, so the descending sort
			// picks roughly the most recently inserted record of this user.
			query.with(new Sort(Sort.Direction.DESC, "id"));
			query.limit(1);

			backupFile = mongoTemplate.findOne(query, BackupFile.class, tableName);
		} catch (Exception e) {
			logger.trace("" + e);
			logger.error(" !!!!! ERROR TRYING TO getLastSyncFile ...." + e.getMessage());
			// Only unchecked exceptions can reach here, so the rethrow keeps the method's
			// signature free of checked exceptions.
			throw e;
		}
		// This is null when nothing matches; an error is thrown on to the caller.
		return backupFile;
	}

	@Override
	public int getChunkFileCountForGivenPath(int cloudId, String cloudName, String cloudStoragePath) {
		long fileCount=0;
		try {
			String tableName = PRIVACY_GATEWAY_SYNC + cloudName;
			logger.debug("cloud id>>>" + cloudId + "cloudName>>>:"+tableName.toUpperCase());
			tableName = tableName.toUpperCase();
			MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
			if (!mongoTemplate.collectionExists(tableName)) {
				mongoTemplate.createCollection(tableName);
			}

			DBCollection collection = mongoTemplate.getCollection(tableName);
			logger.debug(cloudStoragePath + "Collection mycol selected successfully"+tableName);

			// documents having at least one chunk stored at the given path
			DBObject pathQuery = new BasicDBObject("cloudStoragePath", cloudStoragePath);
			// $elemMatch counts whole documents, not chunks: a record with two chunks at this path
			// adds one to the count.
			DBObject chunkMatch = new BasicDBObject("$elemMatch", pathQuery);
			DBObject query = new BasicDBObject("chunkFiles", chunkMatch);

			fileCount=collection.count(query);
			
			logger.debug(cloudStoragePath + "Collection chunkfile success AND COUNT>--------------->>>"
					+ fileCount);
			
		} catch (Exception e) {
			// On any error the count stays 0, so callers cannot tell a failure from an empty
			// result.
			logger.error(" !!!!! ERROR TRYING TO get chunkfile count ...." + e);
		}
		return (int) fileCount;
		
	}

	@Override
	public com.pg.domain.BackupFile getSyncFileForId(int cloudId, String cloudName, String userName,String deviceUUID, String backupId) {
		String tableName = PRIVACY_GATEWAY_SYNC + cloudName;
		tableName = tableName.toUpperCase();
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		if (!mongoTemplate.collectionExists(tableName)) {
			mongoTemplate.createCollection(tableName);
		}
		
		DBCollection backupCollection = mongoTemplate.getCollection(tableName);
		BasicDBObject query = new BasicDBObject();
		// The ObjectId constructor throws IllegalArgumentException for a backupId that is not a
		// valid 24-character hex string; this is not caught here.
		query.put("_id", new ObjectId(backupId));
		DBCursor cursor = backupCollection.find(query);
		com.pg.domain.BackupFile backupFile = null;
		// Matching on _id yields at most one document, so the loop runs once or not at all and the
		// result is null when the id is unknown.
		while (cursor.hasNext()) {
			DBObject dbObject = cursor.next();
			backupFile = getConvertedObject(deviceUUID, dbObject);
			if(backupFile!=null && StringUtils.isEmpty(backupFile.getMd5())){
				// The md5 is looked up in REVISIONS by the same id, which assumes a sync record
				// and its revision share an _id.
				String md5CheckSum=getMd5CheckSumForId(cloudId,backupId);
				backupFile.setMd5(md5CheckSum);
				logger.debug("cloud storage type>>>>>>>>>>" + backupFile.getChunkFiles().get(0).getCloudStoragePath());
			}
		}

		return backupFile;
	}

	@Override
	public void deleteRevision(int cloudId, String cloudName, String revisionId) {
		try {
			// A null or empty revisionId skips both deletions silently.
			if (!StringUtils.isEmpty(revisionId)) {

				Criteria criteria = new Criteria();
				criteria.andOperator(Criteria.where("id").is(new ObjectId(revisionId)));

				Query query = new Query(criteria);

				MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

				mongoTemplate.findAndRemove(query, FileRevision.class);

				logger.debug(" file deleted from revision table.... ");
			}
		} catch (Exception e) {
			logger.trace(" error trying to delete revision.... " + e);
			logger.error(" error trying to delete the revision from FileRevision......");
		}
		// The second removal sits in its own try so that it still runs when the FileRevision
		// removal fails; an invalid id makes both fail and only logs.
		try {
			if (!StringUtils.isEmpty(revisionId)) {
				String tableName = PRIVACY_GATEWAY_SYNC + cloudName;
				tableName = tableName.toUpperCase();

				Criteria criteria = new Criteria();
				criteria.andOperator(Criteria.where("id").is(new ObjectId(revisionId)));

				Query query = new Query(criteria);

				MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

				// The same ObjectId is removed from the cloud's sync collection, so a revision and
				// its sync record are expected to share an id.
				mongoTemplate.findAndRemove(query, BackupFile.class, tableName);
				logger.debug(" file deleted from centralized sync table.... ");
			}

		} catch (Exception e) {
			logger.trace(" error trying to delete revision. from PRIVACY_GATEWAY_SYNC... " + e);
			logger.error(" error trying to delete the revision from PRIVACY_GATEWAY_SYNC......");
		}

	}

	@Override
	public com.pg.domain.BackupFile getSyncFileForMd5(int cloudId, String cloudName, String userName, String deviceUUID,
			String md5) {
		String tableName = PRIVACY_GATEWAY_SYNC + cloudName;
		tableName = tableName.toUpperCase();
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		if (!mongoTemplate.collectionExists(tableName)) {
			mongoTemplate.createCollection(tableName);
		}

		DBCollection backupCollection = mongoTemplate.getCollection(tableName);
		BasicDBObject query = new BasicDBObject();
		query.put("md5", md5);
		logger.debug(" new sort in cursor. with comparator.. ");
		DBCursor cursor = backupCollection.find(query);
		com.pg.domain.BackupFile backupFile = null;
		List<com.pg.domain.BackupFile> list = new ArrayList<com.pg.domain.BackupFile>();
		if (cursor != null) {
			// Every record with this md5 is converted, so the cost grows with the number of
			// duplicates.
			while (cursor.hasNext()) {
				DBObject dbObject = cursor.next();
				backupFile = getConvertedObject(deviceUUID, dbObject);
				list.add(backupFile);
				if(backupFile!=null && StringUtils.isEmpty(backupFile.getMd5())){
					String md5CheckSum=getMd5CheckSumForId(cloudId,backupFile.getId());
					backupFile.setMd5(md5CheckSum);
					logger.debug("cloud storage type>>>>>>>>>>" + backupFile.getChunkFiles().get(0).getCloudStoragePath());
				}
			}

			list.removeAll(Collections.singleton(null));
			if (!list.isEmpty()) {
				// Ids are 24-character hex strings of equal length, so string order matches
				// ObjectId order and the earliest-created record wins; with ids "5f1a…" and
				// "60b2…", "5f1a…" is returned.
				list.sort((a, b) -> a.getId().compareTo(b.getId()));
				backupFile = list.get(0);
				logger.debug(" .........backup file............" + backupFile.getId());
			}
		}
		return backupFile;
	}

	private com.pg.domain.BackupFile getConvertedObject(String deviceUUID, DBObject dbObject) {
		// fileName, filePath, userName and chunkFiles must be present in the document, since they
		// are dereferenced without a null check; compressed, dedupBackupId and md5 are optional.
		com.pg.domain.BackupFile backupFile = new com.pg.domain.BackupFile();
		String objectId = dbObject.get("_id").toString();
		List<ChunkFile> chunkFiles = getChunkFiles(dbObject);
		backupFile.setId(objectId);
		backupFile.setBackupId(new ObjectId(objectId));
		backupFile.setFileName(dbObject.get("fileName").toString());
		backupFile.setFilePath(dbObject.get("filePath").toString());
		// deviceUUID comes from the caller, not from the stored document.
		backupFile.setDeviceUUID(deviceUUID);
		backupFile.setUserName(dbObject.get("userName").toString());
		if (dbObject.get("compressed") != null) {
			backupFile.setCompressed(Boolean.parseBoolean(dbObject.get("compressed").toString()));
		}
		if (dbObject.get("dedupBackupId") != null) {
			backupFile.setDedupBackupId(dbObject.get("dedupBackupId").toString());
		}
		if (dbObject.get("md5") != null) {
			backupFile.setMd5(dbObject.get("md5").toString());
		}
		backupFile.setChunkFiles(chunkFiles);
		return backupFile;
	}

	private static List<ChunkFile> getChunkFiles(DBObject dbObject) {
		// The unchecked cast relies on the driver returning chunkFiles as a list of BasicDBObject;
		// a missing field makes the loop throw a NullPointerException.
		List<BasicDBObject> list = (List<BasicDBObject>) dbObject.get("chunkFiles");
		List<ChunkFile> chunkFiles = new ArrayList<ChunkFile>();
		for (BasicDBObject chunk : list) {
			Object cloudStoragePath = chunk.get("cloudStoragePath");
			ChunkFile chunkFile = new ChunkFile();
			if (chunk.get("fileId") != null) {
				chunkFile.setFileId(chunk.get("fileId").toString());
			}
			chunkFile.setFileName(chunk.get("fileName").toString());
			if (chunk.get("md5") != null) {
				chunkFile.setMd5(chunk.get("md5").toString());
			}
			// uploadedTimeStamp must be stored as a 64-bit integer; a 32-bit value comes back as
			// Integer and the cast throws ClassCastException.
			chunkFile.setUploadedTimeStamp((Long) chunk.get("uploadedTimeStamp"));
			if (chunk.get("fSPath") != null) {
				chunkFile.setfSPath(chunk.get("fSPath").toString());
			}
			
			if (cloudStoragePath != null) {
				chunkFile.setCloudStoragePath(cloudStoragePath.toString());
			}
			chunkFiles.add(chunkFile);
		}
		return chunkFiles;
	}

	private String getMd5CheckSumForId(int cloudId, String revisionId) {

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		String tableName = "REVISIONS";
		 BasicDBObject query = new BasicDBObject("_id", new ObjectId(revisionId));

		// The projection returns only md5 (and _id), keeping the read small.
		BasicDBObject fields = new BasicDBObject("md5", 1);
		DBCollection backupCollection = mongoTemplate.getCollection(tableName);

		DBCursor cursor = backupCollection.find(query, fields);
		// The result is "" when no REVISIONS document has this id.
		String md5CheckSum = "";
		try {
			while (cursor.hasNext()) {
				DBObject next = cursor.next();
				// A matching document without an md5 field leaves the result "".
				if (next.get("md5") != null) {
					md5CheckSum = next.get("md5").toString();
				}
			}
		} finally {
			// Closing in finally frees the server cursor even if reading a document throws.
			cursor.close();
		}
		return md5CheckSum;
	}


}
