/*
 * Holds the logged-in user's account ids, names, organization, region code and token as plain
 * strings, set and read only through the getters and setters. Every field is a String, so
 * implementing Serializable lets a whole instance be written with Java serialization.
 */
package com.normenix.zszf.dto;

import java.io.Serializable;

/**
 * 登录用户(SSOService.getUser)
 */
public class User implements Serializable {

    /**
     * aid and accountid are separate fields; nothing here derives one from the other, so callers
     * must set each one.
     */
    private String aid;
    private String accountid;
    private String name;
    private String nickname;
    private String orgid;
    private String orgname;
    /**
     * The token is stored exactly as given; this class neither checks nor refreshes it.
     */
    private String token;
    private String regioncode;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }
}
