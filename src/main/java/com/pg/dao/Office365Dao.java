/*
 * Declares token, folder, library and group-membership operations; the folder, library and group
 * calls take the access token and domain name as plain strings.
 */
package com.pg.dao;

import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.pg.element.PciAuthorizationTokenElement;

public interface Office365Dao {

	public PciAuthorizationTokenElement getAccessToken(PciAuthorizationTokenElement pciAuthorizationTokenElement);

	boolean createZallaViaFolderIfNotExists(String sitesUrl, String userName, String odbLoginId, String siteId, String Library, String domainName,
			String accessToken);

	public String getOdbFolderName(int cloudId);

	public boolean createLibraryIfNotExists(String userName, String siteUrl, String siteId, String accessToken, String domainName);

	public boolean checkUserIsAssignedForGroupId(String userId, String groupId, String siteUrl, String siteId, String accessToken,
			String domainName, String groupName, String userName);

	/**
	 * Returns a PciAuthorizationTokens object, while getAccessToken works on
	 * PciAuthorizationTokenElement; the two types are distinct.
	 */
	PciAuthorizationTokens updateServiceUserAcctLoginName(int cloudId, PciAuthorizationTokens pciAuthorizationTokens,
			String userName);

	/**
	 * Void, unlike updateServiceUserAcctLoginName, so callers get no updated tokens back.
	 */
	public void updatePciAuthorizationTokensForServiceAcct(int cloudId, String groupId, String userName);

}
