/*
 * Holds one visible flag, filled by Gson from the JSON key visible and read through getVisible.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckRole implements Serializable {

    private int id;
    @SerializedName("visible")
    private int visible;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

}
