/*
 * Wraps a status and a data block whose result list is typed as PlayHistory from the greendao
 * database package.
 */
package com.cybenia.tv.vod.lib.model;

import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;

import java.util.List;

public class PlayHistoryListModel {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlayHistory> result;

        public List<PlayHistory> getResult() {
            return result;
        }
    }
}
