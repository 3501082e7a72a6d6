/*
 * Maps one BACKUP_BATCH document: a batch's progress counters, its end time and its outcome.
 * Spring Data stores the @Id member as the document's _id and each @Field member under its own
 * name.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * uploadedFiles is kept as "uploaded/total" and uploadedSize as a decimal string.
 */
@Document(collection = "BACKUP_BATCH")
public class BackupBatch implements Serializable {

  /**
   * Java serialization compares this number on read, so changing it rejects instances serialized
   * earlier.
   */
  private static final long serialVersionUID = 1L;

  @Id
  @Field
  private ObjectId id;

  /**
   * With 40 of 50 files uploaded this holds "40/50" while totalNoOfFiles holds 50, so the total is
   * kept in two places.
   */
  @Field
  private String uploadedFiles;

  @Field
  private int totalNoOfFiles;

  @Field
  private String uploadedSize;

  @Field
  private long batchEndTimestamp;

  /**
   * Typed as String rather than STATUS, so stored values are never checked against the enum.
   */
  @Field
  private String status;

  /**
   * COMPLETED.name() yields "COMPLETED", the text form that status can hold.
   */
  public static enum STATUS {
    COMPLETED, INTERRUPTED
  }

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public String getUploadedFiles() {
    return uploadedFiles;
  }

  public void setUploadedFiles(String uploadedFiles) {
    this.uploadedFiles = uploadedFiles;
  }

  public int getTotalNoOfFiles() {
    return totalNoOfFiles;
  }

  public void setTotalNoOfFiles(int totalNoOfFiles) {
    this.totalNoOfFiles = totalNoOfFiles;
  }

  public String getUploadedSize() {
    return uploadedSize;
  }

  public void setUploadedSize(String uploadedSize) {
    this.uploadedSize = uploadedSize;
  }

  public long getBatchEndTimestamp() {
    return batchEndTimestamp;
  }

  public void setBatchEndTimestamp(long batchEndTimestamp) {
    this.batchEndTimestamp = batchEndTimestamp;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
