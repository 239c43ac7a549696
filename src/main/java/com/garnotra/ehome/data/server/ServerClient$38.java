/*
 * Handles the server's list of infrared panel types and decides whether the local IntypeidModelF
 * table must be rebuilt. On a successful response, an Rx chain unwraps the data, drops empty lists
 * and compares the result with the local rows. Only when that check asks for a refresh is an io
 * worker scheduled, which clears the table, stores the new types through
 * serverClient.updateIntypeidModel and then calls DbUtil.downloadHTMLControl, in that order.
 * Failures are only logged.
 */
package com.garnotra.ehome.data.server;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.garnotra.ehome.data.AbsT;
import com.garnotra.ehome.data.Infrared;
import com.garnotra.ehome.data.InfraredType;
import com.garnotra.ehome.model.db.DbUtil;
import com.garnotra.ehome.model.db.IntypeidModelF;
import com.garnotra.ehome.model.db.IntypeidModelF_Table;
import com.garnotra.ehome.utils.Log;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

class ServerClient$38 implements Callback<AbsT<List<InfraredType>>> {

    private final ServerClient serverClient;

    ServerClient$38(ServerClient serverClient) {
        this.serverClient = serverClient;
    }

    @Override
    public void success(AbsT<List<InfraredType>> infraredType, Response response) {
        if (infraredType.isSuccess()) {
            Log.i("testq", "inf1");

            // With no subscribeOn, the filters and their database queries run synchronously on the
            // thread that delivers this callback, and an exception there goes to the error handler
            // at the end of the chain.
            Observable.just(infraredType).filter(result -> infraredType.isSuccess())
                    .map(result -> result.data)
                    .filter(infraredTypes -> {
                        return infraredTypes != null && infraredTypes.size() > 0;
                    })
                    .filter(infraredTypes -> {
                        //若远程红外面板与本地存在不一致，则需要刷新
                        List<IntypeidModelF> localIntypeidModels = SQLite.select().from(IntypeidModelF.class).queryList();
                        // An empty local table always forces a refresh.
                        if (localIntypeidModels.size() != 0) {
                            int count = 0;
                            for (InfraredType indta : infraredTypes) {
                                // Types with a null or empty infraredlist add nothing to the
                                // count.
                                if (indta.getInfraredlist() == null || indta.getInfraredlist().size() <= 0) {
                                    continue;
                                }

                                List<Infrared> list = indta.getInfraredlist();
                                count += list.size();
                                for (Infrared infrared : list) {
                                    IntypeidModelF model = SQLite.select(IntypeidModelF_Table.version)
                                            .from(IntypeidModelF.class).where(IntypeidModelF_Table.etype.eq(infrared.getEtype())).querySingle();
                                    // A remote entry whose etype has no local row, or whose
                                    // version is newer, forces a refresh at once and stops the
                                    // counting.
                                    if (model == null || infrared.getVersion() > model.getVersion()) {
                                        return true;
                                    }
                                }

                            }
                            Log.i("testq", "本地控制面板包_" + localIntypeidModels.size() + "远程面板_" + count);
                            // When no version is newer, only the totals are compared. For example,
                            // 5 local rows against remote lists of 2 and 3 entries gives count 5
                            // and no refresh, while remote lists totalling 4 trigger one.
                            if (count != localIntypeidModels.size()) {
                                Log.i("testq", "需要更新本地控制面板包+远程面板量:");
                                return true;
                            } else {
                                Log.i("testq", "无需更新本地控制面板包");
                                return false;
                            }
                        } else {
                            Log.i("testq", "需要更新本地控制面板包，本地数据库为空");
                            return true;
                        }
                    })
                    .subscribe(infraredTypes -> {
                                Log.i("testq", "更新本地控制面板包成功");
                                final Scheduler.Worker worker = Schedulers.io().createWorker();
                                worker.schedule(new Action0() {
                                    @Override
                                    public void call() {
                                        try {
                                        //更新本地数据
                                        Delete.table(IntypeidModelF.class);
                                        serverClient.updateIntypeidModel(infraredTypes);
                                        //下载远程面板
                                        DbUtil.downloadHTMLControl(serverClient.context);
                                        } finally {
                                            // Unsubscribing in finally releases the worker even if
                                            // the update or the download throws; such exceptions
                                            // are not passed to the error handler below.
                                            worker.unsubscribe();
                                        }
                                    }
                                });
                            }
                            , throwable -> Log.i("testq", "更新本地控制面板包异常"));

        }
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e("testq", "添加遥控面板出错");
    }
}
