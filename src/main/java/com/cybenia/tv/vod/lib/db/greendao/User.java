/*
 * Holds one row of the USER table as a mutable bean that UserDao fills from cursor rows and reads
 * when binding statements. Every field is a boxed type so that SQL NULL maps to null, and all
 * fields apart from id and vipStatus are strings stored as TEXT, including the VIP time values.
 */
package com.cybenia.tv.vod.lib.db.greendao;

public class User {

    /**
     * Row key in the _id column; null until the first insert, after which the DAO sets it to the
     * new row id.
     */
    private Long id;
    private String userId;
    /**
     * Maps to a UNIQUE column, so two stored users cannot share the same non-null passport, though
     * several rows may leave it null.
     */
    private String passport;
    private String password;
    private String authToken;
    private String nickName;
    private String smallImage;
    private String mail;
    private String mobile;
    private String birthday;
    private String gender;
    private String utype;
    /**
     * The only numeric field besides id; it is stored as INTEGER and read back with getInt.
     */
    private Integer vipStatus;
    private String vipTime;
    private String vipExpireIn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getVipExpireIn() {
        return vipExpireIn;
    }

    public void setVipExpireIn(String vipExpireIn) {
        this.vipExpireIn = vipExpireIn;
    }
}
