/*
 * Maps a raw sync or backup record to its id, owner, name, path and md5. It has no @Document, so
 * it is read by template calls that pass a collection, such as PRIVACY_GATEWAY_SYNC_C1 in the
 * tests.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * A record of a sync or backup collection; callers name the collection.
 */
public class BackupFile {

  /**
   * Kept as an ObjectId here, while com.pg.domain.BackupFile keeps the same id as a String.
   */
  @Id
  @Field
  private ObjectId id;

  @Field
  private String userName;

  @Field
  private String fileName;

  @Field
  private String filePath;

  @Field
  private String md5;

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }
}
