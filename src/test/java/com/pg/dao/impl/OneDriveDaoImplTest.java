/*
 * Tests OneDriveDaoImpl's token exchange and folder lookup against a CloudDriveStandIn that is
 * started once for the class and stopped after it. Setup sets the login and API URL properties to
 * the addresses that object reports, and only then builds the DAO. Each test first trades a
 * refresh token for an access token and then uses it.
 */
package com.pg.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pg.element.PciAuthorizationTokenElement;

import onedrive.CloudDriveStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OneDriveDaoImplTest {

  private static CloudDriveStandIn standIn;
  private static OneDriveDaoImpl dao;

  @BeforeClass
  public static void startStandIn() throws Exception {
    standIn = new CloudDriveStandIn();
    System.setProperty("onedrive.login.url", standIn.loginUrl());
    System.setProperty("onedrive.api.url", standIn.apiUrl());
    dao = new OneDriveDaoImpl();
  }

  @AfterClass
  public static void stopStandIn() {
    standIn.stop();
  }

  /**
   * Builds a new element for every call; only the refresh token changes between calls.
   */
  private static String accessToken(String refreshToken) {
    PciAuthorizationTokenElement element = new PciAuthorizationTokenElement();
    element.setClientId("client");
    element.setClientSecret("secret");
    element.setRedirectUri("http://localhost/callback");
    element.setRefreshToken(refreshToken);
    return dao.getOneDriveAccessToken(element);
  }

  @Test
  public void accessTokenForARefreshToken() {
    assertFalse(accessToken("refresh-1").isEmpty());
    // An empty refresh token yields an empty string, not null.
    assertEquals("", accessToken(""));
  }

  @Test
  public void folderIsCreatedOnceAndAnotherNameIsNotTaken() {
    // Another folder is created first, so the check below shows the DAO does not simply take an
    // existing folder.
    String photos = standIn.createFolder("Photos");
    String token = accessToken("refresh-2");

    String folderId = dao.getOrCreateZallaViaFolderId(token);
    assertNotNull(folderId);
    assertNotEquals(photos, folderId);
    // A second call with the same token returns the same id rather than a new one.
    assertEquals(folderId, dao.getOrCreateZallaViaFolderId(token));
    // A token that was never issued gets null.
    assertNull(dao.getOrCreateZallaViaFolderId("not-issued"));
  }
}
