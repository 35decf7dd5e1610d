/*
 * Holds an id, an enable value and a value, all strings with plain getters and setters.
 */
package com.normenix.zszf.dto;

/**
 * 系统参数(SYS_PARAMETER)
 */
public class Parameter {

    private String id;
    /**
     * enable is a String, so callers compare text rather than a boolean.
     */
    private String enable;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
