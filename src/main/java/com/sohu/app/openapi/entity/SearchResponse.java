/*
 * Search reply holding the converted video list. VIDEO_CONVERTER is package-private and is used
 * per item by SearchResponseConverter.
 */
package com.sohu.app.openapi.entity;

import java.util.List;

public class SearchResponse extends OpenAPIResponse {

	static final JSONConverter VIDEO_CONVERTER = new SearchVideoConverter();
	public static final JSONConverter CONVERTER = new SearchResponseConverter();

	List mVideos;

	public List getVideos() {
		return mVideos;
	}

}
