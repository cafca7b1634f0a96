/*
 * Builds a SearchResponse by reading the shared status fields and then converting each entry of
 * the data object's "videos" array with SearchResponse.VIDEO_CONVERTER. Null input yields null.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchResponseConverter implements JSONConverter {
	public final SearchResponse convert(JSONObject json) throws JSONException {
		SearchResponse response = null;

		if (json != null) {
			response = new SearchResponse();
			JSONObject data = OpenAPIResponse.getData(json, response);
			if (data != null) {
				response.mVideos = JSONUtil.parseArray(data
						.getJSONArray("videos"), SearchResponse.VIDEO_CONVERTER);
			}
		}

		return response;
	}

}
