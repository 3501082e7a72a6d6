/*
 * Maps a PROXY document with host, port, user name and password. SettingsDao saves and reads one
 * by cloud id.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "PROXY")
public class Proxy implements Serializable {

  /**
   * Java serialization checks this number; changing it breaks reading instances serialized before.
   */
  private static final long serialVersionUID = 1L;

  @Id
  @Field
  private ObjectId id;

  @Field
  private String host;

  /**
   * A primitive int, so a document with no port loads as 0.
   */
  @Field
  private int port;

  @Field
  private String userName;

  @Field
  private String password;

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
