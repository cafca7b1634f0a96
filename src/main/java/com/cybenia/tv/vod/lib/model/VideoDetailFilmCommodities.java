/*
 * Public-field holder for data with a play_require string and tips. It also carries a list of
 * buttons, each a type and data with a count, and user info with expire_in, buy_status and
 * buy_type.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class VideoDetailFilmCommodities {

    public DataEntity data;

    public static class DataEntity {
        public String play_require;
        public String tips;
        public List<ButtonsEntity> buttons;
        public UserInfoEntity user_info;

        public static class ButtonsEntity {
            public String type;
            public ButtonData data;

            public static class ButtonData {
                public int count;
            }
        }

        public static class UserInfoEntity {
            public long expire_in;
            public int buy_status;
            public int buy_type;
        }
    }
}
