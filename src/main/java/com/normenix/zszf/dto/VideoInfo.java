/*
 * Plain record of one video entry: an id, a type, a ywid reference, and the paths of its image and
 * its video, with no checks. Unlike User it is not Serializable.
 */
package com.normenix.zszf.dto;

/**
 * 视频(SYS_VIDEO)
 */
public class VideoInfo {

    private String id;
    private String type;
    private String ywid;
    /**
     * imgPath and videoPath are independent strings, so either may be null while the other is set.
     */
    private String imgPath;
    private String videoPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYwid() {
        return ywid;
    }

    public void setYwid(String ywid) {
        this.ywid = ywid;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
