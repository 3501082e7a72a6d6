/*
 * Holds one sync record in the shape that getSyncFileForId and getSyncFileForMd5 return. It
 * carries a String id, owner, name, path, compression and dedup markers, an md5 and the record's
 * chunks. Unlike com.zallavia.pcbd.domain.BackupFile, it also carries the device UUID that the
 * caller passes in. Every field is filled through a plain setter, so nothing is checked or
 * defaulted here.
 */
package com.pg.domain;

import java.util.List;

import org.bson.types.ObjectId;

/**
 * A sync record as read from its collection, with the device it is asked for.
 */
public class BackupFile {

  /**
   * The record's ObjectId in text form; the tests compare it with ObjectId.toString().
   */
  private String id;

  private ObjectId backupId;

  private String fileName;

  private String filePath;

  private String deviceUUID;

  private String userName;

  private boolean compressed;

  private String dedupBackupId;

  /**
   * The tests expect an empty string, not null, when neither the record nor its revision holds an
   * md5.
   */
  private String md5;

  private List<ChunkFile> chunkFiles;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ObjectId getBackupId() {
    return backupId;
  }

  public void setBackupId(ObjectId backupId) {
    this.backupId = backupId;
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

  public String getDeviceUUID() {
    return deviceUUID;
  }

  public void setDeviceUUID(String deviceUUID) {
    this.deviceUUID = deviceUUID;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public boolean isCompressed() {
    return compressed;
  }

  public void setCompressed(boolean compressed) {
    this.compressed = compressed;
  }

  public String getDedupBackupId() {
    return dedupBackupId;
  }

  public void setDedupBackupId(String dedupBackupId) {
    this.dedupBackupId = dedupBackupId;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public List<ChunkFile> getChunkFiles() {
    return chunkFiles;
  }

  public void setChunkFiles(List<ChunkFile> chunkFiles) {
    this.chunkFiles = chunkFiles;
  }
}
