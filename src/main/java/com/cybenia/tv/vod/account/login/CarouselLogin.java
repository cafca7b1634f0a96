/*
 * Response model for the scan-info request made in LoginApi: a status, a message and a data block
 * with a scan result, user info and a state integer. The outer levels have only getters, so their
 * values come from whatever fills the object. LoginApi.handleCarouselLogin checks the status and
 * the scan result, then turns the user info into a database User through
 * UserInfoEntity.getSohuUser. That conversion copies the profile fields and derives the VIP fields
 * from the privilege list.
 */
package com.cybenia.tv.vod.account.login;

import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.utils.Util;

import java.util.List;

public class CarouselLogin {

    /**
     * LoginApi.handleCarouselLogin acts on the data only when this equals 200.
     */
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

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * Its login value is compared with "ok", ignoring case, to decide whether a scan-success
         * event is posted.
         */
        private ScanResult scanResult;
        private UserInfoEntity userInfo;
        private int stateInfo;

        public ScanResult getScanResult() {
            return scanResult;
        }

        public int getStateInfo() {
            return stateInfo;
        }

        /**
         * Fields are package-private with setters, so code in this package can also change them
         * after they are filled.
         */
        public static class ScanResult {
            String login;
            String renew;
            String tpay;

            public String getRenew() {
                return renew;
            }

            public void setRenew(String renew) {
                this.renew = renew;
            }

            public String getTpay() {
                return tpay;
            }

            public void setTpay(String tpay) {
                this.tpay = tpay;
            }

            public String getLogin() {
                return login;
            }

            public void setLogin(String login) {
                this.login = login;
            }
        }

        public static class UserInfoEntity {

            /**
             * Held as an int here, while Login.LoginData keeps uid as a long; both become a string
             * in the User.
             */
            private int uid;
            private String passport;
            private String smallimg;
            private String nickname;
            private String email;
            private int gender;
            private long expire_in;
            private String auth_token;
            private int utype;
            private String birthday;
            private String mobile;
            /**
             * Reuses Login's Privilege type, so both responses share one VIP-derivation rule.
             */
            private List<Login.LoginData.Privilege> privileges;


            public int getUid() {
                return uid;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getSmallimg() {
                return smallimg;
            }

            public String getNickname() {
                return nickname;
            }

            public String getEmail() {
                return email;
            }

            public int getGender() {
                return gender;
            }

            public String getAuth_token() {
                return auth_token;
            }

            public long getExpire_in() {
                return expire_in;
            }

            public String getPassport() {
                return passport;
            }

            public int getUtype() {
                return utype;
            }

            public String getMobile() {
                return mobile;
            }

            public List<Login.LoginData.Privilege> getPrivileges() {
                return privileges;
            }

            /* 将用户信息转换为搜狐账号信息 */
            public User getSohuUser() {
                User sohuUser = new User();
                try {
                    sohuUser.setUserId(this.getUid() + "");
                    sohuUser.setBirthday(this.getBirthday());
                    sohuUser.setMail(this.getEmail());
                    sohuUser.setNickName(this.getNickname());
                    sohuUser.setSmallImage(this.getSmallimg());
                    sohuUser.setGender(String.valueOf(this.getGender()));
                    sohuUser.setAuthToken(this.getAuth_token());
                    sohuUser.setUtype(Util.getUTypeName(this.getUtype()));
                    sohuUser.setPassport(this.getPassport());
                    sohuUser.setMobile(this.getMobile());

                    /* parse privilege */
                    List<Login.LoginData.Privilege> privileges = this.getPrivileges();
                    // The first privilege with id 3 and a positive expireIn sets VIP status 1 and
                    // stops the loop. Example: for [id 1, id 3 expire 0, id 3 expire 86400], the
                    // third entry matches and VipExpireIn becomes "86400". The last-index check
                    // runs after the match test, so a match on the final entry breaks before the
                    // reset. If nothing matches, status 0 and "0" strings are set on the last
                    // pass.
                    if (privileges != null && privileges.size() > 0) {
                        for (int i = 0; i < privileges.size(); i++) {
                            Login.LoginData.Privilege info = privileges.get(i);
                            long id = info.getId();
                            long expireIn = info.getExpireIn();

                            if (id == 3 && expireIn > 0) {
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
                        // A null or empty privilege list gives the same non-VIP values as a list
                        // with no match.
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
}
