/*
 * Declares storage for mappings between users and backup policies, scoped by cloud id and, in some
 * calls, a cloud name. Mappings are fetched singly by User, user name or user id. They are also
 * fetched in bulk for a cloud, a policy id, a list of users, or as legal-hold mappings for the
 * policies passed in.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.BackupPolicy;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface UserBackupPolicyMappingDao {

  void updateBackupPolicy(int cloudId, String cloudName, ObjectId id);

  void saveUserBackupPolicyMapping(int cloudId, String cloudName, UserBackupPolicyMapping userBackupPolicyMapping);

  /**
   * Returns a boxed Boolean, so the type admits null as well as true and false.
   */
  Boolean isPolicyModified(int cloudId, String cloudName, String userName, Long lastModifiedTimeVal);

  UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId, User user);

  UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId, String userName);

  UserBackupPolicyMapping getUserBackupPolicyMappingForUserId(int cloudId, String userId);

  List<UserBackupPolicyMapping> getAllMappings(int cloudId, String paracloudName);

  List<UserBackupPolicyMapping> getUsersListForPolicy(int cloudId, String paracloudName, String policyId);

  Map<String, UserBackupPolicyMapping> getAllMappings(int cloudId, List<User> users);

  /**
   * Returns a bare Object array, so its element types are not fixed by the signature.
   */
  Object[] getBackupPolicyElements(int cloudId, List<String> users);

  /**
   * Three getAllMappings overloads differ by parameters and return a list, a map of mappings, or a
   * map of strings.
   */
  Map<String, String> getAllMappings(int cloudId);

  void deletePolicyMappingForUser(int cloudId, String cloudName, String userName);

  List<UserBackupPolicyMapping> getAllLegalHoldUserMappings(int cloudId, String paracloudName,
                                                            List<BackupPolicy> policies);
}
