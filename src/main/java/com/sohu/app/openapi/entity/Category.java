/*
 * Holds one filter dimension of a category listing: a display name, an alias, and two parallel
 * lists of display values and the search keys sent for them. Instances come from CONVERTER or from
 * fakeSortCategory.
 */
package com.sohu.app.openapi.entity;

import java.util.Arrays;
import java.util.List;

public class Category {
	String mName;
	String mAlias;
	List mValues;
	List mSearchKeys;
	
	

	public static final JSONConverter CONVERTER = new CategoryConverter();
	
	/**
	 * Builds a fixed sort dimension under alias "o". Each value belongs with the key at the same
	 * index, so changing one list without the other misaligns them.
	 */
	public static final Category fakeSortCategory() {
		Category category = new Category();
		category.mName = "排序";
		category.mAlias = "o";
		category.mValues = Arrays.asList("最新", "最热", "好评");
		category.mSearchKeys = Arrays.asList("3", "1", "4");
		return category;
	}

	public String getAlias() {
		return mAlias;
	}

	public String getName() {
		return mName;
	}

	public List getSearchKeys() {
		return mSearchKeys;
	}

	public List getValues() {
		return mValues;
	}
}
