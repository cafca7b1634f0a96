/*
 * Holds only a status and a message, readable directly or through getters.
 */
package com.cybenia.tv.vod.lib.model;

public class TicketUse {

    public int status;
    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
