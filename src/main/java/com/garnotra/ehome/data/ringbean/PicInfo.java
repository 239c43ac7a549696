package com.garnotra.ehome.data.ringbean;

/**
 * One saved snapshot: url is the file path; isdelete marks it for deletion.
 */
public class PicInfo {

    private String url;
    private boolean isdelete;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }
}
