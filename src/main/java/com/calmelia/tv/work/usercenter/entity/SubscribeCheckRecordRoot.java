/*
 * Unlike the favourite check, both values sit at the top level with no status. is_sub is an int
 * and favorite_id a String.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of a subscription check: {"is_sub":1,"favorite_id":".."}.
 */
public class SubscribeCheckRecordRoot {

    private int is_sub;
    private String favorite_id;

    public int getIs_sub() {
        return is_sub;
    }

    public String getFavorite_id() {
        return favorite_id;
    }
}
