package example;

import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.pg.dao.impl.OneDriveDaoImpl;
import com.pg.dao.impl.UtilDaoImpl;
import com.pg.element.PciAuthorizationTokenElement;
import com.pg.factory.BlukryptMongoFactoryUtils;
import com.zallavia.pcbd.dao.impl.UserBackupPolicyMappingDaoImpl;
import com.zallavia.pcbd.domain.BackupBatch;
import com.zallavia.pcbd.domain.BackupPolicy;
import com.zallavia.pcbd.domain.EncryptionKey;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import onedrive.CloudDriveStandIn;

import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * Does a caller's part: wires the DAOs to MongoDB (here mongo-java-server in memory) and to the
 * cloud drive service (here the stand-in from stubs/), then calls a few jobs.
 */
public class BackEndExample {

  public static void main(String[] args) throws Exception {
    MongoServer mongoServer = new MongoServer(new MemoryBackend());
    mongoServer.bind("127.0.0.1", 0);
    CloudDriveStandIn cloudDrive = new CloudDriveStandIn();
    System.setProperty("onedrive.login.url", cloudDrive.loginUrl());
    System.setProperty("onedrive.api.url", cloudDrive.apiUrl());
    MongoClient mongoClient = new MongoClient(new ServerAddress(mongoServer.getLocalAddress()));
    try {
      BlukryptMongoFactoryUtils factory = new BlukryptMongoFactoryUtils();
      factory.setMongoClient(mongoClient);
      UtilDaoImpl utilDao = new UtilDaoImpl();
      utilDao.setBlukryptMongoFactoryUtils(factory);
      UserBackupPolicyMappingDaoImpl mappingDao = new UserBackupPolicyMappingDaoImpl();
      mappingDao.setBlukryptMongoFactoryUtils(factory);
      int cloudId = 1;
      MongoTemplate mongo = factory.getParacloudMongoTemplate(cloudId);

      BackupPolicy policy = new BackupPolicy();
      policy.setPolicyName("Daily");
      mongo.save(policy);
      User user = new User();
      user.setUserName("Alice");
      mongo.save(user);
      UserBackupPolicyMapping mapping = new UserBackupPolicyMapping();
      mapping.setUser(user);
      mapping.setBackupPolicy(policy);
      mappingDao.saveUserBackupPolicyMapping(cloudId, "cloud1", mapping);
      System.out.println("Policy of alice: "
          + utilDao.getUserBackupPolicyMapping(cloudId, "alice").getBackupPolicy().getPolicyName());

      BackupBatch batch = new BackupBatch();
      batch.setTotalNoOfFiles(10);
      batch.setUploadedFiles("2/10");
      batch.setUploadedSize("2048");
      mongo.save(batch);
      utilDao.updateBackBatch(cloudId, batch.getId().toString(), 3, 1024);
      batch = mongo.findById(batch.getId(), BackupBatch.class);
      System.out.println("Batch: " + batch.getUploadedFiles() + " files, " + batch.getUploadedSize() + " bytes");

      EncryptionKey key = new EncryptionKey();
      key.setProductType("backup");
      key.setStartTimestamp(1000);
      key.setEndTimestamp(2000);
      mongo.save(key);
      EncryptionKey found = utilDao.getKeyForDecrypt(cloudId, 1500, "backup");
      System.out.println("Key for 1500: " + found.getId() + ", valid " + found.getStartTimestamp() + " to "
          + found.getEndTimestamp());

      OneDriveDaoImpl oneDriveDao = new OneDriveDaoImpl();
      PciAuthorizationTokenElement element = new PciAuthorizationTokenElement();
      element.setClientId("client");
      element.setClientSecret("secret");
      element.setRedirectUri("http://localhost/callback");
      element.setRefreshToken("refresh");
      String accessToken = oneDriveDao.getOneDriveAccessToken(element);
      System.out.println("OneDrive access token: " + accessToken);
      System.out.println("ZallaVia folder id: " + oneDriveDao.getOrCreateZallaViaFolderId(accessToken));
    } finally {
      mongoClient.close();
      mongoServer.shutdown();
      cloudDrive.stop();
    }
  }
}
