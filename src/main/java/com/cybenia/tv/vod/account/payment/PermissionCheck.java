/*
 * Response holder whose nested data entity carries one string, mkey; both fields are public and
 * also have getters.
 */
package com.cybenia.tv.vod.account.payment;

public class PermissionCheck {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public String mkey;

        public String getMkey() {
            return mkey;
        }
    }
}
