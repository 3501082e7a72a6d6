/*
 * Saves and reads the Proxy setting kept for each cloud id.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.Proxy;

public interface SettingsDao {

  void saveProxy(int cloudId, Proxy proxy);

  Proxy getProxy(int cloudId);
}
