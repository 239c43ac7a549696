/*
 * Mutable status snapshot for a ring device. It holds routing strings (method, to, from), version
 * and name strings, and integer readings for battery, storage, wifi and the alarm_enable and
 * db_light_enable values. Each field has one getter and one setter that pass the value straight
 * through, with no range checks or conversions. The accessors are declared in a different order
 * from the fields.
 */
package com.garnotra.ehome.data.ringbean;

public class RingDeviceInfo
{

    /**
     * String fields stay null until their setter runs, so code that reads versions, names or
     * wifi_config must allow for null.
     */
    private String doorbell_ring_name;
    private String from;
    /**
     * Integer fields start at 0, so a device whose battery_level was never set reads as level 0.
     */
    private int battery_level;
    private String wifi_config;
    private int alarm_enable;
    private String hw_version;
    private String sw_version;
    /**
     * Storage sizes are plain int with no stated unit. Free and total are never checked against
     * each other, so free can exceed total if it was stored that way.
     */
    private int storage_free_size;
    private int battery_status;
    private String method;
    /**
     * db_light_enable, like alarm_enable, is an int rather than a boolean, so any value is kept as
     * given, not only 0 or 1.
     */
    private int db_light_enable;
    private int wifi_level;
    private int doorbell_ring;
    private String to;
    private int storage_total_size;

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public String getSw_version()
    {
        return sw_version;
    }

    public void setSw_version(String sw_version)
    {
        this.sw_version = sw_version;
    }

    public int getBattery_level()
    {
        return battery_level;
    }

    public void setBattery_level(int battery_level)
    {
        this.battery_level = battery_level;
    }

    public int getDoorbell_ring()
    {
        return doorbell_ring;
    }

    public void setDoorbell_ring(int doorbell_ring)
    {
        this.doorbell_ring = doorbell_ring;
    }

    public String getWifi_config()
    {
        return wifi_config;
    }

    public void setWifi_config(String wifi_config)
    {
        this.wifi_config = wifi_config;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public int getAlarm_enable()
    {
        return alarm_enable;
    }

    public void setAlarm_enable(int alarm_enable)
    {
        this.alarm_enable = alarm_enable;
    }

    public String getDoorbell_ring_name()
    {
        return doorbell_ring_name;
    }

    public void setDoorbell_ring_name(String doorbell_ring_name)
    {
        this.doorbell_ring_name = doorbell_ring_name;
    }

    public int getStorage_free_size()
    {
        return storage_free_size;
    }

    public void setStorage_free_size(int storage_free_size)
    {
        this.storage_free_size = storage_free_size;
    }

    public String getMethod()
    {
        return method;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getHw_version()
    {
        return hw_version;
    }

    public void setHw_version(String hw_version)
    {
        this.hw_version = hw_version;
    }

    public int getBattery_status()
    {
        return battery_status;
    }

    public void setBattery_status(int battery_status)
    {
        this.battery_status = battery_status;
    }

    public int getWifi_level()
    {
        return wifi_level;
    }

    public void setWifi_level(int wifi_level)
    {
        this.wifi_level = wifi_level;
    }

    public int getDb_light_enable()
    {
        return db_light_enable;
    }

    public void setDb_light_enable(int db_light_enable)
    {
        this.db_light_enable = db_light_enable;
    }

    public int getStorage_total_size()
    {
        return storage_total_size;
    }

    public void setStorage_total_size(int storage_total_size)
    {
        this.storage_total_size = storage_total_size;
    }
}
