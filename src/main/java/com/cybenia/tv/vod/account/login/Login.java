/*
 * Response model for the login POST in LoginApi: a status, a message and a LoginData with profile
 * fields, a privilege list and a ticket. Every level implements Serializable, so the whole tree
 * can be serialized as long as the list it holds can. LoginData.getSohuUser turns the data into a
 * database User and derives the VIP fields from privileges. The utype label comes from the local
 * getUTypeName switch rather than a shared helper.
 */
package com.cybenia.tv.vod.account.login;

import com.cybenia.tv.vod.lib.db.greendao.User;

import java.io.Serializable;
import java.util.List;

public class Login implements Serializable {

    private int status;
    private String message;
    private LoginData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }

    public static class LoginData implements Serializable {

        /**
         * A long here, where CarouselLogin keeps uid as an int.
         */
        private long uid;
        private String birthday;
        private String smallimg;
        private String nickname;
        private String email;
        private int gender;
        private List<Privilege> privileges;
        /**
         * Not copied into the User by getSohuUser; only the per-privilege expire_in values are
         * used there.
         */
        private long expire_in;
        private String auth_token;
        private int utype;
        private String passport;
        private String mobile;
        private Ticket ticket;

        public long getUid() {
            return uid;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getEmail() {
            return email;
        }

        public String getNickName() {
            return nickname;
        }

        public String getSmallImg() {
            return smallimg;
        }

        public int getGender() {
            return gender;
        }

        public List<Privilege> getPrivileges() {
            return privileges;
        }

        public long getExpireIn() {
            return expire_in;
        }

        public String getAuthToken() {
            return auth_token;
        }

        public int getUType() {
            return utype;
        }

        public String getPassport() {
            return passport;
        }

        public String getMobile() {
            return mobile;
        }

        public Ticket getTicket() {
            return ticket;
        }

        /**
         * Values 31, 32 and 33 each map to their own fixed label. Every other value, including 0
         * when the field was never filled, gets the default label; for example, utype 32 returns
         * the second label.
         */
        public String getUTypeName() {
            String utypeName;
            switch (this.utype) {
                case 31:
                    utypeName = "新浪账号登录";
                    break;
                case 32:
                    utypeName = "QQ账号登录";
                    break;
                case 33:
                    utypeName = "微信账号登录";
                    break;
                default:
                    utypeName = "搜狐账号登录";
                    break;
            }
            return utypeName;
        }

        /**
         * The entry type for both Login and CarouselLogin privilege lists; id and expire_in decide
         * VIP status in both getSohuUser methods.
         */
        public static class Privilege implements Serializable{

            private long expire_in;
            private long id;
            private String time;
            private String name;

            public long getId() {
                return id;
            }

            public String getTime() {
                return time;
            }

            public String getName() {
                return name;
            }

            public long getExpireIn() {
                return expire_in;
            }

            @Override
            public String toString( ){
                // Tab-separated and ending in a newline, so joining the entries of a list prints
                // one privilege per line.
                return "id = " + id + ", \ttime = " + time + ", \tname = " + name + ", \texpire_in = " + expire_in + "\n";
            }
        }

        /**
         * All fields are plain strings with getters and setters; getSohuUser does not copy any of
         * them into the User.
         */
        public static class Ticket implements Serializable{
            /**
             * title :
             * description :
             * number :
             * operation :
             * action_url :
             */

            private String title;
            private String description;
            private String number;
            private String operation;
            private String action_url;

            public String getOperation() {
                return operation;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getAction_url() {
                return action_url;
            }

            public void setAction_url(String action_url) {
                this.action_url = action_url;
            }
        }


        /* 将登录信息转换为搜狐账号信息 */
        public User getSohuUser() {
            User sohuUser = new User();
            try {
                sohuUser.setUserId(this.getUid() + "");
                sohuUser.setBirthday(this.getBirthday());
                sohuUser.setMail(this.getEmail());
                sohuUser.setNickName(this.getNickName());
                sohuUser.setSmallImage(this.getSmallImg());
                sohuUser.setGender(String.valueOf(this.getGender()));
                sohuUser.setAuthToken(this.getAuthToken());
                sohuUser.setPassport(this.getPassport());
                sohuUser.setMobile(this.getMobile());
                sohuUser.setUtype(this.getUTypeName());

                /* parse privilege */
                List<Login.LoginData.Privilege> privileges = this.getPrivileges();
                // VIP comes from the first privilege with id 3 and expireIn above 0, which sets
                // status 1, copies its time, stores expireIn as a string and stops. If none
                // matches, the last pass sets status 0 and "0" strings. A match on the last entry
                // breaks before that reset.
                if (privileges != null && privileges.size() > 0) {
                    for (int i = 0; i < privileges.size(); i++) {
                        Privilege info = privileges.get(i);
                        long id = info.getId();
                        long expireIn = info.getExpireIn();

                        if (id == 3  && expireIn > 0) {
                            sohuUser.setVipStatus(1);
                            sohuUser.setVipTime(info.getTime());
                            sohuUser.setVipExpireIn(String.valueOf(expireIn));
                            break;
                        }

                        if (i == privileges.size() - 1) {
                            sohuUser.setVipStatus(0);
                            sohuUser.setVipTime("0");
                            sohuUser.setVipExpireIn("0");
                        }
                    }
                } else {
                    // A null or empty list gives the same non-VIP result as a list with no match.
                    sohuUser.setVipStatus(0);
                    sohuUser.setVipTime("0");
                    sohuUser.setVipExpireIn("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return sohuUser;
        }
    }
}
