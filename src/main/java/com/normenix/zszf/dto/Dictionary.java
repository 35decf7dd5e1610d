/*
 * Holds one dictionary entry as six strings with plain getters and setters; implementing
 * Serializable lets it be put into an Intent or Bundle as an extra.
 */
package com.normenix.zszf.dto;

import java.io.Serializable;

/**
 * 字典项
 */
public class Dictionary implements Serializable {

    private String id;
    private String code;
    private String name;
    /**
     * pcode and typecode are free strings; nothing here checks that they match another entry's
     * code.
     */
    private String pcode;
    private String def;
    private String typecode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }
}
