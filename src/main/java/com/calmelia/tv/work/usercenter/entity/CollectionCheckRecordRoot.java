/*
 * Unlike CollectionAddRecordRoot, status sits beside data at the top level instead of inside it.
 * is_favorite is an int and favorite_id a String, and data is null when absent.
 */
package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of a favourite check: {"status":200,"data":{"is_favorite":1,"favorite_id":".."}}.
 */
public class CollectionCheckRecordRoot {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int is_favorite;
        private String favorite_id;

        public int getIs_favorite() {
            return is_favorite;
        }

        public String getFavorite_id() {
            return favorite_id;
        }
    }
}
