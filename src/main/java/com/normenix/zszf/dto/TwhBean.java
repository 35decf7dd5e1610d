/*
 * Holds three string fields, an id, a code and a name, each with a getter and setter, plus a
 * readable toString.
 */
package com.normenix.zszf.dto;

public class TwhBean {

    private String id;//主键
    private String twhbm;//编码
    private String twhmc;//名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTwhbm() {
        return twhbm;
    }

    public void setTwhbm(String twhbm) {
        this.twhbm = twhbm;
    }

    public String getTwhmc() {
        return twhmc;
    }

    public void setTwhmc(String twhmc) {
        this.twhmc = twhmc;
    }

    @Override
    public String toString() {
        // Each value is printed inside single quotes, so an unset field shows as id='null'.
        return "TwhBean{" +
                "id='" + id + '\'' +
                ", twhbm='" + twhbm + '\'' +
                ", twhmc='" + twhmc + '\'' +
                '}';
    }
}
