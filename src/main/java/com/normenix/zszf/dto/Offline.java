/*
 * Holds one row as eight strings with plain getters and setters and no checks or defaults.
 */
package com.normenix.zszf.dto;

/**
 * 离线存储(BASE_LXCC)
 */
public class Offline {

    private String id;
    private String rq;
    private String gjnr;
    /**
     * scbj and lx are kept as text, so any value they carry is compared as a string.
     */
    private String scbj;
    private String lx;
    /**
     * service and method share their names with Dataset's fields, while content is one string
     * where Dataset keeps a List of arguments.
     */
    private String service;
    private String method;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getGjnr() {
        return gjnr;
    }

    public void setGjnr(String gjnr) {
        this.gjnr = gjnr;
    }

    public String getScbj() {
        return scbj;
    }

    public void setScbj(String scbj) {
        this.scbj = scbj;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
