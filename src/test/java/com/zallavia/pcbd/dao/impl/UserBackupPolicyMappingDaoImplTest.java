package com.zallavia.pcbd.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.BackupPolicy;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

public class UserBackupPolicyMappingDaoImplTest extends MongoTestBase {

  private final UserBackupPolicyMappingDaoImpl dao = new UserBackupPolicyMappingDaoImpl();
  private MongoTemplate mongo;
  private BackupPolicy standard;
  private BackupPolicy hold;
  private User ann;
  private User ben;
  private UserBackupPolicyMapping annMapping;
  private UserBackupPolicyMapping benMapping;

  @Before
  public void setUp() {
    dao.setBlukryptMongoFactoryUtils(FACTORY);
    mongo = FACTORY.getParacloudMongoTemplate(CLOUD_ID);
    standard = savePolicy("Standard", false);
    hold = savePolicy("Hold", true);
    ann = saveUser("Ann");
    ben = saveUser("Ben");
    annMapping = saveMapping(ann, standard, 5L);
    benMapping = saveMapping(ben, hold, null);
  }

  private BackupPolicy savePolicy(String name, boolean legalHold) {
    BackupPolicy policy = new BackupPolicy();
    policy.setPolicyName(name);
    policy.setLegalHoldEnabled(legalHold);
    mongo.save(policy);
    return policy;
  }

  private User saveUser(String name) {
    User user = new User();
    user.setUserName(name);
    user.setAdmin(true);
    mongo.save(user);
    return user;
  }

  private UserBackupPolicyMapping saveMapping(User user, BackupPolicy policy, Long timeStamp) {
    UserBackupPolicyMapping mapping = new UserBackupPolicyMapping();
    mapping.setUser(user);
    mapping.setBackupPolicy(policy);
    mapping.setLastUpdatedTimeStamp(timeStamp);
    dao.saveUserBackupPolicyMapping(CLOUD_ID, "c1", mapping);
    return mapping;
  }

  @Test
  public void mappingByUserByNameAndByUserId() {
    assertEquals(annMapping.getId(), dao.getUserBackupPolicyMapping(CLOUD_ID, ann).getId());
    assertEquals(benMapping.getId(), dao.getUserBackupPolicyMapping(CLOUD_ID, "bEN").getId());
    assertNull(dao.getUserBackupPolicyMapping(CLOUD_ID, "Be"));
    assertEquals(benMapping.getId(), dao.getUserBackupPolicyMappingForUserId(CLOUD_ID, ben.getUserId().toString()).getId());
  }

  @Test
  public void allMappingsInThreeForms() {
    User cal = saveUser("Cal");

    assertEquals(2, dao.getAllMappings(CLOUD_ID, "c1").size());
    Map<String, UserBackupPolicyMapping> byUser = dao.getAllMappings(CLOUD_ID, Arrays.asList(ann, cal, null));
    assertEquals(2, byUser.size());
    assertEquals(annMapping.getId(), byUser.get("Ann").getId());
    assertNull(byUser.get("Cal"));
    Map<String, String> policies = dao.getAllMappings(CLOUD_ID);
    assertEquals("Standard", policies.get("Ann"));
    assertEquals("Hold", policies.get("Ben"));
  }

  @Test
  public void usersOfAPolicyAndLegalHoldMappings() {
    List<UserBackupPolicyMapping> ofHold = dao.getUsersListForPolicy(CLOUD_ID, "c1", hold.getId().toString());
    assertEquals(1, ofHold.size());
    assertEquals(benMapping.getId(), ofHold.get(0).getId());
    List<UserBackupPolicyMapping> legalHold = dao.getAllLegalHoldUserMappings(CLOUD_ID, "c1", Collections.singletonList(hold));
    assertEquals(1, legalHold.size());
    assertEquals(benMapping.getId(), legalHold.get(0).getId());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void policyElementsAreCappedAt25Mappings() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 30; i++) {
      names.add("user" + i);
      saveMapping(saveUser("user" + i), standard, null);
    }

    Object[] elements = dao.getBackupPolicyElements(CLOUD_ID, names);
    assertEquals(25, ((List<UserBackupPolicyMapping>) elements[0]).size());
    assertTrue(((List<?>) elements[1]).isEmpty());
    assertEquals(Arrays.asList("Standard", "Hold"), elements[2]);
    assertTrue(((List<?>) dao.getBackupPolicyElements(CLOUD_ID, Arrays.asList("nobody"))[0]).isEmpty());
  }

  @Test
  public void updateStampsMappingsAndTakesAdminUnderLegalHold() {
    assertTrue(dao.isPolicyModified(CLOUD_ID, "c1", "ann", 5L));
    assertFalse(dao.isPolicyModified(CLOUD_ID, "c1", "ann", 6L));
    assertFalse(dao.isPolicyModified(CLOUD_ID, "c1", "nobody", 5L));

    dao.updateBackupPolicy(CLOUD_ID, "c1", hold.getId());
    dao.updateBackupPolicy(CLOUD_ID, "c1", standard.getId());

    UserBackupPolicyMapping stamped = dao.getUserBackupPolicyMapping(CLOUD_ID, "Ben");
    assertFalse(stamped.getUser().isAdmin());
    assertTrue(dao.isPolicyModified(CLOUD_ID, "c1", "Ben", stamped.getLastUpdatedTimeStamp()));
    assertNotEquals(Long.valueOf(5L), dao.getUserBackupPolicyMapping(CLOUD_ID, "Ann").getLastUpdatedTimeStamp());
    assertTrue(mongo.findById(ann.getUserId(), User.class).isAdmin());
  }

  @Test
  public void mappingsWhosePolicyWasDeleted() {
    mongo.remove(hold);

    Map<String, String> policies = dao.getAllMappings(CLOUD_ID);
    assertEquals("Standard", policies.get("Ann"));
    assertFalse(policies.containsKey("Ben"));
    dao.updateBackupPolicy(CLOUD_ID, "c1", hold.getId());
    assertNotNull(dao.getUserBackupPolicyMapping(CLOUD_ID, "Ben").getLastUpdatedTimeStamp());
  }

  @Test
  public void deleteRemovesOnlyThatUsersMapping() {
    dao.deletePolicyMappingForUser(CLOUD_ID, "c1", "ANN");

    assertNull(dao.getUserBackupPolicyMapping(CLOUD_ID, "Ann"));
    assertEquals(benMapping.getId(), dao.getUserBackupPolicyMapping(CLOUD_ID, "Ben").getId());
  }
}
