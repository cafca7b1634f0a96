/*
 * Entity for the MY_MESSAGE table, holding only its row id.
 */
package com.cybenia.tv.vod.lib.db.greendao;

public class MyMessage {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
