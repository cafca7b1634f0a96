/*
 * Describes a response with status and a data block whose result list holds videos, each with an
 * id, title, cover URL, cateCodeFirst code, user name and small photo. All fields are private and
 * read-only, so data, result and each entry may be null and need checking before use.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class HotSearchPgcVideoList {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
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
            private int videoId;
            private String videoTitle;
            private String bigCover;
            private int cateCodeFirst;
            private String userName;
            private String smallPhoto;

            public int getVideoId() {
                return videoId;
            }

            public String getVideoTitle() {
                return videoTitle;
            }

            public String getBigCover() {
                return bigCover;
            }

            public int getCateCodeFirst() {
                return cateCodeFirst;
            }

            public String getUserName() {
                return userName;
            }

            public String getSmallPhoto() {
                return smallPhoto;
            }
        }
    }
}
