package com.pg.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.BackupBatch;
import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.CloudCredentials;
import com.zallavia.pcbd.domain.CloudSettings;
import com.zallavia.pcbd.domain.DeviceBackupJob;
import com.zallavia.pcbd.domain.EncryptionKey;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;

import org.bson.types.ObjectId;
import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

public class UtilDaoImplTest extends MongoTestBase {

  private final UtilDaoImpl dao = new UtilDaoImpl();
  private MongoTemplate mongo;

  @Before
  public void setUp() {
    dao.setBlukryptMongoFactoryUtils(FACTORY);
    mongo = FACTORY.getParacloudMongoTemplate(CLOUD_ID);
  }

  private User saveUser(String name, boolean deleted) {
    User user = new User();
    user.setUserName(name);
    user.setDeleted(deleted);
    mongo.save(user);
    return user;
  }

  private PciAuthorizationTokens saveTokens(User user, boolean serviceAccount) {
    PciAuthorizationTokens tokens = new PciAuthorizationTokens();
    tokens.setUserId(user.getUserId());
    tokens.setServiceAccount(serviceAccount);
    mongo.save(tokens);
    return tokens;
  }

  @Test
  public void mappingByWholeNameIgnoringCaseAndUserById() {
    User alice = saveUser("Alice", false);
    User alicia = saveUser("Alicia", false);
    for (User user : new User[] {alicia, alice}) {
      UserBackupPolicyMapping mapping = new UserBackupPolicyMapping();
      mapping.setUser(user);
      mongo.save(mapping);
    }

    assertEquals(alice.getUserId(), dao.getUserBackupPolicyMapping(CLOUD_ID, "aLICE").getUser().getUserId());
    assertNull(dao.getUserBackupPolicyMapping(CLOUD_ID, "Ali"));
    assertNull(dao.getUserBackupPolicyMapping(CLOUD_ID, "nobody"));
    alicia.setPasswdHash("hash-of-alicia");
    mongo.save(alicia);
    User byId = dao.getUserInfo(CLOUD_ID, "c1", alicia.getUserId().toString());
    assertEquals("Alicia", byId.getUserName());
    assertFalse(byId.toString().contains("hash-of-alicia"));
  }

  @Test
  public void lastBackupFileIsTheNewestOfTheUsersCollection() {
    for (String user : new String[] {"BOB", "BOB", "EVE"}) {
      BackupFile file = new BackupFile();
      file.setFileName(user + "-" + System.nanoTime());
      mongo.save(file, "PRIVACY_GATEWAY_OD_C1_" + user);
    }
    String newestOfBob = mongo.findAll(BackupFile.class, "PRIVACY_GATEWAY_OD_C1_BOB").get(1).getFileName();

    assertEquals(newestOfBob, dao.getLastBackupFile(CLOUD_ID, "c1", "bob").getFileName());
    assertNull(dao.getLastBackupFile(CLOUD_ID, "c1", "nobody"));
  }

  @Test
  public void tokensOfANonDeletedUserAndFirstTokensByServiceAccount() {
    PciAuthorizationTokens carolTokens = saveTokens(saveUser("carol", true), false);
    PciAuthorizationTokens daveTokens = saveTokens(saveUser("Dave", false), true);

    assertNull(dao.getPciAuthorizationTokensForUserName(CLOUD_ID, "CAROL"));
    assertEquals(daveTokens.getId(), dao.getPciAuthorizationTokensForUserName(CLOUD_ID, "dave").getId());
    assertEquals(daveTokens.getId(), dao.getPciAuthorizationTokens(CLOUD_ID, true).getId());
    assertEquals(carolTokens.getId(), dao.getPciAuthorizationTokens(CLOUD_ID, false).getId());
    assertEquals(carolTokens.getId(), dao.getPciAuthorizationTokens(CLOUD_ID).getId());
  }

  @Test
  public void registeredJobIsFoundOnlyForItsDevice() {
    DeviceBackupJob first = new DeviceBackupJob();
    first.setDeviceUUID("device-1");
    DeviceBackupJob second = new DeviceBackupJob();
    second.setDeviceUUID("device-2");
    dao.registerJob(first, CLOUD_ID);
    dao.registerJob(second, CLOUD_ID);

    assertEquals(first.getId(), dao.getDeviceBackupJob(CLOUD_ID, "device-1", first.getId()).getId());
    assertNull(dao.getDeviceBackupJob(CLOUD_ID, "device-2", first.getId()));
  }

  private EncryptionKey saveKey(String productType, long start, long end) {
    EncryptionKey key = new EncryptionKey();
    key.setProductType(productType);
    key.setStartTimestamp(start);
    key.setEndTimestamp(end);
    mongo.save(key);
    return key;
  }

  @Test
  public void currentKeyAndKeyValidAtATimeStamp() {
    saveKey("other", 0, 0);
    EncryptionKey old = saveKey("backup", 100, 200);
    EncryptionKey current = saveKey("backup", 201, 0);

    assertEquals(current.getId(), dao.getEncryptionKey(CLOUD_ID, "backup").getId());
    assertEquals(old.getId(), dao.getKeyForDecrypt(CLOUD_ID, 100, "backup").getId());
    assertEquals(old.getId(), dao.getKeyForDecrypt(CLOUD_ID, 200, "backup").getId());
    assertEquals(current.getId(), dao.getKeyForDecrypt(CLOUD_ID, 5000, "backup").getId());
    assertNull(dao.getKeyForDecrypt(CLOUD_ID, 99, "backup"));
  }

  @Test
  public void dedupStartTimePerCloudAndCredentialByName() {
    assertEquals(0, dao.getDedupStartTime(CLOUD_ID));
    CloudSettings settings = new CloudSettings();
    settings.setDedupStartTime(1234L);
    mongo.save(settings);
    for (String name : new String[] {"azure", "s3"}) {
      CloudCredentials credentials = new CloudCredentials();
      credentials.setCloudCredentialName(name);
      mongo.save(credentials);
    }

    assertEquals(1234L, dao.getDedupStartTime(CLOUD_ID));
    assertEquals(0, dao.getDedupStartTime(CLOUD_ID + 1));
    assertEquals("s3", dao.getCloudCredentialForName(CLOUD_ID, "s3").getCloudCredentialName());
  }

  private BackupBatch saveBatch(String uploadedFiles, String uploadedSize, String status) {
    BackupBatch batch = new BackupBatch();
    batch.setTotalNoOfFiles(10);
    batch.setUploadedFiles(uploadedFiles);
    batch.setUploadedSize(uploadedSize);
    batch.setStatus(status);
    mongo.save(batch);
    return batch;
  }

  @Test
  public void batchCountersAreAddedToWhatIsStored() {
    BackupBatch started = saveBatch("3/10", "1000", "STARTED");
    BackupBatch fresh = saveBatch(null, null, "STARTED");

    dao.updateBackBatch(CLOUD_ID, started.getId().toString(), 2, 500);
    dao.updateBackBatch(CLOUD_ID, fresh.getId().toString(), 4, 70);

    BackupBatch updated = mongo.findById(started.getId(), BackupBatch.class);
    assertEquals("5/10", updated.getUploadedFiles());
    assertEquals("1500", updated.getUploadedSize());
    updated = mongo.findById(fresh.getId(), BackupBatch.class);
    assertEquals("4/10", updated.getUploadedFiles());
    assertEquals("70", updated.getUploadedSize());
  }

  @Test
  public void interruptedBatchUnlessCompleted() {
    BackupBatch running = saveBatch("1/10", "1", "STARTED");
    BackupBatch completed = saveBatch("10/10", "9", BackupBatch.STATUS.COMPLETED.toString());

    dao.updateInterruptedBackBatch(CLOUD_ID, running.getId().toString());
    dao.updateInterruptedBackBatch(CLOUD_ID, completed.getId().toString());

    assertEquals("INTERRUPTED", mongo.findById(running.getId(), BackupBatch.class).getStatus());
    assertEquals("COMPLETED", mongo.findById(completed.getId(), BackupBatch.class).getStatus());
  }
}
