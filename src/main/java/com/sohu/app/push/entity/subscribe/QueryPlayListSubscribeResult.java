/*
 * Serializable holder for whether a playlist is subscribed, reported as a single integer status
 * set through its setter.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 查询专辑是否订阅的结果
 */
public class QueryPlayListSubscribeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
