package com.pg.dao.impl;

import com.pg.dao.OneDriveDao;
import com.pg.element.PciAuthorizationTokenElement;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OneDriveDaoImpl implements OneDriveDao {

	private static Logger logger = LoggerFactory.getLogger(OneDriveDaoImpl.class);

	private static final Client CLIENT = Client.create();

	// Base addresses of the sign-in and API services; system properties point them elsewhere.
	private final String loginUrl = System.getProperty("onedrive.login.url", "https://login.live.com");
	private final String apiUrl = System.getProperty("onedrive.api.url", "https://apis.live.net/v5.0");

	@Override
	public String getOneDriveAccessToken(PciAuthorizationTokenElement element) {
		// The refresh token, client secret and other values are concatenated into the query string
		// as they are, with no URL encoding.
		String url=loginUrl + "/oauth20_token.srf?client_id="+element.getClientId()+"&redirect_uri="+element.getRedirectUri()+"&client_secret="+element.getClientSecret()+"&refresh_token="+element.getRefreshToken()+"&grant_type=refresh_token";
		WebResource webResource = CLIENT.resource(url);
		ClientResponse response = webResource.get(ClientResponse.class);
		
		// printResponse returns a bare status code for a non-2xx reply, which is not JSON, so the
		// parse below fails and "" is returned.
		String output = printResponse(response);
		String accessToken = "";
			try {
				JSONObject json = new JSONObject(output);
				// A reply without "access_token" also throws JSONException and leaves the result
				// as "".
				accessToken = json.get("access_token").toString();
			} catch (JSONException e) {
				logger.trace("" + e);
				logger.error(" !@#!@#!@#! ERROR fetching access token :" + e.getMessage());
			}
		return accessToken;
	}
	
	/**
	 * Only 200 and 201 yield the response body. 204 and any other status close the response and
	 * yield the status code as a string, e.g. "404", which callers then fail to parse as JSON.
	 */
	private static String printResponse(ClientResponse response) {
		if (response.getStatus() == 201) {
			logger.debug("Created folder..");
		} else if (response.getStatus() == 204 ) {
			logger.debug("Delete operation successful..");
			response.close();
			return "204"; 
		} else if (response.getStatus() != 200) {
			response.close();
			return Integer.toString(response.getStatus());		
		}

		return response.getEntity(String.class);
	}
	

	@Override
	public String getOrCreateZallaViaFolderId(String accessToken) {
		String zallaviaFolderId = getZallaviaFolderId(accessToken);

		// An empty result means "no such folder" and leads to a create; a failed lookup gives null,
		// which is returned as it is.
		if (zallaviaFolderId != null && zallaviaFolderId.isEmpty()) {
			zallaviaFolderId = createZallaviaFolder(accessToken);
		}

		return zallaviaFolderId;
	}

	private String getZallaviaFolderId(String accessToken) {
		// This takes two calls: the first fetches the root folder id, and the second lists that
		// folder's children.
		String url=apiUrl + "/me/skydrive?access_token="+accessToken;
		WebResource webResource = CLIENT.resource(url);
		ClientResponse response = webResource.get(ClientResponse.class);
		
		String output = printResponse(response);
		String zallaviaFolderId = "";
		try {
			JSONObject json = new JSONObject(output);
			String rootFolderId = json.get("id").toString();
			url = apiUrl + "/"+ rootFolderId + "/files?access_token=" + accessToken;
			
			webResource = CLIENT.resource(url);
			response = webResource.get(ClientResponse.class);
			
			output = printResponse(response);
			
			JSONObject filesJson = new JSONObject(output);
			JSONArray jsonArray = filesJson.getJSONArray("data");
			if (jsonArray != null) {
				zallaviaFolderId = getZallaviaFolderId(jsonArray);
			}
			
		} catch (JSONException e) {
			logger.debug(" ERROR fetching getZallaviaFolderId :" + e);
			zallaviaFolderId = null;
		}
		
		return zallaviaFolderId;
	}

	/**
	 * The name match is exact and case-sensitive. If several children are named "ZallaVia", the
	 * last one wins.
	 */
	private String getZallaviaFolderId(JSONArray jsonArray) {
		String zallaviaFolderId = "";
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if ("ZallaVia".equals(jsonObject.get("name"))) {
				zallaviaFolderId = jsonObject.getString("id");
			}
		}
		return zallaviaFolderId;
	}

	private String createZallaviaFolder(String accessToken) {
		WebResource webResource = CLIENT.resource(apiUrl + "/me/albums?access_token=" + accessToken);
		// This name must stay equal to the one getZallaviaFolderId matches, or every call will
		// create another folder.
		String folderNameVal = "{\"name\":\"ZallaVia\",\"description\":\"Zallavia Folder.\"}";
		ClientResponse response = webResource.type("application/json").post(ClientResponse.class, folderNameVal);
		String output = printResponse(response);
		String folderId = null;

		try {
			JSONObject json = new JSONObject(output);
			folderId = json.get("id").toString();
		} catch (JSONException e) {
			logger.debug(" ERROR fetching createZallaviaFolder :" + e);
		}
		// This is null, not "", when the reply cannot be parsed.
		return folderId;
	}

}
