/*
 * Serializable holder for an add-subscription result, carrying an integer status code and an
 * integer id that are only written through setters.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 添加订阅结果
 */
public class AddSubscribeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private int id;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }
}
