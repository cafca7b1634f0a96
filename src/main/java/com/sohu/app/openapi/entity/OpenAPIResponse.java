/*
 * Base for API replies, holding the status and status text that each reply carries.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONException;
import org.json.JSONObject;

abstract class OpenAPIResponse {
	private String mStatus;
	private String mStatusText;
	
	public String getStatus() {
		return mStatus;
	}

	public String getStatusText() {
		return mStatusText;
	}

	/**
	 * Fills resp's status fields and returns the "data" object. Converters call it first, and a
	 * missing status, statusText or data key throws JSONException.
	 */
	public static JSONObject getData(JSONObject json, OpenAPIResponse resp) throws JSONException {
		JSONObject data = null;
		if (json != null) {
			resp.mStatus = json.getString("status");
			resp.mStatusText = json.getString("statusText");

			data = json.getJSONObject("data");
		}

		return data;
	}


}
