/*
 * Serializable detail record of one family member, with the same fid, uid and pid as the list
 * entry plus a group id, nickname, avatar, birthday and gender. Every accessor stores or returns
 * its value as is, with no validation. birthday is kept as an unparsed string.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;

/**
 * 家庭成员详情。gender：1 男，2 女。
 */
public class FamilyInfo implements Serializable {

    private int fid;
    private int uid;
    private int pid;
    /**
     * groupid is a separate field from the typeid of a list entry; nothing in this class links the
     * two.
     */
    private int groupid;
    private String nickname;
    private String faces;
    private String birthday;
    /**
     * Defaults to 0 when never set, which is neither of the two documented values, so readers must
     * allow for it.
     */
    private int gender;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaces() {
        return faces;
    }

    public void setFaces(String faces) {
        this.faces = faces;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Leaves faces out of the printed form.
     */
    @Override
    public String toString() {
        return "FamilyInfo{" +
                "fid=" + fid +
                ", uid=" + uid +
                ", pid=" + pid +
                ", groupid=" + groupid +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                '}';
    }
}
