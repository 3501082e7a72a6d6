/*
 * Spring Data MongoDB document for the USER collection: identity, contact data, a password hash,
 * role and feature flags, policy names and storage paths, with a getter and setter per field. Only
 * toString has logic of its own. The sync overview is held by reference to a separate
 * USER_SYNC_OVERVIEW document rather than embedded. Booleans are primitives that read as false
 * when a stored document lacks them.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.DBRef;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure; adding or removing
 * members changes it, and older serialized instances then fail to deserialize.
 */
@Document(collection = "USER")
public class User implements Serializable {

  /**
   * Maps to the document _id; an ObjectId left null is assigned on insert.
   */
  @Id
  @Field
  private ObjectId           userId;

  /**
   * The index is not declared unique, so two documents may share a user name.
   */
  @Field
  @Indexed
  private String             userName;

  @Field
  private String             displayName;

  @Field
  private String             emailId;

  /**
   * Holds a hash string as given; nothing here computes or checks it.
   */
  @Field
  private String             passwdHash;

  /**
   * Timestamps are Strings, so this class enforces no format or ordering.
   */
  @Field
  private String             lastModifiedTimestamp;

  @Field
  private String             securityRecoveryKey;

  /**
   * Also indexed; as a primitive it reads as false when a document lacks the key.
   */
  @Field
  @Indexed
  private boolean            active;

  @Field
  private boolean            admin;

  @Field
  private boolean            firstLogin;

  @Field
  private boolean            syncEnabled;

  @Field
  private boolean            backupEnabled;

  @Field
  private boolean            shareEnabled;

  @Field
  private boolean            serverBackupEnabled;

  @Field
  private String             createdTimestamp;

  @Field
  private String             migratedBy;

  @Field
  private String             policyName;

  @Field
  private boolean            readOnlyAdmin;

  /**
   * Only a flag; setting it changes nothing else in this object.
   */
  @Field
  private boolean            deleted;

  @Field
  private String             syncPolicyName;

  @DBRef
  private UserSyncOverView   userSyncOverView;

  /**
   * Backup and sync storage paths are separate strings with no link between them here.
   */
  @Field
  private String             cloudBkpStoragePath;

  @Field
  private String             cloudSyncStoragePath;
  
  /**
   * A login id held apart from userName and emailId; nothing here ties them together.
   */
  @Field
  private String             odbLoginId;

  public String getCloudBkpStoragePath() {
    return cloudBkpStoragePath;
  }

  public void setCloudBkpStoragePath(String cloudBkpStoragePath) {
    this.cloudBkpStoragePath = cloudBkpStoragePath;
  }

  public String getCloudSyncStoragePath() {
    return cloudSyncStoragePath;
  }

  public void setCloudSyncStoragePath(String cloudSyncStoragePath) {
    this.cloudSyncStoragePath = cloudSyncStoragePath;
  }

  public UserSyncOverView getUserSyncOverView() {
    return userSyncOverView;
  }

  public void setUserSyncOverView(UserSyncOverView userSyncOverView) {
    this.userSyncOverView = userSyncOverView;
  }

  public String getSyncPolicyName() {
    return syncPolicyName;
  }

  public void setSyncPolicyName(String syncPolicyName) {
    this.syncPolicyName = syncPolicyName;
  }

  public String getPolicyName() {
    return policyName;
  }

  public void setPolicyName(String policyName) {
    this.policyName = policyName;
  }

  public boolean isReadOnlyAdmin() {
    return readOnlyAdmin;
  }

  public void setReadOnlyAdmin(boolean readOnlyAdmin) {
    this.readOnlyAdmin = readOnlyAdmin;
  }

  public String getMigratedBy() {
    return migratedBy;
  }

  public void setMigratedBy(String migratedBy) {
    this.migratedBy = migratedBy;
  }

  public boolean isFirstLogin() {
    return firstLogin;
  }

  public void setFirstLogin(boolean firstLogin) {
    this.firstLogin = firstLogin;
  }

  public boolean isAdmin() {
    return admin;
  }

  public void setAdmin(boolean admin) {
    this.admin = admin;
  }

  public String getSecurityRecoveryKey() {
    return securityRecoveryKey;
  }

  public void setSecurityRecoveryKey(String securityRecoveryKey) {
    this.securityRecoveryKey = securityRecoveryKey;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * The parameter is named isActive, but it writes field active, whose getter is isActive().
   */
  public void setActive(boolean isActive) {
    this.active = isActive;
  }

  public String getEmailId() {
    return emailId;
  }

  public void setEmailId(String emailId) {
    this.emailId = emailId;
  }

  public String getPasswdHash() {
    return passwdHash;
  }

  public void setPasswdHash(String passwdHash) {
    this.passwdHash = passwdHash;
  }

  public String getLastModifiedTimestamp() {
    return lastModifiedTimestamp;
  }

  public void setLastModifiedTimestamp(String lastModifiedTimestamp) {
    this.lastModifiedTimestamp = lastModifiedTimestamp;
  }

  public ObjectId getUserId() {
    return userId;
  }

  public void setUserId(ObjectId userId) {
    this.userId = userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public boolean isSyncEnabled() {
    return syncEnabled;
  }

  public void setSyncEnabled(boolean syncEnabled) {
    this.syncEnabled = syncEnabled;
  }

  public boolean isBackupEnabled() {
    return backupEnabled;
  }

  public void setBackupEnabled(boolean backupEnabled) {
    this.backupEnabled = backupEnabled;
  }

  public boolean isShareEnabled() {
    return shareEnabled;
  }

  public void setShareEnabled(boolean shareEnabled) {
    this.shareEnabled = shareEnabled;
  }

  public String getCreatedTimestamp() {
    return createdTimestamp;
  }

  public void setCreatedTimestamp(String createdTimestamp) {
    this.createdTimestamp = createdTimestamp;
  }

  /**
   * Prints only userId, userName, emailId and lastModifiedTimestamp. Every other field, the
   * password hash among them, is left out.
   */
  @Override
  public String toString() {
    // Labels emailid and lastmodifiedtime are lower-case and differ from the field names, so log
    // searches must use these spellings.
    return "User [userId=" + userId + ", userName=" + userName
            + ", emailid= " + emailId + ", lastmodifiedtime= " + lastModifiedTimestamp + "]";
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public boolean isServerBackupEnabled() {
    return serverBackupEnabled;
  }

  public void setServerBackupEnabled(boolean serverBackupEnabled) {
    this.serverBackupEnabled = serverBackupEnabled;
  }

public String getOdbLoginId() {
	return odbLoginId;
}

public void setOdbLoginId(String odbLoginId) {
	this.odbLoginId = odbLoginId;
}

  
  
}
