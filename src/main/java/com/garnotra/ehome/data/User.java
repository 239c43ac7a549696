/*
 * Read-only user model filled by Gson from the keys named in @SerializedName; it has no setters,
 * so its values come only from parsing.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录和用户信息接口返回的用户：id、帐号、昵称、头像地址和安保状态（0 撤防，1 布防）。
 */
public class User implements Serializable {

    @SerializedName("uid")
    private int uid;

    @SerializedName("username")
    private String username;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("faces")
    private String faces;

    /**
     * Kept as a plain int, so any value other than 0 or 1 passes through unchecked.
     */
    @SerializedName("safe")
    private int safe;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaces() {
        return faces;
    }

    public int getSafe() {
        return safe;
    }

    @Override
    public String toString() {
        // Includes the avatar string and the safe state in the printed form.
        return "User{uid=" + uid + ", username='" + username + "', nickname='" + nickname + "', faces='" + faces
                + "', safe=" + safe + '}';
    }
}
