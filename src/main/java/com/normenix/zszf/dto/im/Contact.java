/*
 * Plain holder for one contact: account id, nickname, real name, phone, email, remark and a code,
 * all strings stored without validation or formatting.
 */
package com.normenix.zszf.dto.im;

/**
 * 联系人(CHAT_CONTACTS)
 */
public class Contact {

    /**
     * equals and hashCode are not overridden, so two Contact objects with the same aid are still
     * different keys in a set or map.
     */
    private String aid;
    private String nickname;
    private String name;
    private String tel;
    private String email;
    private String remark;
    private String code;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
