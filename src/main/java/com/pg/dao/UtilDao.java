package com.pg.dao;

import com.zallavia.pcbd.domain.BackupFile;
import com.zallavia.pcbd.domain.CloudCredentials;
import com.zallavia.pcbd.domain.DeviceBackupJob;
import com.zallavia.pcbd.domain.EncryptionKey;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;
import com.zallavia.pcbd.domain.UserBackupPolicyMapping;

import org.bson.types.ObjectId;

/**
 * The int scope key is named tenantId in some methods and landlordId in others. BackupFile here is
 * the com.zallavia.pcbd.domain type.
 */
public interface UtilDao {

  public BackupFile getLastBackupFile(int tenantId, String userName, String fileName);
  
  UserBackupPolicyMapping getUserBackupPolicyMapping(int tenantId, String userName);
  
  PciAuthorizationTokens getPciAuthorizationTokensForUserName(int tenantId, String userName);

  User getUserInfo(int landlordId, String userName, String userDeviceId);

  void registerJob(DeviceBackupJob job, int landlordId);
  
  DeviceBackupJob getDeviceBackupJob(int landlordId, String deviceUUID, ObjectId id);
  
  EncryptionKey getEncryptionKey(int landlordId, String userName);
  
  /**
   * Selects by numeric keyId as well as username, whereas getEncryptionKey takes only the user
   * name.
   */
  EncryptionKey getKeyForDecrypt(int landlordId, long keyId, String username);

  /**
   * Overload of getPciAuthorizationTokens(int) that also takes an active flag.
   */
  PciAuthorizationTokens getPciAuthorizationTokens(int landlordId, boolean active);

  long getDedupStartTime(int landlordId);

  CloudCredentials getCloudCredentialForName(int tenantId, String name);

  /**
   * totalBytesSynced is an int, so no value above Integer.MAX_VALUE (2,147,483,647 bytes) can be
   * passed. totalTimeTaken is a long.
   */
  void updateBackBatch(int landlordId, String deviceUUID, int totalBytesSynced, long totalTimeTaken);
  
  void updateInterruptedBackBatch(int landlordId, String deviceUUID);

  PciAuthorizationTokens getPciAuthorizationTokens(int landlordId);
}
