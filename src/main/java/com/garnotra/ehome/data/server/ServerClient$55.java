/*
 * Sends a create-file command for one box. It resets serverClient.msgCount, signs the uid, boxId
 * and boxnumber through ServerClient.getKey, and calls the createfile endpoint. On a successful
 * result it waits one second on an io worker and then asks SocketIOUtil to create the file,
 * passing the progress dialog along. On error it cancels the dialog if it is still showing.
 */
package com.garnotra.ehome.data.server;

import android.app.ProgressDialog;

import com.garnotra.ehome.data.CreateFileParams;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SocketIOUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class ServerClient$55 implements Action1<CreateFileParams> {

    private final ServerClient serverClient;
    private final ProgressDialog progressDialog;

    ServerClient$55(ServerClient serverClient, ProgressDialog progressDialog) {
        this.serverClient = serverClient;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(CreateFileParams fileParams) {
        Log.i("testq", "配置文件：30s一次");

        Map<String, Object> params = new HashMap<String, Object>();
        serverClient.msgCount = 0;

        Log.i("testq1", fileParams.toString());
        // Falls back to ServerClient.uid when the params carry no box uid.
        params.put("uid", fileParams.getBoxUid() == null ? ServerClient.uid : fileParams.getBoxUid());
        params.put("boxId", fileParams.getBoxid());
        params.put("boxnumber", fileParams.getBoxnumber());
        final ServerClient.RestService service = ServerClient.mServerAdapter.create(ServerClient.RestService.class);
        service.createfile(ServerClient.getKey(params))
                .filter(result -> result.isSuccess())
                .subscribe((result) -> {
                    Log.i("testq", "发送更新配置文件命令状态" + ServerClient.uid + "_" + fileParams.getBoxid() + "_" + fileParams.getBoxnumber());
                    final Scheduler.Worker worker = Schedulers.io().createWorker();
                    worker.schedule(new Action0() {
                        @Override
                        public void call() {
                            try {
                                // Uses ServerClient.uid, not the box uid sent above, and parses it
                                // as an int, so a uid that is not numeric throws
                                // NumberFormatException inside this task.
                                SocketIOUtil.getInstance(serverClient.context).createFile(Integer.parseInt(ServerClient.uid), fileParams.getBoxid(), fileParams.getBoxnumber(), progressDialog);
                            } finally {
                                worker.unsubscribe();
                            }
                        }
                    }, 1L, TimeUnit.SECONDS);

                }, (throwable) -> {
                    Log.i("testq", "发送更新配置文件命令状态失败1");
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                });

    }
}
