/*
 * Describes one entry of a sync record's chunkFiles list: a stored piece with its own name, md5,
 * upload time and two storage paths.
 */
package com.pg.domain;

public class ChunkFile {

  private String fileId;

  private String fileName;

  private String md5;

  /**
   * Boxed, so a chunk without this value stays null rather than reading as 0.
   */
  private Long uploadedTimeStamp;

  private String fSPath;

  /**
   * getChunkFileCountForGivenPath counts chunks by this path across users, so two records sharing
   * one path count as 2.
   */
  private String cloudStoragePath;

  public String getFileId() {
    return fileId;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public Long getUploadedTimeStamp() {
    return uploadedTimeStamp;
  }

  public void setUploadedTimeStamp(Long uploadedTimeStamp) {
    this.uploadedTimeStamp = uploadedTimeStamp;
  }

  public String getfSPath() {
    return fSPath;
  }

  public void setfSPath(String fSPath) {
    this.fSPath = fSPath;
  }

  public String getCloudStoragePath() {
    return cloudStoragePath;
  }

  public void setCloudStoragePath(String cloudStoragePath) {
    this.cloudStoragePath = cloudStoragePath;
  }
}
