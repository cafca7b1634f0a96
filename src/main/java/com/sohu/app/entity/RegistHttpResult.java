/*
 * Serializable result of a registration request that holds only the returned status string.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * 注册接口返回的状态
 */
public class RegistHttpResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
