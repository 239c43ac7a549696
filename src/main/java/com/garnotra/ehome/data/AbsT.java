/*
 * Response wrapper that Gson fills with one "result" object in data and a "Data" array of version
 * entries in date; toString prints both fields. Data is a non-static inner class, so code building
 * one outside deserialization needs an enclosing AbsT, written as outer.new Data().
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 封装对象，包括返回码、返回消息，以及返回是对象的一个父类
 */

public class AbsT<T> extends Abs {

    @Override
    public String toString() {
        return "AbsT{" +
                "data=" + data +
                ", date=" + date +
                '}';
    }

    @SerializedName("result")
    public T data;

    /**
     * The JSON key is the capitalized "Data", a separate key from "result", and the field is named
     * date.
     */
    @SerializedName("Data")
    public List<Data> date;

    public class Data {
        public String version;

        public long refreshtimes;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public long getRefreshtimes() {
            return refreshtimes;
        }

        public void setRefreshtimes(long refreshtimes) {
            this.refreshtimes = refreshtimes;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "version='" + version + '\'' +
                    ", refreshtimes=" + refreshtimes +
                    '}';
        }
    }

    public AbsT(int returnCode, String message) {
        super(returnCode, message);
    }
}
