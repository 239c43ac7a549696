/*
 * Holds one brand entry, a numeric id and a display name, filled by Gson from the JSON keys
 * hbrandid and hbrandname and passable as a Serializable object.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeBrand implements Serializable {
    private int id;

    public int getBrandid() {
        return hbrandid;
    }

    public void setBrandid(int hbrandid) {
        this.hbrandid = hbrandid;
    }

    public String getBrandname() {
        return hbrandname;
    }

    public void setBrandname(String hbrandname) {
        this.hbrandname = hbrandname;
    }

    @SerializedName("hbrandid")
    private int hbrandid;

    @SerializedName("hbrandname")
    private String hbrandname;
}
