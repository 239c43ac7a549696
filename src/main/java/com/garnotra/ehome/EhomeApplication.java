/*
 * Holds process-wide state. onCreate stores the instance and initialises both database libraries,
 * DBFlow with AppDataBaseHolder and LitePal, before any screen runs. getInstance and getContextNew
 * depend on onCreate having run. The title is a plain static shared by whoever sets it.
 */
package com.garnotra.ehome;

import android.app.Application;
import android.content.Context;

import com.garnotra.ehome.model.db.AppDataBaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.litepal.LitePal;

/**
 * 应用入口：保存自身实例供各处取 Context，以及设备列表页对话框共用的标题。
 */
public class EhomeApplication extends Application {

    private static EhomeApplication instance;
    private static String title;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(new FlowConfig.Builder(this).addDatabaseHolder(AppDataBaseHolder.class).build());
        LitePal.initialize(this);
    }

    public static EhomeApplication getInstance() {
        return instance;
    }

    public static Context getContextNew() {
        return instance.getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        EhomeApplication.title = title;
    }
}
