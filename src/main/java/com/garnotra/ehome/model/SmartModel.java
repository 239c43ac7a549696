package com.garnotra.ehome.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a scene mode saved locally; its devices are SmartEqmentModel rows with the same mid.
 */
public class SmartModel extends DataSupport {
    private int mid;
    private String uid;
    private String title;
    private String image;
    /** 创建时间（毫秒） */
    private String tiems;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTiems(String tiems) {
        this.tiems = tiems;
    }
}
