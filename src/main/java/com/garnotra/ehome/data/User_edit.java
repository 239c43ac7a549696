/*
 * Holds five string fields, imgname, bucket, aliyun, src and type. Gson fills each one from the
 * JSON key of the same name, and the class is Serializable so the whole record can be passed as
 * one object.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User_edit implements Serializable {
    private int id;
    /**
     * Each SerializedName repeats its field's own name, so renaming a Java field here leaves the
     * JSON key unchanged.
     */
    @SerializedName("imgname")
    private String imgname;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("aliyun")
    private String aliyun;
    @SerializedName("src")
    private String src;
    @SerializedName("type")
    private String type;

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAliyun() {
        return aliyun;
    }

    public void setAliyun(String aliyun) {
        this.aliyun = aliyun;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
