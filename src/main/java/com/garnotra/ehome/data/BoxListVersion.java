package com.garnotra.ehome.data;

/**
 * Plain mutable holder for a device's id, number, version and refresh count, set and read through
 * accessors. It has no serialization annotations or interface, so any field-name mapping uses
 * eqment_id, version, refreshtimes and eqmnumber exactly as written.
 */
public class BoxListVersion {
    private int eqment_id;
    private int version;
    private int refreshtimes;
    private String eqmnumber;

    public void setEqment_id(int eqment_id) {
        this.eqment_id = eqment_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRefreshtimes(int refreshtimes) {
        this.refreshtimes = refreshtimes;
    }

    public void setEqmnumber(String eqmnumber) {
        this.eqmnumber = eqmnumber;
    }

    public int getEqment_id() {
        return eqment_id;
    }

    public int getVersion() {
        return version;
    }

    public int getRefreshtimes() {
        return refreshtimes;
    }

    public String getEqmnumber() {
        return eqmnumber;
    }
}
