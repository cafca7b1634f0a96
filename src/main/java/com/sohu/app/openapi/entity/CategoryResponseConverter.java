/*
 * Builds a CategoryResponse from a JSON reply. OpenAPIResponse.getData fills the status fields and
 * returns the data object, and then Category.CONVERTER converts each element of its "categorys"
 * array.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONException;
import org.json.JSONObject;

 final class CategoryResponseConverter implements JSONConverter {
	public final CategoryResponse convert(JSONObject json) throws JSONException {
		CategoryResponse response = null;
		
		if (json != null) {
			response = new CategoryResponse();
			JSONObject data = OpenAPIResponse.getData(json, response);
			if (data != null) {
				response.mCategories = JSONUtil.parseArray(data
						.getJSONArray("categorys"), Category.CONVERTER);
			}
			// The synthetic sort dimension is added only above three entries, so with exactly
			// three categories getSortCategory returns null.
			if (response.mCategories != null && response.mCategories.size() > 3) {
				response.mSortCategory = Category.fakeSortCategory();
			}
		}
		return response;
	}
	

}
