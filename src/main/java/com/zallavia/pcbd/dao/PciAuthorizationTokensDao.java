/*
 * Declares storage for per-user token records and for CloudStorageType entries, scoped by cloud id
 * and a package-name argument. Token records are found by user id, by user name or as the
 * service-account entry. They are also listed for the whole cloud, deleted by user id, or updated
 * with a new access token and refresh token together.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.CloudStorageType;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;

import java.util.List;

import org.bson.types.ObjectId;

public interface PciAuthorizationTokensDao {

  void savePciAuthorizationTokens(int cloudId, String blukryptPackname, PciAuthorizationTokens pciAuthorizationTokens);

  PciAuthorizationTokens getPciAuthorizationTokensForUserId(int cloudId, String blukryptPackname, ObjectId userId);

  void saveCloudStorageType(int cloudId, String blukryptPackname, CloudStorageType cloudStorageType);

  CloudStorageType getCloudStorageTypeByName(int cloudId, String blukryptPackname, String cloudStorageTypeName);

  PciAuthorizationTokens getPciAuthorizationTokensForServiceAccount(int cloudId, String blukryptPackname);

  List<PciAuthorizationTokens> getAllPciAuthorizationTokens(int cloudId, String blukryptPackageName);

  void deletePciAuthorizationTokensForUserId(int cloudId, String blukryptPackageName, ObjectId userId);

  void updatePciAuthorizationTokensForUserId(int cloudId, String blukryptPackageName, ObjectId userId,
                                             String accessToken, String refreshToken);

  /**
   * Unlike the other token lookups, this one takes only the cloud id and no package name.
   */
  PciAuthorizationTokens getPciAuthorizationTokensForUserName(int cloudId, String userName);
}
