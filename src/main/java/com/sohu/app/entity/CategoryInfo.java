/*
 * One filter option of a channel: the name shown to the user and the value sent in the request.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 频道筛选项：显示名称和请求参数值（第一项为"all"）
 */
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mName;
    public String mUrlKey;
}
