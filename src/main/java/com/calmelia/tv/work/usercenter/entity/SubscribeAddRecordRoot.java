package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of a subscription add: {"favorite_id":".."}.
 */
public class SubscribeAddRecordRoot {

    private String favorite_id;

    public String getFavorite_id() {
        return favorite_id;
    }
}
