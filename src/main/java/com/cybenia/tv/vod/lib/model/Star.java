/*
 * Holds a status and a list of star items. Each item has an id, a name, a default picture and a
 * boolean flag, all read through getters.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class Star {

    private int status;
    private StarData data;

    public int getStatus() {
        return status;
    }

    public StarData getData() {
        return data;
    }

    public static class StarData {
        private List<StarItem> stars;

        public List<StarItem> getStars() {
            return stars;
        }

        public static class StarItem {
            private long starId;
            private String name;
            private String verDefaultPic;
            private boolean isPgc;

            /**
             * This is the only constructor, and it sets just the name. starId stays 0,
             * verDefaultPic stays null and isPgc stays false unless something else fills them.
             */
            public StarItem(String name) {
                this.name = name;
            }

            public long getStarId() {
                return starId;
            }

            public String getName() {
                return name;
            }

            public String getVerDefaultPic() {
                return verDefaultPic;
            }

            public boolean getIsPgc() {
                return isPgc;
            }
        }
    }
}
