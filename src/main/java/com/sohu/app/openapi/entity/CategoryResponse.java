/*
 * Result of a category request: the parsed categories, plus a sort dimension that the converter
 * sets only when more than three categories arrive.
 */
package com.sohu.app.openapi.entity;

import java.util.List;

public class CategoryResponse extends OpenAPIResponse {
	
	public static final JSONConverter CONVERTER = new CategoryResponseConverter();

	
	List mCategories;
	Category mSortCategory;
	public List getCategories() {
		return mCategories;
	}
	public Category getSortCategory() {
		return mSortCategory;
	}
	
}
