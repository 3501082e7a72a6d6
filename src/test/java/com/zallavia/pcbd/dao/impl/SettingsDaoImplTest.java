package com.zallavia.pcbd.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.Proxy;

import org.junit.Test;

public class SettingsDaoImplTest extends MongoTestBase {

  private static Proxy proxy(String host, int port) {
    Proxy proxy = new Proxy();
    proxy.setHost(host);
    proxy.setPort(port);
    return proxy;
  }

  @Test
  public void secondSaveForTheSameHostUpdatesTheProxy() {
    SettingsDaoImpl dao = new SettingsDaoImpl();
    dao.setBlukryptMongoFactoryUtils(FACTORY);
    assertNull(dao.getProxy(CLOUD_ID));

    dao.saveProxy(CLOUD_ID, proxy("proxy.local", 3128));
    dao.saveProxy(CLOUD_ID, proxy("proxy.local", 8080));

    assertEquals(8080, dao.getProxy(CLOUD_ID).getPort());
    assertEquals(1, FACTORY.getParacloudMongoTemplate(CLOUD_ID).findAll(Proxy.class).size());
  }
}
