/*
 * Two string-returning calls; the second takes only an access token.
 */
package com.pg.dao;

import com.pg.element.PciAuthorizationTokenElement;

public interface OneDriveDao {

  String getOneDriveAccessToken(PciAuthorizationTokenElement pciAuthorizationTokenElement);

  String getOrCreateZallaViaFolderId(String accessToken);

}
