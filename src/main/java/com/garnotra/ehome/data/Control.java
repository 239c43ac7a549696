/*
 * Holds a control string and a row count, both kept as text from the JSON keys control and
 * rowcount. toString prints them together with the unannotated id.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Control implements Serializable {

    private int id;
    @SerializedName("control")
    private String control;
    /**
     * rowcount is a String, so a count arrives unparsed and must be converted before any
     * arithmetic.
     */
    @SerializedName("rowcount")
    private String rowcount;

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    @Override
    public String toString() {
        return "Control{" +
                "id=" + id +
                ", control='" + control + '\'' +
                ", rowcount='" + rowcount + '\'' +
                '}';
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

}
