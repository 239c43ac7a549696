/*
 * Serializable family group made of a numeric group id, a title and the Family entries in it.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;
import java.util.List;

/**
 * 一个家庭分组及其成员
 */
public class FamilyList implements Serializable {

    private int groupid;
    private String grouptitle;
    /**
     * Not initialised, so it is null until it is set or filled from parsed data, and callers that
     * iterate it must check for null.
     */
    private List<Family> listFrmaily;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public List<Family> getListFrmaily() {
        return listFrmaily;
    }

    public void setListFrmaily(List<Family> listFrmaily) {
        this.listFrmaily = listFrmaily;
    }

    @Override
    public String toString() {
        // Prints each member through Family.toString, which omits faces and the local flags.
        return "FamilyList{" +
                "groupid=" + groupid +
                ", grouptitle='" + grouptitle + '\'' +
                ", listFrmaily=" + listFrmaily +
                '}';
    }
}
