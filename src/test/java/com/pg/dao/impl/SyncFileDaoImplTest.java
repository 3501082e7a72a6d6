/*
 * Runs SyncFileDaoImpl against the database that FACTORY gives for CLOUD_ID, with cloud name "c1"
 * in each call. Images and some revisions are written through the DAO's own save methods. Sync
 * records, mini clouds and other revisions are written straight through the same template, and
 * each test then checks what the DAO reads back. The count assertions need these collections to
 * start empty in each test.
 */
package com.pg.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.ConsolidatedImage;
import com.zallavia.pcbd.domain.FileRevision;
import com.zallavia.pcbd.domain.MiniCloud;

import org.bson.types.ObjectId;
import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;

public class SyncFileDaoImplTest extends MongoTestBase {

  /**
   * The DAO, called with cloud name "c1", must read this collection for the directly inserted
   * records to be found.
   */
  private static final String SYNC = "PRIVACY_GATEWAY_SYNC_C1";

  private final SyncFileDaoImpl dao = new SyncFileDaoImpl();
  private MongoTemplate mongo;

  @Before
  public void setUp() {
    dao.setBlukryptMongoFactoryUtils(FACTORY);
    mongo = FACTORY.getParacloudMongoTemplate(CLOUD_ID);
  }

  private ConsolidatedImage saveImage(String userName, String fileName) {
    ConsolidatedImage image = new ConsolidatedImage();
    image.setUserName(userName);
    image.setDevicePath("/docs");
    image.setFileName(fileName);
    dao.saveToConsolidatedImageDB(CLOUD_ID, "c1", image);
    return image;
  }

  private FileRevision saveRevision(ConsolidatedImage image, String status, long time) {
    FileRevision revision = new FileRevision();
    revision.setConsolidatedImage(image);
    revision.setStatus(status);
    revision.setLastModifiedTime(time);
    // The revision number is the time cast to int, so times 1, 2 and 3 give numbers 1, 2 and 3.
    revision.setRevisionNumber((int) time);
    dao.saveRevision(CLOUD_ID, "c1", revision);
    return revision;
  }

  /** A raw sync record with one chunk stored at chunkPath; md5 may be null. */
  private ObjectId insertSyncRecord(String userName, String md5, String chunkPath) {
    ObjectId id = new ObjectId();
    // Each record gets one chunk with the given path, the value getChunkFileCountForGivenPath
    // counts by.
    BasicDBObject chunk = new BasicDBObject("fileName", "chunk0").append("uploadedTimeStamp", 5L)
        .append("cloudStoragePath", chunkPath);
    BasicDBList chunks = new BasicDBList();
    chunks.add(chunk);
    BasicDBObject record = new BasicDBObject("_id", id).append("userName", userName)
        .append("fileName", "f-" + id).append("filePath", "/docs").append("chunkFiles", chunks);
    // With a null md5 the key is left out of the document entirely rather than stored as null.
    if (md5 != null) {
      record.append("md5", md5);
    }
    mongo.getCollection(SYNC).insert(record);
    return id;
  }

  @Test
  public void consolidatedImageByUserDevicePathAndFileName() {
    saveImage("carol", "report.txt");
    // Only Bob's image matches "bob" and "REPORT.TXT" when case is ignored: carol's differs in
    // user and the .bak entry differs in name.
    ConsolidatedImage bobs = saveImage("Bob", "report.txt");
    saveImage("Bob", "report.txt.bak");

    assertEquals(bobs.getId(),
        dao.getConsolidatedImageDBRecordByDevicePath(CLOUD_ID, "bob", "c1", "/docs", "REPORT.TXT").getId());
    // The same user and name under /other find nothing, so the path must match too.
    assertNull(dao.getConsolidatedImageDBRecordByDevicePath(CLOUD_ID, "bob", "c1", "/other", "report.txt"));
  }

  @Test
  public void latestAndPresentRevisionsAndDeleteByObject() {
    ConsolidatedImage image = saveImage("bob", "a.txt");
    // A revision of another image at time 9 checks that the latest revision is picked from this
    // image's revisions only.
    saveRevision(saveImage("bob", "b.txt"), "ADDED", 9);
    FileRevision added = saveRevision(image, "ADDED", 1);
    FileRevision modified = saveRevision(image, "MODIFIED", 2);
    FileRevision deleted = saveRevision(image, "DELETED", 3);

    assertEquals(deleted.getId(), dao.getLatestRevision(CLOUD_ID, "c1", image.getId()).getId());
    assertEquals(added.getId(), dao.getPresentRevisionByRevisionNumber(CLOUD_ID, "c1", image.getId(), 1).getId());
    assertEquals(modified.getId(), dao.getPresentRevisionByRevisionNumber(CLOUD_ID, "c1", image.getId(), 2).getId());
    // Revision 3 exists but is DELETED, so it is not returned as present.
    assertNull(dao.getPresentRevisionByRevisionNumber(CLOUD_ID, "c1", image.getId(), 3));
    dao.deleteRevision(CLOUD_ID, "c1", deleted);
    // Once the DELETED revision is removed, the MODIFIED revision at time 2 is the latest.
    assertEquals(modified.getId(), dao.getLatestRevision(CLOUD_ID, "c1", image.getId()).getId());
  }

  @Test
  public void miniCloudsThatAreNotDeleted() {
    for (String status : new String[] {"ACTIVE", "DELETED", "ACTIVE"}) {
      MiniCloud miniCloud = new MiniCloud();
      miniCloud.setStatus(status);
      mongo.save(miniCloud);
    }
    // The DELETED entry is left out, giving 2 of 3.
    assertEquals(2, dao.getAllMiniClouds(CLOUD_ID).size());
  }

  @Test
  public void lastSyncFileOfAUserAndChunkCountAtAPath() {
    insertSyncRecord("bob", "m1", "/blob/1");
    // new ObjectId() values grow within this process, so this later bob record has the larger id
    // and counts as last.
    ObjectId newest = insertSyncRecord("bob", "m2", "/blob/2");
    insertSyncRecord("eve", "m3", "/blob/1");

    BackupFile last = dao.getLastSyncFile(CLOUD_ID, "c1", "bob");
    assertEquals(newest, last.getId());
    assertEquals("m2", last.getMd5());
    // Paths are counted across users: bob's first record and eve's both use /blob/1, giving 2.
    assertEquals(2, dao.getChunkFileCountForGivenPath(CLOUD_ID, "c1", "/blob/1"));
  }

  @Test
  public void syncFileByIdTakesItsMd5FromRevisions() {
    ObjectId withoutMd5 = insertSyncRecord("bob", null, "/blob/1");
    ObjectId withMd5 = insertSyncRecord("bob", "own", "/blob/2");
    FileRevision revision = new FileRevision();
    // The revision takes the sync record's id, which is how that record's missing md5 is found.
    revision.setId(withoutMd5);
    revision.setMd5("from-revisions");
    mongo.save(revision);

    // Returns the com.pg.domain BackupFile, carrying the device UUID passed in and the record's
    // chunks.
    com.pg.domain.BackupFile file = dao.getSyncFileForId(CLOUD_ID, "c1", "bob", "device-1", withoutMd5.toString());
    assertEquals("from-revisions", file.getMd5());
    assertEquals("device-1", file.getDeviceUUID());
    assertEquals("/blob/1", file.getChunkFiles().get(0).getCloudStoragePath());
    assertEquals("own", dao.getSyncFileForId(CLOUD_ID, "c1", "bob", "device-1", withMd5.toString()).getMd5());
    ObjectId nowhere = insertSyncRecord("bob", null, "/blob/3");
    // Saving the object under a new id adds a second REVISIONS document; the first one stays.
    revision.setId(nowhere);
    revision.setMd5(null);
    mongo.save(revision);
    // With no md5 in either the record or its revision, the result is an empty string.
    assertEquals("", dao.getSyncFileForId(CLOUD_ID, "c1", "bob", "device-1", nowhere.toString()).getMd5());
  }

  @Test
  public void syncFileByMd5IsTheOldestThatSharesIt() {
    insertSyncRecord("bob", "other", "/blob/0");
    // Two records share "same"; the first one inserted has the smaller id and is the one expected.
    ObjectId oldest = insertSyncRecord("bob", "same", "/blob/1");
    insertSyncRecord("bob", "same", "/blob/2");

    assertEquals(oldest.toString(), dao.getSyncFileForMd5(CLOUD_ID, "c1", "bob", "device-1", "same").getId());
    assertNull(dao.getSyncFileForMd5(CLOUD_ID, "c1", "bob", "device-1", "none"));
  }

  @Test
  public void deleteRevisionByIdRemovesRevisionAndSyncRecord() {
    ObjectId removed = insertSyncRecord("bob", "m1", "/blob/1");
    insertSyncRecord("bob", "m2", "/blob/2");
    for (ObjectId id : new ObjectId[] {removed, new ObjectId()}) {
      FileRevision revision = new FileRevision();
      revision.setId(id);
      mongo.save(revision);
    }
    DBCollection sync = mongo.getCollection(SYNC);

    // An empty id deletes nothing, so both sync records remain.
    dao.deleteRevision(CLOUD_ID, "c1", "");
    assertEquals(2, sync.count());
    // Deleting by an id string removes both the sync record and the revision with that id, and
    // leaves one of each.
    dao.deleteRevision(CLOUD_ID, "c1", removed.toString());
    assertEquals(1, sync.count());
    assertNull(mongo.findById(removed, FileRevision.class));
    assertEquals(1, mongo.count(new Query(), FileRevision.class));
  }
}
