/*
 * Maps a NETWORK_THROTTLING document: a named throttle tied to a privacy gateway by name and
 * tagged with a throttle type. NetworkThrottlingDao queries by these fields: by name, by gateway,
 * and by gateway plus type.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "NETWORK_THROTTLING")
public class NetworkThrottling implements Serializable {

  private static final long serialVersionUID = 1L;

  @Id
  @Field
  private ObjectId id;

  @Field
  private String networkThrottlingName;

  /**
   * Held as the gateway's name, not as a reference, so the stored value is only a string.
   */
  @Field
  private String privacyGatewayName;

  @Field
  private String throttleType;

  public ObjectId getId() {
    return id;
  }

  public void setId(ObjectId id) {
    this.id = id;
  }

  public String getNetworkThrottlingName() {
    return networkThrottlingName;
  }

  public void setNetworkThrottlingName(String networkThrottlingName) {
    this.networkThrottlingName = networkThrottlingName;
  }

  public String getPrivacyGatewayName() {
    return privacyGatewayName;
  }

  public void setPrivacyGatewayName(String privacyGatewayName) {
    this.privacyGatewayName = privacyGatewayName;
  }

  public String getThrottleType() {
    return throttleType;
  }

  public void setThrottleType(String throttleType) {
    this.throttleType = throttleType;
  }
}
