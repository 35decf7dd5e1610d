/*
 * Plain holder for one mediator record: an id, a tjybm code, a twhid reference and xm, all strings
 * set and read without checks or defaults.
 */
package com.normenix.zszf.dto.im;

/**
 * 调解员(SYS_TJY)
 */
public class TjyBean {

    private String id;
    private String tjybm;
    private String twhid;
    private String xm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTjybm() {
        return tjybm;
    }

    public void setTjybm(String tjybm) {
        this.tjybm = tjybm;
    }

    public String getTwhid() {
        return twhid;
    }

    public void setTwhid(String twhid) {
        this.twhid = twhid;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
