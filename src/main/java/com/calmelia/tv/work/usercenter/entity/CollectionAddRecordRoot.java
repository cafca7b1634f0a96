/*
 * Holds only the inner data object, and getData returns null when it was not filled. favorite_id
 * comes as a String, while CloudCallbackImpl.isSubscribe takes a long.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of a favourite add: {"data":{"status":1,"favorite_id":".."}}.
 */
public class CollectionAddRecordRoot {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int status;
        private String favorite_id;

        public int getStatus() {
            return status;
        }

        public String getFavorite_id() {
            return favorite_id;
        }
    }
}
