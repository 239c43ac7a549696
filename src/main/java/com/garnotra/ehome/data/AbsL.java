/*
 * Response wrapper whose "result" array Gson reads into list; isSuccess also requires that list be
 * non-null and non-empty.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 封装对象，包括返回码、返回消息，以及返回列表的一个父类
 */

public class AbsL<T> extends Abs {

    @SerializedName("result")
    public List<T> list;

    public AbsL(int returnCode, String message) {
        super(returnCode, message);
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && list != null && !list.isEmpty();
    }
}
