/*
 * Carries the identity and organization of the person currently logged in, as strings plus one
 * boolean flag. It is Serializable because all fields are Strings or a primitive.
 */
package com.normenix.zszf.dto;

import java.io.Serializable;

/**
 * 当前登录的执法人员信息
 */
public class Zszfxx implements Serializable {

    private String aid;
    private String name;
    private String nickname;
    private String orgid;
    private String orgname;
    /**
     * sfUser is a primitive boolean, so an instance where it was never set reads false, not null.
     * Its getter uses the isX form that bean tools expect.
     */
    private boolean sfUser;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public boolean isSfUser() {
        return sfUser;
    }

    public void setSfUser(boolean sfUser) {
        this.sfUser = sfUser;
    }
}
