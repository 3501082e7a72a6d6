/*
 * Maps a REVISIONS document: one numbered state of a ConsolidatedImage with its status,
 * last-modified time and md5. The tests find revisions per image, pick the latest by time and look
 * up present ones by revision number.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.DBRef;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * A revision of a consolidated image. A sync record's md5 is kept here under the record's id.
 */
@Document(collection = "REVISIONS")
public class FileRevision implements Serializable {

  private static final long serialVersionUID = 1L;

  @Id
  @Field
  private ObjectId id;

  /**
   * Stored as a reference to the image's document, not a copy, so the image must be saved and hold
   * an id before the revision is saved.
   */
  @DBRef
  private ConsolidatedImage consolidatedImage;

  /**
   * Plain text; the tests use ADDED, MODIFIED and DELETED and expect a DELETED revision not to
   * count as present.
   */
  @Field
  private String status;

  @Field
  private long lastModifiedTime;

  @Field
  private String md5;

  /**
   * In the tests, revision numbers 1, 2 and 3 match modified times 1, 2 and 3, but nothing here
   * ties the two.
   */
  @Field
  private int revisionNumber;

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public ConsolidatedImage getConsolidatedImage() {
    return consolidatedImage;
  }

  public void setConsolidatedImage(ConsolidatedImage consolidatedImage) {
    this.consolidatedImage = consolidatedImage;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public long getLastModifiedTime() {
    return lastModifiedTime;
  }

  public void setLastModifiedTime(long lastModifiedTime) {
    this.lastModifiedTime = lastModifiedTime;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public int getRevisionNumber() {
    return revisionNumber;
  }

  public void setRevisionNumber(int revisionNumber) {
    this.revisionNumber = revisionNumber;
  }
}
