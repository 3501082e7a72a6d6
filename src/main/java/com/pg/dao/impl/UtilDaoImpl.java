/*
 * Mongo data access for a cloud store chosen by cloudId: every method asks
 * blukryptMongoFactoryUtils for that cloud's MongoTemplate, then builds Criteria queries against
 * it. User lookups by name are exact but ignore case, and token lookups go from name to user to
 * userId. Encryption keys are chosen by their start and end timestamps. Backup batch progress is
 * kept as strings and updated with a compare-and-set that is retried when it fails. The factory
 * must be set through its setter before any other call, since every method uses it.
 */
package com.pg.dao.impl;

import com.zallavia.pcbd.domain.BackupBatch;
import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.CloudCredentials;
import com.zallavia.pcbd.domain.CloudSettings;
import com.zallavia.pcbd.domain.DeviceBackupJob;
import com.zallavia.pcbd.domain.EncryptionKey;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;
import com.pg.dao.UtilDao;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.ArrayList;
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
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.util.CollectionUtils;

public class UtilDaoImpl implements UtilDao{

	private static Logger logger = LoggerFactory.getLogger(UtilDaoImpl.class);
	/**
	 * Field name shared by the current-key query and the time-window query; an endTimestamp of 0
	 * marks a key with no end yet.
	 */
	private static final String ENDTIMESTAMP = "endTimestamp";

	BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

	public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
		return blukryptMongoFactoryUtils;
	}

	public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
		this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
	}

	/**
	 * Works in two steps: it finds the user by name, ignoring case, then matches the mapping whose
	 * user field equals that whole User object. It returns null when no user has that name.
	 */
	@Override
	public UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId,String userName) { 
		// get user
		User user = this.getUserForName(cloudId, userName);
		if(user == null)
			return null;
		// Now get UserBackupMapping
		Criteria criteria = Criteria.where("user").is(user);
		Query whereQuery = new Query(criteria);
		
		return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(whereQuery, UserBackupPolicyMapping.class);

	}
	
	private User getUserForName(int cloudId, String userName) {
		// Pattern.quote escapes regex characters and the anchors force a whole-name match, so
		// "Bob.Smith" matches "bob.smith" but not "BobXSmith". String.valueOf turns a null name
		// into the text "null".
		Criteria criteria = Criteria.where("userName").regex("^" + Pattern.quote(String.valueOf(userName)) +"$","i");
		Query query = new Query(criteria);
		return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, User.class);
	}
	
	@Override
	public User getUserInfo(int cloudId, String cloudName, String userId) {
		
        Query query = new Query(Criteria.where("userId").is(userId));
		
		return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, User.class);
	}

	@Override
	public BackupFile getLastBackupFile(int cloudId, String cloudName, String userName)
	{
		BackupFile backupFile = null;
		try{
			
			// Each cloud and user pair gets its own collection: cloudName "c1" and userName "u1"
			// give "PRIVACY_GATEWAY_OD_C1_U1". Because the name is upper-cased after joining,
			// names that differ only in case share one collection.
			String tableName = "privacy_gateway_od_" + cloudName + "_" + userName;
			tableName = tableName.toUpperCase();

			MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

			// The first lookup for a user creates the collection; errors there are only logged, so
			// the find below still runs.
			createCollectionIfNotExists(tableName, mongoTemplate);

			Query query = new Query();
			// Sorting by id descending with limit 1 returns the document with the greatest id, or
			// null when the collection is empty.
			query.with(new Sort(Sort.Direction.DESC, "id"));
			query.limit(1);

			backupFile = mongoTemplate.findOne(query, BackupFile.class, tableName);
  
		}catch(Exception e){
			logger.trace("" + e);
			logger.error(" !!!!! ERROR TRYING TO getBackupFile ...." + e.getMessage());
			throw e;
		}
		return backupFile;
	}
	
	/**
	 * Check then create is not atomic; if creation fails, for example because the collection
	 * appeared in between, the exception is logged and not thrown.
	 */
	private void createCollectionIfNotExists(String tableName, MongoTemplate mongoTemplate) {

		try{
			if(!mongoTemplate.collectionExists(tableName)){
				mongoTemplate.createCollection(tableName);
			}
		}catch(Exception e){
			logger.trace("" + e);
			logger.error("Exception:" + e.getMessage());
		}	
	}
	
	@Override
	public PciAuthorizationTokens getPciAuthorizationTokensForUserName(int cloudId, String userName) {
		PciAuthorizationTokens pciAuthorizationTokens = null;
		Criteria criteria = new Criteria();
		// The user must match the name, ignoring case, and must not be marked deleted: either
		// deleted is false or the field is absent.
		criteria.andOperator(Criteria.where("userName").regex(Pattern.compile("^" + Pattern.quote(String.valueOf(userName)) + "$", Pattern.CASE_INSENSITIVE)), criteria.orOperator(Criteria.where("deleted").is(false),Criteria.where("deleted").exists(false)));
		Query query = new Query(criteria);
		MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		User user = paracloudMongoTemplate.findOne(query,User.class);
		if(user != null){
			// Tokens are keyed by userId, not by name, so the user is resolved first; with no live
			// user the result is null.
			query = new Query(Criteria.where("userId").is(user.getUserId()));

			pciAuthorizationTokens = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(query, PciAuthorizationTokens.class);
		}
		return pciAuthorizationTokens;
	}

	@Override
	public void registerJob(DeviceBackupJob deviceBackupJob, int cloudId) {
		logger.debug("registerJob(DeviceBackupJob deviceBackupJob, int cloudId) > BEGIN");
		// save inserts the job, or replaces the stored one with the same id.
		blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).save(deviceBackupJob);
		logger.debug("registerJob(DeviceBackupJob deviceBackupJob, int cloudId) > END");
	}

	@Override
	public DeviceBackupJob getDeviceBackupJob(int cloudId, String deviceUUID, ObjectId jobId) {
		logger.debug("DeviceBackupJob getDeviceBackupJob(int cloudId, String deviceUUID, String containerName) > BEGIN");
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		// Both device and job id must match, so a job id belonging to another device returns null.
		Criteria criteria = Criteria.where("deviceUUID").is(deviceUUID).and("id").is(jobId);
		Query query = new Query(criteria);

		DeviceBackupJob deviceBackupJob = mongoTemplate.findOne(query, DeviceBackupJob.class); 
		logger.debug("DeviceBackupJob getDeviceBackupJob(int cloudId, String deviceUUID, String containerName) > BEFORE RETURN > deviceBackupJob > "+deviceBackupJob);
		return deviceBackupJob;
	}

	@Override
	public EncryptionKey getEncryptionKey(int cloudId, String productType) {
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		Criteria criteria = new Criteria();
		// The open key for the product type is the one with endTimestamp 0; if several exist,
		// findOne returns just one.
		criteria.andOperator(Criteria.where(ENDTIMESTAMP).is(0), Criteria.where("productType").is(productType));
		Query query = new Query(criteria);

		return mongoTemplate.findOne(query, EncryptionKey.class);
	}

	@Override
	public EncryptionKey getKeyForDecrypt(int cloudId, long timeStamp, String productType) {

		Criteria criteria = new Criteria();

		List<Criteria> list = new ArrayList<>();

		// A key is valid at timeStamp when its start is at or before it and its end is at or after
		// it, or is 0. A key spanning 100 to 200 matches 150 and 200; a key with start 100 and end
		// 0 matches any time from 100 on.
		addStartAndEndDateBetweenCriteria(timeStamp, list);

		list.add(Criteria.where("productType").is(productType));

		criteria.andOperator(list.toArray(new Criteria[list.size()]));

		Query query = new Query(criteria);

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		return mongoTemplate.findOne(query, EncryptionKey.class);
	}

	/**
	 * Appends two criteria that the caller joins with AND; the long argument is boxed to Long.
	 */
	private void addStartAndEndDateBetweenCriteria(Long timeStamp, List<Criteria> list) {

		Criteria startCriteria = Criteria.where("startTimestamp").lte(timeStamp);
		Criteria endCriteria = new Criteria().orOperator(Criteria.where(ENDTIMESTAMP).gte(timeStamp), Criteria.where(ENDTIMESTAMP).is(0));
		list.add(startCriteria);
		list.add(endCriteria);
	}
	
	@Override
	public PciAuthorizationTokens getPciAuthorizationTokens(int cloudId,boolean isServiceAcct) {
		
		PciAuthorizationTokens pciAuthorizationTokens = null;

		MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		Query query = new Query(Criteria.where("serviceAccount").is(isServiceAcct));

		// The first account with the given service flag, in the order Mongo returns them; null
		// when none match.
		List<PciAuthorizationTokens> pciAuthorizationTokenList = paracloudMongoTemplate.find(query,PciAuthorizationTokens.class);

		if(!CollectionUtils.isEmpty(pciAuthorizationTokenList)){
			pciAuthorizationTokens = pciAuthorizationTokenList.get(0);
		}
		return pciAuthorizationTokens;
	}

	@Override
	public long getDedupStartTime(int cloudId) {
		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		// Only the first CloudSettings document is read; 0 is returned when the collection is
		// empty.
		List<CloudSettings> cloudSettingsList =  mongoTemplate.findAll(CloudSettings.class);

		if(CollectionUtils.isEmpty(cloudSettingsList)){
			return 0;
		}else{
			CloudSettings cloudSettings = cloudSettingsList.get(0);
			return cloudSettings.getDedupStartTime();
		}
	}

	@Override
	public CloudCredentials getCloudCredentialForName(int cloudId, String cloudCredentialName) {

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		Criteria criteria = new Criteria();
		// An AND over a single criterion is the same as plain equality on the name.
		criteria.andOperator(Criteria.where("cloudCredentialName").is(cloudCredentialName));
		return mongoTemplate.findOne(new Query(criteria),CloudCredentials.class);
	}

	@Override
	public void updateBackBatch(int cloudId, String backupBatchId,int uploadedFiles,long totalSize) {

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		Criteria criteria = Criteria.where("id").is(backupBatchId);
		Query query = new Query(criteria);
		BackupBatch backupBatch = mongoTemplate.findOne(query,BackupBatch.class);
		String currentUploadedFilesStatus = "";
		if(backupBatch != null){

			// uploadedFiles is stored as "done/total". With "3/10" stored and uploadedFiles 2,
			// this gives "5/10"; with nothing stored it gives "2/10", where the total is taken
			// from the batch.
			if(StringUtils.isEmpty(backupBatch.getUploadedFiles())){
				currentUploadedFilesStatus = uploadedFiles +"/"+ backupBatch.getTotalNoOfFiles();
			}else{
				String[] parts = backupBatch.getUploadedFiles().split("/");
				try {
					Integer prevBkpFiles = Integer.parseInt(parts[0]);
					int updatedUploadedFiles = 0;
					if (prevBkpFiles != null) {
						updatedUploadedFiles = uploadedFiles + prevBkpFiles;
					}
					currentUploadedFilesStatus = updatedUploadedFiles+"/"+backupBatch.getTotalNoOfFiles();
				} catch (Exception e) {
					logger.trace("Exception  :"+e);
					logger.error("Exception  :"+e.getMessage());
				}
			}

			Long batchTotalSize = 0L;

			// uploadedSize is kept as a decimal string: "1024" plus a totalSize of 512 becomes
			// "1536". A non-numeric stored size makes Long.valueOf throw out of this method.
			if(!StringUtils.isEmpty(backupBatch.getUploadedSize()))
				batchTotalSize = Long.valueOf(backupBatch.getUploadedSize());

			long updatedTotalSize = 0;
			if(batchTotalSize != null){
				updatedTotalSize = batchTotalSize  + totalSize;
			}
			Update update = new Update();
			update.set("uploadedFiles",currentUploadedFilesStatus);
			update.set("uploadedSize", Long.toString(updatedTotalSize));
			update.set("batchEndTimestamp", System.currentTimeMillis());
			// The update applies only while the batch still holds the values read above; when another
			// update came first, this one is made again on the new values.
			query.addCriteria(Criteria.where("uploadedFiles").is(backupBatch.getUploadedFiles()));
			query.addCriteria(Criteria.where("uploadedSize").is(backupBatch.getUploadedSize()));
			// A count of 0 also happens when the batch was deleted in between; the retry then
			// finds no batch and stops.
			if (mongoTemplate.updateFirst(query,update, BackupBatch.class).getN() == 0) {
				updateBackBatch(cloudId, backupBatchId, uploadedFiles, totalSize);
			}
		}
	}


	@Override
	public void updateInterruptedBackBatch(int cloudId, String backupBatchId) {

		MongoTemplate mongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
		Criteria criteria = Criteria.where("id").is(backupBatchId);
		Query query = new Query(criteria);
		BackupBatch backupBatch = mongoTemplate.findOne(query,BackupBatch.class);

		// Only batches not yet COMPLETED are marked INTERRUPTED, and each one gets an end time of
		// now.
		if(backupBatch != null && !backupBatch.getStatus().equals(BackupBatch.STATUS.COMPLETED.toString())){

			Update update = new Update();
			update.set("status",BackupBatch.STATUS.INTERRUPTED);
			update.set("batchEndTimestamp", System.currentTimeMillis());
			mongoTemplate.updateFirst(query,update, BackupBatch.class);
		}

	}

	@Override
	public PciAuthorizationTokens getPciAuthorizationTokens(int cloudId) {
		PciAuthorizationTokens pciAuthorizationTokens = null;
		
		MongoTemplate paracloudMongoTemplate = blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

		
		// Returns the first token document in the whole collection, whatever its user or service
		// flag, or null when the collection is empty.
		List<PciAuthorizationTokens> pciAuthorizationTokenList = paracloudMongoTemplate.findAll(PciAuthorizationTokens.class);
		if(!CollectionUtils.isEmpty(pciAuthorizationTokenList))
		{
			
		pciAuthorizationTokens = pciAuthorizationTokenList.get(0);
		}
		return pciAuthorizationTokens;
	}

}
