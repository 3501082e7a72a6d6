/*
 * Spring Data MongoDB document in the SYNC_POLICY collection that adds sync and sharing settings
 * to what Policy holds. It is a plain bean: each field has a getter and setter, and there is no
 * logic or validation.
 */
package com.zallavia.pcbd.domain;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "SYNC_POLICY")
public class SyncPolicy extends Policy implements Serializable {

  private static final long serialVersionUID = 1L;
  @Field
  private boolean           isSyncEnableAutomatic;
  /**
   * Kept as a String, so no interval format is checked here.
   */
  @Field
  private String            syncInterval;
  @Field
  private boolean           isShareEnabled;
  @Field
  private boolean           isComplexPasswordRequired;
  @Field
  private String            expiredDate;
  @Field
  private boolean           isPreventDownloadEnabled;
  @Field
  private boolean           isHighSecureShareEnabled;

  /**
   * Accessors drop the is prefix of the boolean fields: isShareEnabled() reads field
   * isShareEnabled, and setShareEnabled writes it.
   */
  public boolean isShareEnabled() {
    return isShareEnabled;
  }

  public void setShareEnabled(boolean isShareEnabled) {
    this.isShareEnabled = isShareEnabled;
  }

  public boolean isComplexPasswordRequired() {
    return isComplexPasswordRequired;
  }

  public void setComplexPasswordRequired(boolean isComplexPasswordRequired) {
    this.isComplexPasswordRequired = isComplexPasswordRequired;
  }

  public String getExpiredDate() {
    return expiredDate;
  }

  public void setExpiredDate(String expiredDate) {
    this.expiredDate = expiredDate;
  }

  public boolean isPreventDownloadEnabled() {
    return isPreventDownloadEnabled;
  }

  public void setPreventDownloadEnabled(boolean isPreventDownloadEnabled) {
    this.isPreventDownloadEnabled = isPreventDownloadEnabled;
  }

  public boolean isHighSecureShareEnabled() {
    return isHighSecureShareEnabled;
  }

  public void setHighSecureShareEnabled(boolean isHighSecureShareEnabled) {
    this.isHighSecureShareEnabled = isHighSecureShareEnabled;
  }

  public boolean isSyncEnableAutomatic() {
    return isSyncEnableAutomatic;
  }

  public void setSyncEnableAutomatic(boolean isSyncEnableAutomatic) {
    this.isSyncEnableAutomatic = isSyncEnableAutomatic;
  }

  public String getSyncInterval() {
    return syncInterval;
  }

  public void setSyncInterval(String syncInterval) {
    this.syncInterval = syncInterval;
  }
}
