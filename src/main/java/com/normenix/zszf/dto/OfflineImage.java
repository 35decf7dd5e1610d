/*
 * Mutable holder for an offline photo record with six string fields, among them an id and a file
 * path, each read and written through a plain getter and setter.
 */
package com.normenix.zszf.dto;

//离线照片
public class OfflineImage {

    private String id;
    private String lxccid;
    /**
     * The path is stored as given; nothing here checks that it names an existing file.
     */
    private String path;
    private String bm;
    private String param;
    private String lx;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLxccid() {
        return lxccid;
    }

    public void setLxccid(String lxccid) {
        this.lxccid = lxccid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }
}
