/*
 * Plain film-review record with public nickname, content and timeFrom strings.
 */
package com.sohu.app.entity;

/**
 * 影评实体
 * 
 *
 */
public class FilmCritic {
	public String nickName = null;
	public String content = null;
	public String timeFrom = null;

}
