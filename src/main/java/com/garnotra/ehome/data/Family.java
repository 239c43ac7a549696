/*
 * Serializable entry of the family management list, holding ids, relation type, names and an
 * avatar string from the server, plus two flags computed locally. Because ismain and ismy are
 * transient, both Java serialization and Gson's default settings drop them. They read false after
 * a round trip and must be worked out again against the current user. Their accessors are named
 * ismain() and ismy() rather than bean-style getters.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;

/**
 * 家庭成员（成员管理列表的一项）。pid 是主账号的 uid：uid == pid 即为主账号。
 */
public class Family implements Serializable {

    private int fid;
    private int uid;
    private int pid;
    /**
     * 成员关系（UserGroup 的 typeid）
     */
    private int typeid;
    private String nickname;
    private String username;
    private String faces;
    /**
     * 是否主账号、是否自己：本地按当前用户算出，不来自服务器
     */
    private transient boolean ismain;
    private transient boolean ismy;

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

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFaces() {
        return faces;
    }

    public void setFaces(String faces) {
        this.faces = faces;
    }

    /**
     * Returns the locally computed flag, which stays false on this instance until setIsmain is
     * called.
     */
    public boolean ismain() {
        return ismain;
    }

    public void setIsmain(boolean ismain) {
        this.ismain = ismain;
    }

    /**
     * Like ismain, this flag is false until setIsmy is called, and it is lost on serialization.
     */
    public boolean ismy() {
        return ismy;
    }

    public void setIsmy(boolean ismy) {
        this.ismy = ismy;
    }

    /**
     * Prints ids and names only; faces and the two local flags are omitted.
     */
    @Override
    public String toString() {
        return "Family{" +
                "fid=" + fid +
                ", uid=" + uid +
                ", pid=" + pid +
                ", typeid=" + typeid +
                ", nickname='" + nickname + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
