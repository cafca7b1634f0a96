/*
 * Neither the outer class nor LikeRankingListData declares fields. Only the innermost item type
 * holds data: a passport string, a picture URL and a long likeCount, each read-only.
 */
package com.cybenia.tv.vod.lib.model;

public class LikeRankingList {

    public static class LikeRankingListData {

        public static class LikeRankingListItem {
            private String passport;
            private String picUrl;
            private long likeCount;

            public String getPassport() {
                return passport;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public long getLikeCount() {
                return likeCount;
            }
        }
    }
}
