/*
 * Base class for server reply models. Gson fills returnCode and message from errCode and errMsg,
 * and getMsg turns a reply into one line for the user.
 */
package com.garnotra.ehome.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务器返回的外壳：返回码 errCode（1 为成功）和可选的提示 errMsg；AbsT/AbsL 在此之上带出 result。
 */
public class Abs implements Serializable {

    @SerializedName("errCode")
    public int returnCode;

    @SerializedName("errMsg")
    public String message;

    public Abs(int returnCode, String message) {
        this.returnCode = returnCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return returnCode == 1;
    }

    public int getCode() {
        return returnCode;
    }

    /**
     * 给用户看的提示：先查 ErrorCode 表，查不到用服务器的 errMsg。返回码是 1 却没有可用数据时（如 AbsL 的空列表）算“暂无数据”。
     */
    public String getMsg() {
        // Subclasses can override isSuccess; when one rejects a reply that has code 1, the table
        // lookup uses "0" instead of "1".
        String msg = ErrorCode.getErrorMeg(String.valueOf(returnCode == 1 && !isSuccess() ? 0 : returnCode));
        if (TextUtils.isEmpty(msg)) {
            msg = message;
        }
        // Used when neither the ErrorCode table nor the server gives any text, e.g. code 7 with no
        // match becomes 请求失败(7).
        return TextUtils.isEmpty(msg) ? "请求失败(" + returnCode + ")" : msg;
    }

    @Override
    public String toString() {
        return "Abs{returnCode=" + returnCode + ", message='" + message + "'}";
    }
}
