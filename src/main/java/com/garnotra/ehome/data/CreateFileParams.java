/*
 * Bundles a box id, a box number, an inum value and a box uid into one parameter object. It can be
 * built in one step with the four-argument constructor, or created empty and filled through
 * setters. toString prints all four fields.
 */
package com.garnotra.ehome.data;

public class CreateFileParams {

    private int boxid;
    private String boxnumber;
    private int inum;
    private String boxUid;

    @Override
    public String toString() {
        return "CreateFileParams{" +
                "boxid=" + boxid +
                ", boxnumber='" + boxnumber + '\'' +
                ", inum=" + inum +
                ", boxUid='" + boxUid + '\'' +
                '}';
    }

    /**
     * Leaves boxid and inum at 0 and both strings null until the setters run.
     */
    public CreateFileParams() {
    }

    public CreateFileParams(int boxid, String boxnumber, int inum, String boxUid) {
        this.boxid = boxid;
        this.boxnumber = boxnumber;
        this.inum = inum;
        this.boxUid = boxUid;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }

    public int getInum() {
        return inum;
    }

    public void setInum(int inum) {
        this.inum = inum;
    }

    public String getBoxUid() {
        return boxUid;
    }

    public void setBoxUid(String boxUid) {
        this.boxUid = boxUid;
    }
}
