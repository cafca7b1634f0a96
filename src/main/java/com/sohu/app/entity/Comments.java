/*
 * Plain comment record: nickname, content, creation time and reply id.
 */
package com.sohu.app.entity;

/**
 * 评论实体
 * 
 *
 */
public class Comments {
	public String nickName = null;
	public String content = null;
	public String createTime = null;
	public int replyId = 0;

}
