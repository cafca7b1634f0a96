/*
 * Serializable holder for a cancel-subscription result, with a single integer status written
 * through its setter.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 取消订阅结果
 */
public class DeleteSubscribeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
