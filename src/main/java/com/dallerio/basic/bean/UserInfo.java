/*
 * Logged-in user profile with 26 String fields, each with a plain getter and setter and no checks,
 * so any value, null included, can be stored. Besides personal details it holds key strings,
 * partner and app identifiers, flags, and a default location code and name. MineFragment reads it
 * to decide whether someone is logged in and what name to show.
 */
package com.dallerio.basic.bean;

/**
 * 登录用户信息
 */
public class UserInfo {
    private String photo;
    /**
     * photoFlag sits beside photo, but nothing in this class links the two values.
     */
    private String photoFlag;
    /**
     * Sex is kept as an id plus a display name; the two setters are independent, so changing one
     * does not update the other.
     */
    private String commConfigSexId;
    /**
     * userId and id are separate fields; MineFragment tests only userId for login, so a blank
     * userId means logged out even when id is set.
     */
    private String userId;
    /**
     * When name is empty, MineFragment shows mobileTel instead, so both fields decide the
     * displayed title.
     */
    private String name;
    private String commConfigSexName;
    private String idNo;
    private String email;
    private String mobileTel;
    /**
     * birthday is plain text; this class does not check its format.
     */
    private String birthday;
    private String securityUserBaseinfoId;
    private String address;
    private String aesUserInfoJson;
    /**
     * defaultLocateCode and defaultLocateName form a code and name pair with independent setters,
     * so a caller updating the location must set both to keep them matching.
     */
    private String defaultLocateCode;
    private String defaultLocateName;
    private String pmi;
    private String password;
    private String id;
    private String privateKey;
    private String publicKey;
    private String partner;
    private String partnerName;
    private String appType;
    private String appId;
    private String alipayPublicKey;
    private String rnsbFlag;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoFlag() {
        return photoFlag;
    }

    public void setPhotoFlag(String photoFlag) {
        this.photoFlag = photoFlag;
    }

    public String getCommConfigSexId() {
        return commConfigSexId;
    }

    public void setCommConfigSexId(String commConfigSexId) {
        this.commConfigSexId = commConfigSexId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommConfigSexName() {
        return commConfigSexName;
    }

    public void setCommConfigSexName(String commConfigSexName) {
        this.commConfigSexName = commConfigSexName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSecurityUserBaseinfoId() {
        return securityUserBaseinfoId;
    }

    public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
        this.securityUserBaseinfoId = securityUserBaseinfoId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAesUserInfoJson() {
        return aesUserInfoJson;
    }

    public void setAesUserInfoJson(String aesUserInfoJson) {
        this.aesUserInfoJson = aesUserInfoJson;
    }

    public String getDefaultLocateCode() {
        return defaultLocateCode;
    }

    public void setDefaultLocateCode(String defaultLocateCode) {
        this.defaultLocateCode = defaultLocateCode;
    }

    public String getDefaultLocateName() {
        return defaultLocateName;
    }

    public void setDefaultLocateName(String defaultLocateName) {
        this.defaultLocateName = defaultLocateName;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAlipayPublicKey() {
        return alipayPublicKey;
    }

    public void setAlipayPublicKey(String alipayPublicKey) {
        this.alipayPublicKey = alipayPublicKey;
    }

    public String getRnsbFlag() {
        return rnsbFlag;
    }

    public void setRnsbFlag(String rnsbFlag) {
        this.rnsbFlag = rnsbFlag;
    }
}
