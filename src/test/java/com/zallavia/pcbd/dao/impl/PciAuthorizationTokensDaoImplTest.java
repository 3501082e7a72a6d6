package com.zallavia.pcbd.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.CloudStorageType;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;

import org.bson.types.ObjectId;
import org.junit.Before;
import org.junit.Test;

public class PciAuthorizationTokensDaoImplTest extends MongoTestBase {

  private final PciAuthorizationTokensDaoImpl dao = new PciAuthorizationTokensDaoImpl();

  @Before
  public void setUp() {
    dao.setBlukryptMongoFactoryUtils(FACTORY);
  }

  private PciAuthorizationTokens save(ObjectId userId, String accessToken, boolean serviceAccount) {
    PciAuthorizationTokens tokens = new PciAuthorizationTokens();
    tokens.setUserId(userId);
    tokens.setAccessToken(accessToken);
    tokens.setServiceAccount(serviceAccount);
    dao.savePciAuthorizationTokens(CLOUD_ID, "pack", tokens);
    return tokens;
  }

  @Test
  public void tokensByUserIdUpdatedDeletedAndServiceAccount() {
    ObjectId alice = new ObjectId();
    ObjectId service = new ObjectId();
    save(alice, "a1", false);
    save(service, "s1", true);

    assertEquals("a1", dao.getPciAuthorizationTokensForUserId(CLOUD_ID, "pack", alice).getAccessToken());
    assertEquals("s1", dao.getPciAuthorizationTokensForServiceAccount(CLOUD_ID, "pack").getAccessToken());
    dao.updatePciAuthorizationTokensForUserId(CLOUD_ID, "pack", alice, "a2", "r2");
    PciAuthorizationTokens updated = dao.getPciAuthorizationTokensForUserId(CLOUD_ID, "pack", alice);
    assertEquals("a2", updated.getAccessToken());
    assertEquals("r2", updated.getRefreshToken());
    assertEquals("s1", dao.getPciAuthorizationTokensForUserId(CLOUD_ID, "pack", service).getAccessToken());
    dao.deletePciAuthorizationTokensForUserId(CLOUD_ID, "pack", alice);
    assertNull(dao.getPciAuthorizationTokensForUserId(CLOUD_ID, "pack", alice));
    assertEquals(1, dao.getAllPciAuthorizationTokens(CLOUD_ID, "pack").size());
  }

  @Test
  public void tokensByNameOfANonDeletedUser() {
    for (String name : new String[] {"Gone", "Frank"}) {
      User user = new User();
      user.setUserName(name);
      user.setDeleted(name.equals("Gone"));
      FACTORY.getParacloudMongoTemplate(CLOUD_ID).save(user);
      save(user.getUserId(), name, false);
    }

    assertEquals("Frank", dao.getPciAuthorizationTokensForUserName(CLOUD_ID, "FRANK").getAccessToken());
    assertNull(dao.getPciAuthorizationTokensForUserName(CLOUD_ID, "gone"));
    assertNull(dao.getPciAuthorizationTokensForUserName(CLOUD_ID, "Fran"));
  }

  @Test
  public void cloudStorageTypeByName() {
    for (String name : new String[] {"AZURE", "S3"}) {
      CloudStorageType type = new CloudStorageType();
      type.setName(name);
      dao.saveCloudStorageType(CLOUD_ID, "pack", type);
    }
    assertEquals("S3", dao.getCloudStorageTypeByName(CLOUD_ID, "pack", "S3").getName());
  }
}
