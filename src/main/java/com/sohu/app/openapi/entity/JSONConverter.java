/*
 * Contract for mapping one JSON object to one entity; implementations narrow the return type.
 */
package com.sohu.app.openapi.entity;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONConverter {
	public Object convert(JSONObject json) throws JSONException;
}
