/*
 * Declares saves, reads and deletes of NetworkThrottling records, each scoped by a cloud id and a
 * cloud name. Records are found by policy name, by id, by a list of names, by gateway name, or by
 * gateway plus throttle type.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.NetworkThrottling;

import java.util.List;

public interface NetworkThrottlingDao {

  void saveNetworkThrottling(int cloudId, String cloudName, NetworkThrottling networkThrottling);

  NetworkThrottling getNetworkThrottling(int cloudId, String cloudName, String policyName);

  List<NetworkThrottling> getAllNetworkThrottling(int cloudId, String cloudName);

  List<NetworkThrottling> getNetworkThrottlings(int cloudId, String cloudName, List<String> networkThrottlingNameList);

  List<NetworkThrottling> getNetworkThrottlingsForPG(int cloudId, String cloudName, String pgName);

  void deleteThrottle(int cloudId, String cloudName, String id);

  /**
   * Takes a record id, where getNetworkThrottling takes a policy name.
   */
  NetworkThrottling getNetworkThrottle(int cloudId, String cloudName, String id);

  List<NetworkThrottling> getNetworkThrottlingsByType(int cloudId, String cloudName, String privacyGateway,
                                                      String throttleType);
}
