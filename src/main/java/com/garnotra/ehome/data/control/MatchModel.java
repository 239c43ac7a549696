package com.garnotra.ehome.data.control;

/**
 * Bundles the values for one control match: a box serial, an int type, control, intype and action
 * ids, brand and content row values, an int key and a controller value.
 */
public class MatchModel {

    /**
     * These fields have package access, so any class in data.control can read or write them
     * directly without going through the accessors below.
     */
    String boxsn;
    int type;
    String controlId;
    String intypeid;
    /**
     * brandrows is an int while incontentrows is a String, so the two row values are not
     * interchangeable and need separate handling.
     */
    int brandrows;
    String incontentrows;
    String actionId;
    int key;
    String controllervalue;

    public String getBoxsn() {
        return boxsn;
    }

    public void setBoxsn(String boxsn) {
        this.boxsn = boxsn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getIntypeid() {
        return intypeid;
    }

    public void setIntypeid(String intypeid) {
        this.intypeid = intypeid;
    }

    public int getBrandrows() {
        return brandrows;
    }

    public void setBrandrows(int brandrows) {
        this.brandrows = brandrows;
    }

    public String getIncontentrows() {
        return incontentrows;
    }

    public void setIncontentrows(String incontentrows) {
        this.incontentrows = incontentrows;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getControllervalue() {
        return controllervalue;
    }

    public void setControllervalue(String controllervalue) {
        this.controllervalue = controllervalue;
    }
}
