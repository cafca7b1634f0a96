/*
 * Checked exception for account failures, built from a message, a cause or both; LoginApi uses it
 * for rejected login data.
 */
package com.cybenia.tv.vod.account.common;

public class AccountException extends Exception {

    public AccountException(String exceptionMessage) {
        super(exceptionMessage);
    }


    public AccountException(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }


    public AccountException(Throwable cause) {
        super(cause);
    }
}
