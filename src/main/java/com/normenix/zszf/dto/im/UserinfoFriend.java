/*
 * Extends Basic with two string fields, aid0 and aid1, each with a plain getter and setter.
 */
package com.normenix.zszf.dto.im;

import com.normenix.zszf.dto.Basic;

public class UserinfoFriend extends Basic {

    private String aid0;
    private String aid1;

    public String getAid0() {
        return aid0;
    }

    public void setAid0(String aid0) {
        this.aid0 = aid0;
    }

    public String getAid1() {
        return aid1;
    }

    public void setAid1(String aid1) {
        this.aid1 = aid1;
    }
}
