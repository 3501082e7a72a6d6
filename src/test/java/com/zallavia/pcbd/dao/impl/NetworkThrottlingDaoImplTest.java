package com.zallavia.pcbd.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pg.factory.MongoTestBase;
import com.zallavia.pcbd.domain.NetworkThrottling;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class NetworkThrottlingDaoImplTest extends MongoTestBase {

  private final NetworkThrottlingDaoImpl dao = new NetworkThrottlingDaoImpl();
  private NetworkThrottling day;
  private NetworkThrottling night;
  private NetworkThrottling other;

  @Before
  public void setUp() {
    dao.setBlukryptMongoFactoryUtils(FACTORY);
    day = save("day", "pg1", "UPLOAD");
    night = save("night", "pg1", "DOWNLOAD");
    other = save("other", "pg2", "UPLOAD");
  }

  private NetworkThrottling save(String name, String gateway, String type) {
    NetworkThrottling throttling = new NetworkThrottling();
    throttling.setNetworkThrottlingName(name);
    throttling.setPrivacyGatewayName(gateway);
    throttling.setThrottleType(type);
    dao.saveNetworkThrottling(CLOUD_ID, "c1", throttling);
    return throttling;
  }

  @Test
  public void lookupsByNameGatewayIdAndType() {
    assertEquals(night.getId(), dao.getNetworkThrottling(CLOUD_ID, "c1", "night").getId());
    assertEquals(3, dao.getAllNetworkThrottling(CLOUD_ID, "c1").size());
    assertEquals(2, dao.getNetworkThrottlings(CLOUD_ID, "c1", Arrays.asList("day", "other", "none")).size());
    assertEquals(2, dao.getNetworkThrottlingsForPG(CLOUD_ID, "c1", "pg1").size());
    assertEquals("other", dao.getNetworkThrottle(CLOUD_ID, "c1", other.getId().toString()).getNetworkThrottlingName());
    assertEquals(day.getId(), dao.getNetworkThrottlingsByType(CLOUD_ID, "c1", "pg1", "UPLOAD").get(0).getId());
    assertEquals(1, dao.getNetworkThrottlingsByType(CLOUD_ID, "c1", "pg1", "UPLOAD").size());
  }

  @Test
  public void deleteRemovesOnlyThatThrottle() {
    dao.deleteThrottle(CLOUD_ID, "c1", day.getId().toString());

    assertNull(dao.getNetworkThrottle(CLOUD_ID, "c1", day.getId().toString()));
    assertEquals(2, dao.getAllNetworkThrottling(CLOUD_ID, "c1").size());
  }
}
