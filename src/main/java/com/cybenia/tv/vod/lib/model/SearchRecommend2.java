/*
 * Read-only holder for a status code, a message and a data object whose result list entries each
 * carry an id, a name and a small picture URL. No field is set here, so each getter returns null,
 * zero or the stored value exactly as filled.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class SearchRecommend2 {

    private int status;
    private String message;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ResultEntity> result;

        public List<ResultEntity> getResult() {
            return result;
        }

        public static class ResultEntity {
            private long id;
            private String name;
            private String smallPicUrl;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSmallPicUrl() {
                return smallPicUrl;
            }
        }
    }
}
