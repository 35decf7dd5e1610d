/*
 * Plain holder for one member of a chat group: the group's gid, the member's aid, a type string, a
 * name and a remark. Nothing here enforces that a gid and aid pair appears only once.
 */
package com.normenix.zszf.dto.im;

/**
 * 群成员(CHAT_GROUP_USER)
 */
public class GroupUser {

    private String gid;
    private String aid;
    private String type;
    private String name;
    private String remark;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
