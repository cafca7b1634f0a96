/*
 * Turns one JSON object into a Category by reading the name, alias, value list and key list. Null
 * input yields null, and any missing key throws JSONException.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryConverter implements JSONConverter {
		public final Category convert(JSONObject json) throws JSONException {
			Category category = null;
			
			if (json != null) {
				category = new Category();
				category.mName = json.getString("cateName");
				category.mAlias = json.getString("cateAlias");
				category.mValues = JSONUtil.parseStringArray(json
						.getJSONArray("cateValues"));
				category.mSearchKeys = JSONUtil.parseStringArray(json
						.getJSONArray("searchKeys"));
			}
			
			return category;
		}
	}
