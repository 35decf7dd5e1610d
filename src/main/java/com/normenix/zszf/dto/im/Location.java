/*
 * Holds one user's position report: online state, address text, coordinates, speed, distance, step
 * count and two type fields. The coordinate setters normalise input, turning null or a value whose
 * whole part is zero into 0.0 and passing anything else through NumberUtil.toDigits, and
 * getAddressDescribe joins address and description into one string.
 */
package com.normenix.zszf.dto.im;

import com.normenix.zszf.utils.NumberUtil;
import com.normenix.zszf.utils.Util;

import java.io.Serializable;

public class Location implements Serializable {

    //用户id
    private String aid;
    //用户是否在线
    private boolean online;
    //地址
    private String address;
    //描述
    private String describe;
    //纬度
    private Double lat;
    //经度
    private Double lng;
    //海拔
    private Double altitude;
    //速度
    private float speed;
    //移动距离
    private float distance;
    //步数
    private int step;
    //机构类型
    private String jglx;

    //类型
    private int type;


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Address "A" with description "B" gives "A(B)"; only "B" gives "B"; only "A" gives "A";
     * neither gives an empty string.
     */
    public String getAddressDescribe() {
        StringBuffer sb = new StringBuffer();
        if (Util.isNotEmpty(address))
            sb.append(address);

        if (Util.isNotEmpty(describe)) {
            if (Util.isNotEmpty(address))
                sb.append("(");

            sb.append(describe);
            if (Util.isNotEmpty(address))
                sb.append(")");
        }
        return sb.toString();
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns null until setLat runs, since the Double field starts unset; after any setLat call
     * it is never null.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        if (lat != null) {
            // intValue truncates toward zero, so any latitude strictly between -1 and 1, such as
            // 0.73 or -0.4, is stored as exactly 0.0.
            if (lat.intValue() == 0) {
                this.lat = 0d;
            } else {
                // Other values go to NumberUtil.toDigits with 10, the same as longitude.
                this.lat = NumberUtil.toDigits(lat, 10);
            }
        } else {
            this.lat = 0d;
        }
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        if (lng != null) {
            if (lng.intValue() == 0) {
                this.lng = 0d;
            } else {
                this.lng = NumberUtil.toDigits(lng, 10);
            }
        } else {
            this.lng = 0d;
        }
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        if (altitude != null) {
            if (altitude.intValue() == 0) {
                this.altitude = 0d;
            } else {
                // Altitude is passed with 2 instead of 10; the same null and whole-part-zero rule
                // applies, so 0.8 is stored as 0.0.
                this.altitude = NumberUtil.toDigits(altitude, 2);
            }
        } else {
            this.altitude = 0d;
        }
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Speed, distance and step are stored unchanged, with no range check.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setJglx(String jglx){this.jglx=jglx;}
    public String getJglx(){return jglx;}
}
