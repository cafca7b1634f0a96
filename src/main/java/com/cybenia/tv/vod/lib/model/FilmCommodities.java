/*
 * Describes a response with status and message, then a data block. The block holds a list of
 * category commodities with price and privilege amount, a list of buttons with type, name and
 * description, and a user info block. All fields are private and read-only, so each layer may be
 * null and needs checking on the way down.
 */
package com.cybenia.tv.vod.lib.model;

import java.util.List;

public class FilmCommodities {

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
        private List<CateComoditiesEntity> cate_comodities;
        private List<ButtonsEntity> buttons;
        private UserInfoEntity user_info;

        public List<CateComoditiesEntity> getCate_comodities() {
            return cate_comodities;
        }

        public List<ButtonsEntity> getButtons() {
            return buttons;
        }

        public UserInfoEntity getUser_info() {
            return user_info;
        }

        public static class CateComoditiesEntity {
            /**
             * Both amounts are ints, and no unit is given here, so any scaling is left to the
             * caller.
             */
            private int privilegeAmount;
            private int price;

            public int getPrivilegeAmount() {
                return privilegeAmount;
            }

            public int getPrice() {
                return price;
            }
        }

        public static class ButtonsEntity {
            private String type;
            private String name;
            private String desc;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class UserInfoEntity {
            /**
             * expire_in is a long, while buy_status and buy_type are ints whose codes this class
             * does not define.
             */
            private long expire_in;
            private int buy_status;
            private int buy_type;

            public long getExpire_in() {
                return expire_in;
            }

            public int getBuy_status() {
                return buy_status;
            }

            public int getBuy_type() {
                return buy_type;
            }
        }
    }
}
