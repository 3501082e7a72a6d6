/*
 * Filled through setters and handed to getOneDriveAccessToken. The tests build a new one for each
 * call, and an empty refresh token in it gives back an empty string.
 */
package com.pg.element;

/**
 * What the sign-in service needs to trade a refresh token for an access token.
 */
public class PciAuthorizationTokenElement {

  private String clientId;
  private String redirectUri;
  private String clientSecret;
  private String refreshToken;

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public void setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }
}
