package com.garnotra.ehome.data.local;

import android.text.TextUtils;

/**
 * Pairs a string tag with an optional payload object.
 */
public class NoticeEvent {

    private String cls="";
    private Object data;

    public NoticeEvent(String cls) {
        this.cls = cls;
    }

    public NoticeEvent(String cls, Object data) {
        this.cls = cls;
        this.data = data;
    }

    public String getCls() {
        return cls;
    }

    public Object getData() {
        return data;
    }

    /**
     * This overloads Object.equals rather than overriding it. It returns false when cls is null or
     * empty, so new NoticeEvent("").equals("") is false.
     */
    public boolean equals(String cls){
        return !TextUtils.isEmpty(this.cls)&&this.cls.equals(cls);
    }

}
