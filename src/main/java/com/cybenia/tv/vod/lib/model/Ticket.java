/*
 * Holds a status, a message and a data object with a number string. The fields are public and also
 * have getters.
 */
package com.cybenia.tv.vod.lib.model;

public class Ticket {

    public int status;
    public String message;
    public TicketData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TicketData getData() {
        return data;
    }

    public static class TicketData {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
