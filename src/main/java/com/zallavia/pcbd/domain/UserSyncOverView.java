/*
 * MongoDB document in USER_SYNC_OVERVIEW holding an id and one double; User reaches it through a
 * @DBRef rather than embedding it.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "USER_SYNC_OVERVIEW")
public class UserSyncOverView implements Serializable {

  private static final long serialVersionUID = 1L;

  @Id
  @Field
  private ObjectId          id;

  /**
   * A primitive double, so a document lacking this key reads back as 0.0.
   */
  @Field
  private double          storageUtilized;

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public double getStorageUtilized() {
    return storageUtilized;
  }

  public void setStorageUtilized(double storageUtilized) {
    this.storageUtilized = storageUtilized;
  }

}
