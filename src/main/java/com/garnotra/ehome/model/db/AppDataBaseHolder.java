/*
 * Builds the DBFlow database definition for AppDataBase and attaches the model adapters for its
 * six tables, three from this package and three ring-device info types. Each adapter receives this
 * holder both when it is built and when it is added.
 */
package com.garnotra.ehome.model.db;

import com.garnotra.ehome.data.ringbean.AddFailInfo_Adapter;
import com.garnotra.ehome.data.ringbean.DeleteFailInfo_Adapter;
import com.garnotra.ehome.data.ringbean.RingDeviceListInfo_Adapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * AppDataBase 的全部表，在 EhomeApplication 里交给 FlowManager.init（DBFlow 注解处理器生成的那份清单）。
 */
public final class AppDataBaseHolder extends DatabaseHolder {

    public AppDataBaseHolder() {
        // Name and version are read from AppDataBase, so this class holds no copy of either.
        DatabaseDefinition database = new DatabaseDefinition(AppDataBase.NAME, AppDataBase.VERSION);
        database.addModelAdapter(new BoxIRModel_Adapter(this), this);
        database.addModelAdapter(new ControlModel_Adapter(this), this);
        database.addModelAdapter(new IntypeidModelF_Adapter(this), this);
        database.addModelAdapter(new RingDeviceListInfo_Adapter(this), this);
        database.addModelAdapter(new AddFailInfo_Adapter(this), this);
        database.addModelAdapter(new DeleteFailInfo_Adapter(this), this);
    }
}
