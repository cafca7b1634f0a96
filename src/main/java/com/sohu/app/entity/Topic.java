/*
 * Serializable topic with an id, a name and the URL of its list; apiVersion starts at 1 unless it
 * is set otherwise.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 专题：id、名称、专题列表地址和接口版本
 */
public class Topic implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mId;
    public String mName;
    public String mTopicUrl;
    public int apiVersion = 1;
}
