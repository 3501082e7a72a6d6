/*
 * Declares assorted lookups and updates for users, policy mappings, tokens, jobs, encryption keys,
 * credentials and backup batches. Every method takes an int cloud id.
 */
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
 * BackupFile here is the com.zallavia.pcbd.domain type.
 */
public interface UtilDao {

  public BackupFile getLastBackupFile(int cloudId, String cloudName, String userName);
  
  UserBackupPolicyMapping getUserBackupPolicyMapping(int cloudId, String userName);
  
  PciAuthorizationTokens getPciAuthorizationTokensForUserName(int cloudId, String userName);

  User getUserInfo(int cloudId, String cloudName, String userId);

  /**
   * cloudId comes last here, while every other method takes it first.
   */
  void registerJob(DeviceBackupJob deviceBackupJob, int cloudId);
  
  DeviceBackupJob getDeviceBackupJob(int cloudId, String deviceUUID, ObjectId jobId);
  
  EncryptionKey getEncryptionKey(int cloudId, String productType);
  
  /**
   * Differs from getEncryptionKey only by the extra long timeStamp argument.
   */
  EncryptionKey getKeyForDecrypt(int cloudId, long timeStamp, String productType);

  /**
   * Overload of getPciAuthorizationTokens(int) that also takes a service-account flag.
   */
  PciAuthorizationTokens getPciAuthorizationTokens(int cloudId, boolean isServiceAcct);

  long getDedupStartTime(int cloudId);

  CloudCredentials getCloudCredentialForName(int cloudId, String cloudCredentialName);

  /**
   * Takes uploadedFiles as int and totalSize as long; the batch id is a String, not an ObjectId.
   */
  void updateBackBatch(int cloudId, String backupBatchId, int uploadedFiles, long totalSize);
  
  void updateInterruptedBackBatch(int cloudId, String backupBatchId);

  /**
   * One-argument form of the overload declared above with the service-account flag.
   */
  PciAuthorizationTokens getPciAuthorizationTokens(int cloudId);
}
