/*
 * Plain holder for one group announcement: an id, the gid of its group, the text, creation time
 * and creator fields, and a remark.
 */
package com.normenix.zszf.dto.im;

import java.util.Date;

/**
 * 群公告(CHAT_GROUP_AFFICHE)
 */
public class GroupAffiche {

    private String id;
    private String gid;
    private String content;
    /**
     * The creation time is held twice, as a Date in cts and as a string in cdate. Setting one does
     * not update the other, so callers must keep them in step.
     */
    private Date cts;
    private String cdate;
    /**
     * cuid and caid are both stored as given; this class does not relate them.
     */
    private String cuid;
    private String caid;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCts() {
        return cts;
    }

    public void setCts(Date cts) {
        this.cts = cts;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getCaid() {
        return caid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
