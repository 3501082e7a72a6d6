/*
 * Spring Data MongoDB document in USER_BACKUP_POLICY_MAPPING that ties one User to a BackupPolicy
 * and a SyncPolicy through @DBRef references, with two Long timestamps.
 */
package com.zallavia.pcbd.domain;

import com.pg.util.mongodb.CascadeSave;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.DBRef;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "USER_BACKUP_POLICY_MAPPING")
public class UserBackupPolicyMapping implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @Id
  @Field
  private ObjectId id;
  
  @DBRef
  @CascadeSave
  @Indexed
  private User user;

  @DBRef
  @CascadeSave
  @Indexed
  private BackupPolicy backupPolicy;
  
  @DBRef
  @CascadeSave
  @Indexed
  private SyncPolicy syncPolicy;
  
  /**
   * Boxed Long, so it is null when unset or absent from the document; unboxing it into a long
   * throws NullPointerException.
   */
  @Field
  private Long lastUpdatedTimeStamp;
  
  @Field
  private Long lastUpdatedSyncTimeStamp;
  
  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public SyncPolicy getSyncPolicy() {
    return syncPolicy;
  }

  public void setSyncPolicy(SyncPolicy syncPolicy) {
    this.syncPolicy = syncPolicy;
  }

  public Long getLastUpdatedSyncTimeStamp() {
    return lastUpdatedSyncTimeStamp;
  }

  public void setLastUpdatedSyncTimeStamp(Long lastUpdatedSyncTimeStamp) {
    this.lastUpdatedSyncTimeStamp = lastUpdatedSyncTimeStamp;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public BackupPolicy getBackupPolicy() {
    return backupPolicy;
  }

  public void setBackupPolicy(BackupPolicy backupPolicy) {
    this.backupPolicy = backupPolicy;
  }

  public Long getLastUpdatedTimeStamp() {
    return lastUpdatedTimeStamp;
  }

  public void setLastUpdatedTimeStamp(Long lastUpdatedTimeStamp) {
    this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
  }

  /**
   * Returns the same fixed text for every instance, with no field values, so a log line won't
   * identify the mapping.
   */
  @Override
  public String toString() {
    return "DeviceBackup: \n";
  }
}
