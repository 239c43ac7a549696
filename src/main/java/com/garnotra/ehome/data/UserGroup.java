/*
 * Carries a group's title, icon and two numeric type ids, read from JSON via Gson and passed
 * between Android components as a Parcelable. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.garnotra.ehome.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserGroup implements Parcelable {
    private int id;


    /**
     * The JSON keys here are "title" and, below, "icon", so the Java field names differ from the
     * names on the wire.
     */
    @SerializedName("title")
    private String group_title;
    @SerializedName("icon")
    private String group_icon;
    @SerializedName("ptypeid")
    private int ptypeid;
    @SerializedName("typeid")
    private int typeid;

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_icon() {
        return group_icon;
    }

    public void setGroup_icon(String group_icon) {
        this.group_icon = group_icon;
    }
    public int getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(int ptypeid) {
        this.ptypeid = ptypeid;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, icon, ptypeid, then typeid. Swapping any two on this side or in the
     * constructor shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_title);
        dest.writeString(this.group_icon);
        dest.writeInt(this.ptypeid);
        dest.writeInt(this.typeid);
    }

    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        public UserGroup createFromParcel(Parcel source) {
            return new UserGroup(source);
        }

        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };
    /**
     * Reached through CREATOR.createFromParcel. It reads the two strings and then the two ints in
     * the exact order writeToParcel wrote them.
     */
    protected UserGroup(Parcel in) {
        this.group_title = in.readString();
        this.group_icon = in.readString();
        this.ptypeid = in.readInt();
        this.typeid = in.readInt();
    }
}
