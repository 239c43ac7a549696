/*
 * Builds a scene-mode screen: the user picks a cover picture, enters a name, selects devices from
 * a list, and sets each device's target state. Then the mode is sent to the server. Server calls
 * report back as NoticeEvents on the main thread, and onEventMainThread dispatches them by which
 * string the event equals. On start, the device and box lists are requested. The device list fills
 * the adapter, and the cover is compressed and uploaded to obtain an image address. On OK, addMode
 * sends the mode, and a successful add triggers CreateFile and then a socket createFile for every
 * box. A successful socket reply closes the screen.
 */
package com.garnotra.ehome.ui.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.Mode_add;
import com.garnotra.ehome.data.User_edit;
import com.garnotra.ehome.data.local.DbUtils;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.view.SwitchButton;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeModeAddActivity1 extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Bound to the same view id as mode_linear_bac; tapping it opens the picture-source dialog.
     */
    ImageView add_pic;
    /**
     * Maps a list position to false for each device kept by showEqmentList.
     */
    HashMap<Integer,Boolean> isSeleted;
    /**
     * Created in showEqmentList; it reads from, and shows, the eqments list itself.
     */
    EqmentsAdapter eqmentsAdapter;
    /**
     * Server address of the uploaded cover, taken from the upload reply; addMode refuses to send
     * while it is still null.
     */
    String img = null;
    /**
     * Devices the user has ticked; created in InitData before any row can be drawn or tapped, and
     * read both by the adapter for the tick icon and by addMode for the payload.
     */
    List<Eqment> pickedEqments = null;
    /**
     * Devices read from the local database, minus types 4 and 5; the adapter shares this same
     * list.
     */
    List<Eqment> eqments = null;
    /**
     * Loading dialog shown around each server request and dismissed by the matching success or
     * failure branch.
     */
    ZDialong dd;
    /**
     * JSON array of the Mode_add entries, built just before AddMode is called.
     */
    private String strJson;
    /**
     * One Mode_add per picked device, rebuilt on every OK tap, so repeated taps never add
     * duplicates.
     */
    private List<Mode_add> eqmentsList;
    /**
     * Picked devices passed to AddMode along with the JSON; cleared and refilled in step with
     * eqmentsList.
     */
    public List<Eqment> selectedEqment = new ArrayList<Eqment>();
    EditText etTitle;
    Button btn_ok;
    /**
     * Boxes gathered from each successful box-list reply; a box's position here is the index sent
     * with CreateFile and read back from its reply.
     */
    private List<Eqment> listBoxs ;
    private ListView listControl;
    /**
     * Target file for the camera shot, set before the camera starts and read when request code 2
     * returns.
     */
    private File imgFile;
    private Dialog dialog;
    private ImageView mode_linear_bac;
    private BitmapUtils bitmapUtils;
    /**
     * Counts box-list requests: it starts at 1 and each failure retries while it is below 3. The
     * first request and two retries therefore make at most three requests in all.
     */
    private int boxListRetry = 1;
    @Override
    public void home() {
        super.home();
        finish();
    }

    @Override
    protected boolean hasBack() {
        return true;
    }

    @Override
    protected void setABar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.fragment_home_mode_add);
        setTitle(R.string.mode_device_add);
        setBackRes(R.drawable.actionbar_arrow_left);
        InitView();
        InitData();
    }

    /**
     * Looks up the views and creates the helpers and collections that later callbacks rely on;
     * nothing here touches the network.
     */
    private void InitView() {
        dd = ZDialong.getInstance(mContext);
        add_pic = (ImageView) findViewById(R.id.mode_linear_bac);
        add_pic.setOnClickListener(this);
        // Created before any box-list reply can arrive, so the success branch can append to it.
        listBoxs = new ArrayList<>();
        mode_linear_bac = (ImageView) findViewById(R.id.mode_linear_bac);
        btn_ok = (Button)findViewById(R.id.mode_add_ok);
        btn_ok.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.mode_edit_name);
        listControl = (ListView) findViewById(R.id.mode_add_control_list);
        bitmapUtils = new BitmapUtils(mContext);
        isSeleted = new HashMap<Integer, Boolean>();
    }

    /**
     * Starts both server requests and shows the loading dialog; each result comes back through
     * onEventMainThread.
     */
    private void InitData() {
        pickedEqments = new ArrayList<Eqment>();
        // The tag string passed here is what the reply event equals, and it selects the
        // list-success branch.
        ServerClient.newInstance(mContext).GetEqmentList("HomeModeAddActivity1GetEqmentList");
        ServerClient.newInstance(HomeModeAddActivity1.this).GetBoxList();
        // Dismissed by the device-list success or failure branch or by a network error; a box-list
        // reply leaves it showing.
        dd.show();
    }

    @SuppressWarnings("unchecked")
    private void showEqmentList() {
        try {
            eqments = DbUtils.create(this).findAll(Eqment.class);
            if (eqments != null) {
                // Walks from the end, so remove(i) shifts only entries that have already been
                // visited.
                for (int i = eqments.size() - 1; i >= 0; i--) {
                    if (eqments.get(i).getEtype() == 4 || eqments.get(i).getEtype() == 5) {
                        eqments.remove(i);
                    } else {
                        isSeleted.put(i, false);
                    }
                }
                Log.e("isSeleted***************************************："+isSeleted);
                eqmentsAdapter = new EqmentsAdapter(eqments);
                // When findAll returns null no adapter is set and the list stays empty; any
                // exception is only printed.
                listControl.setAdapter(eqmentsAdapter);
                eqmentsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_linear_bac:
                showDialog();
                break;
            case R.id.mode_add_ok:
                addMode();
                break;
        }
    }

    // 选择封面图片来源的对话框
    private void showDialog() {
        // Builds a dialog with camera, gallery and cancel options; each option dismisses the
        // dialog before doing its work.
        dialog = new Dialog(HomeModeAddActivity1.this, R.style.selectorDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_brand_list, null);
        TextView iscamere = (TextView) view.findViewById(R.id.iscamere);
        TextView ispicture = (TextView) view.findViewById(R.id.ispicture);
        TextView isCancel = (TextView) view.findViewById(R.id.isCancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iscamere:// 相机
                        dialog.dismiss();
                        // The camera starts only when external storage is mounted; otherwise the
                        // tap just closes the dialog.
                        String savePath = getSDPath();
                        if (!TextUtils.isEmpty(savePath)) {
                            // Named after the current time in milliseconds, so each shot gets its
                            // own file in the storage root.
                            imgFile = new File(savePath, System.currentTimeMillis() + ".png");
                            Uri uri = Uri.fromFile(imgFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra("orientation", 0);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // With EXTRA_OUTPUT set, the picture is written to imgFile, which is
                            // why result code 2 reads imgFile and not the returned intent.
                            startActivityForResult(intent, 2);
                        }
                        break;
                    case R.id.ispicture:// 图库
                        dialog.dismiss();
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 1: the gallery returns a content URI in the result intent.
                        startActivityForResult(intent2, 1);
                        break;
                    case R.id.isCancel:// 取消
                        dialog.dismiss();
                        break;
                }
            }
        };
        iscamere.setOnClickListener(clickListener);
        ispicture.setOnClickListener(clickListener);
        isCancel.setOnClickListener(clickListener);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Log.e("---onActivityResult1");
                    getContentResolver();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Resolves the picked content URI to a file path through the DATA column; a
                    // null cursor or a null path ends the case with nothing uploaded.
                    Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    if (path == null) {
                        break;
                    }
                    saveBitmapFile(new File(path));
                    break;
                case 2:
                    try {
                        Log.e("---onActivityResult2");
                        // imgFile was set by the camera branch; any failure is only printed.
                        saveBitmapFile(imgFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 压缩图片并上传
     */
    public void saveBitmapFile(File file) {
        // Inserts the file into MediaStore, reopens it as a stream through the returned URI,
        // compresses it with BitmapUtil.comp, saves the result under a millisecond-time name, and
        // uploads that file. The upload reply arrives as the HomeModeAddActivity1UpLode event.
        try {
            // insertImage returns null when it fails, and Uri.parse(null) then throws; the catch
            // below reports that as the same toast as an oversized picture.
            Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
            ContentResolver cr = getContentResolver();
            InputStream imgIS = cr.openInputStream(imgUri);
            Bitmap bitmap = BitmapUtil.comp(imgIS);
            String path = BitmapUtil.saveBitmap(mContext, bitmap, System.currentTimeMillis() + "");
            Log.e("---------------path--------" + path);
            // An empty saved path is treated as a failed compression and reported with a toast,
            // without uploading.
            if (!TextUtils.isEmpty(path)) {
                ServerClient.newInstance(mContext).UpLoad(new File(path), "HomeModeAddActivity1UpLode");
                dd.show();
            }else{
                ToastUtil.show(mContext, "图片过大，不宜上传");
            }
        } catch (Exception e) {
            ToastUtil.show(mContext, "图片过大，不宜上传");
            e.printStackTrace();
        }
    }

    /**
     * Returns the external storage root as a string, or an empty string when storage is not
     * mounted, which callers check with isEmpty.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            Log.e("sdDir================================>>" + sdDir.toString());
        }
        return sdDir == null ? "" : sdDir.toString();
    }

    /**
     * Created while the activity is built on the main thread, so its delayed runnables run there
     * too.
     */
    private final Handler addModeHandler = new Handler();

    /**
     * Checks the cover first and the name second, then snapshots the picked devices into Mode_add
     * entries with delay 0. The title check only rejects an exactly empty string, so a name of
     * spaces passes.
     */
    private void addMode(){
        if(img == null){
            ToastUtil.show(HomeModeAddActivity1.this, "请先设置封面图片");
        }else if(etTitle.getText().toString().equals("")){
            ToastUtil.show(HomeModeAddActivity1.this, "情景模式名称不能为空");
        }else {
            eqmentsList = new ArrayList<Mode_add>();
            selectedEqment.clear();
            if (pickedEqments != null) {
                for (Eqment eqment : pickedEqments) {
                    Mode_add mode_add = new Mode_add();
                    mode_add.setEqment_id(eqment.getEqmentid());
                    // The status is copied now, at OK time, so the value used is whatever the last
                    // row tap or switch change left on the device.
                    mode_add.setStatus(eqment.getStatus());
                    mode_add.setDelay(0);
                    eqmentsList.add(mode_add);
                    selectedEqment.add(eqment);
                }
            }
            // The selection is checked and sent one second after the last tap, on the main thread.
            // An empty selection only shows a toast, and no request is made.
            addModeHandler.removeCallbacksAndMessages(null);
            addModeHandler.postDelayed(new Runnable() {
                public void run() {
                    if(eqmentsList != null && eqmentsList.size() != 0){

                        Log.e("------选择的设备数量*serverlist.size()："+eqmentsList.size());
                        Gson gson = new Gson();
                        // Serialises the whole list at once; for two picked devices the JSON is an
                        // array of two objects.
                        strJson = gson.toJson(eqmentsList);

                        dd.show();
                        // The title is read again when the runnable runs, one second later. dd
                        // stays visible until a failure branch or the final socket reply dismisses
                        // it.
                        ServerClient.newInstance(mContext).AddMode(etTitle.getText().toString(), img, strJson, selectedEqment);
                    }else{
                        ToastUtil.show(mContext, "请先选择设备");
                    }
                }
            }, 1000);
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * EventBus delivers each NoticeEvent here on the main thread. The branches chain the flow: the
     * device list, then the add, then CreateFile for each box, then a socket createFile for each
     * box, then a close on success.
     */
    public void onEventMainThread(NoticeEvent event) {
        // Device-list success: the rows are now read from the local database and the loading
        // dialog is closed.
        if (event.equals("HomeModeAddActivity1GetEqmentList")) {
            showEqmentList();
            dd.dismiss();
        } else if (event.equals("HomeModeAddActivity1GetEqmentListfalse")) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        }else if(event.equals(Constants.MSG_NET_WRONG)){
            dd.dismiss();
            ToastUtil.show(mContext, getString(R.string.login_error));
        }else if(event.equals(Constants.MSG_ADDMODE_TRUE)){
                        if (listBoxs.isEmpty()) {
                            dd.dismiss();
                            ToastUtil.show(mContext.getApplicationContext(), "获取配置文件失败,请删除设备后重新添加");
                        }
                        for (int i = 0;i< listBoxs.size();i++){

                            Log.e("----------------------执行ServerClient-createFile");
                            ServerClient.newInstance(mContext).CreateFile(listBoxs.get(i).getEqmentid(),listBoxs.get(i).getEqmentnumber(),i,"HomeModeAddActivity1");
                        }
        } else if (event.equals(Constants.MSG_ADDMODE_FALSE)) {
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        }else if (event.equals(Constants.MSG_GETBOXLIST_TRUE)) {
            try {
                List<Eqment> eqments = (List<Eqment>) event.getData();
                if (eqments != null && eqments.size() >= 1) {
                    for (int i = 0; i < eqments.size(); i++) {
                        listBoxs.add(eqments.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (event.equals(Constants.MSG_GETBOXLIST_FALSE)) {
            // Failure: while fewer than three requests have been made, a new thread waits five
            // seconds and asks again, and the reply comes back through this same handler.
            if (boxListRetry < 3) {
                boxListRetry++;
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            sleep(5000);
                            ServerClient.newInstance(mContext).GetBoxList();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }else if(event.equals("HomeModeAddActivity1")){

            Log.e("----------------------createFile成功-执行SocketIO");
            // The event data is the index passed to CreateFile, used to find the same box again;
            // the user id comes from shared preferences, with "0" as the default before it is
            // parsed. Example: data 1 selects listBoxs.get(1).
            SocketIOUtil.getInstance(mContext).createFile(Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_ID, "0").toString()),
                    listBoxs.get((int)event.getData()).getEqmentid(), listBoxs.get((int)event.getData()).getEqmentnumber(),"HomeModeAddActivity1C");
        }else if(event.equals("HomeModeAddActivity1false")){
            dd.dismiss();
            ToastUtil.show(mContext, event.getData().toString());
        }else if (event.equals("HomeModeAddActivity1C")){
            dd.dismiss();
            if ((int)event.getData() == 1){
                ToastUtil.show(mContext.getApplicationContext(), "获取配置文件成功");
                finish();
                EventBus.getDefault().post(new NoticeEvent("mode_addOk"));
           }else{
                ToastUtil.show(mContext.getApplicationContext(), "获取配置文件失败,请删除设备后重新添加");
            }
        }else if(event.equals("HomeModeAddActivity1UpLode")){
            dd.dismiss();
            // Upload success: the returned src becomes img, which unlocks addMode, and is shown on
            // the cover view; a failed load leaves the old picture in place.
            User_edit userEdit = (User_edit) event.getData();
            if (userEdit != null) {
                img = userEdit.getSrc();
                if (!TextUtils.isEmpty(img)) {
                    Log.v("----------------------mode_loadimg_info", "mode_loadimg_info:" + img);
                    bitmapUtils.display(mode_linear_bac, img, new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {

                        }
                    });
                }
            }
        }else if (event.equals("HomeModeAddActivity1UpLodefalse")) {
            // Upload failure: the server message carried in the event is shown as a toast.
            dd.dismiss();
            ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
        }
    }

    /**
     * Caches one row's child views in the row's tag so recycled rows skip findViewById; the tick
     * icon is drawn from pickedEqments, not from ischoice.
     */
    class ViewHolder {
        CheckBox cb_check_status;
        boolean ischoice = false;
        TextView tv_title;
        ImageView iv_type;
        LinearLayout iv_choise;
        ImageView iv_choise_left;
        ImageView iv_choise_center;
        ImageView iv_choise_right;
        ImageView iv_feed;
        SwitchButton iv_switch;
    }

    /**
     * Adapts the device list to rows showing a tick, an icon, a title and a switch; selection
     * lives in pickedEqments, outside the adapter.
     */
    public class EqmentsAdapter extends BaseAdapter {

        /**
         * The same list object passed in by showEqmentList, with no copy taken.
         */
        List<Eqment> eqmentList;
        public EqmentsAdapter(List<Eqment> eqmentsList) {
            this.eqmentList = eqmentsList;
        }
        @Override
        public int getCount() {
            Log.e(eqmentList.size() + "shuliang");
            return eqmentList.size();
        }

        @Override
        public Eqment getItem(int i) {
            return eqmentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            boolean[] ischoice = new boolean[1];
            ischoice[0] = false;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout's own root layout params are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_mode_add_item1, null);
                holder.cb_check_status = (CheckBox) convertView.findViewById(R.id.eqment_select_status);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.item_add_mode_type_img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.item_add_mode_title);
                holder.iv_switch = (SwitchButton) convertView.findViewById(R.id.item_add_mode_switch);
                holder.iv_choise = (LinearLayout) convertView.findViewById(R.id.item_add_mode_choice);
                holder.iv_choise_left = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_left);
                holder.iv_choise_center = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_center);
                holder.iv_choise_right = (ImageView) convertView.findViewById(R.id.item_add_mode_choice_right);
                holder.iv_feed = (ImageView) convertView.findViewById(R.id.item_add_mode_feed);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A device is selected while it is in pickedEqments. A tap toggles this by adding the
            // device to pickedEqments or removing it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Eqment eqment = getItem(position);
                    // Before a row is toggled, types 1, 2, 3, 9, 11, 14 and 15 have status "0"
                    // replaced by "89", and types 13 and 19 always get "89". This runs on both
                    // select and deselect taps.
                    switch (eqment.getEtype()) {
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 11:
                        case 14:
                        case 15:
                            if ("0".equals(eqment.getStatus())){
                                eqment.setStatus("89");
                            }
                            break;
                        case 13:
                        case 19:
                            eqment.setStatus("89");
                            break;
                    }
                    if(pickedEqments.contains(eqment)){
                        holder.ischoice = false;
                        Log.e("-------holder.ischoice-----------"+position+":"+holder.ischoice);
                        // pickedEqments holds the same Eqment objects as the adapter list. A switch
                        // change after selection therefore still reaches the status that addMode
                        // copies into the payload.
                        if(pickedEqments != null && pickedEqments.size() != 0 && pickedEqments.contains(eqment)){
                            pickedEqments.remove(eqment);
                            Log.e("-------serverlist-----------:"+pickedEqments.size());
                        }
                    }else{
                        holder.ischoice = true;
                        Log.e("-------holder.ischoice-----------"+position+":"+holder.ischoice);
                        Log.e("-------eqment.getStatus()----------"+eqment.getStatus());
                        pickedEqments.add(eqment);
                        Log.e("-------serverlist-----------:"+pickedEqments.size());
                        }
                    // Redraws every row so that the tick icon follows the new contents of
                    // pickedEqments.
                    notifyDataSetChanged();
                }
            });

            // The tick is drawn from list membership every time, so a recycled row never keeps the
            // previous device's tick.
            if(pickedEqments.contains(eqmentList.get(position))){
                holder.cb_check_status.setButtonDrawable(R.drawable.cb_checked);
            }else{
                holder.cb_check_status.setButtonDrawable(R.drawable.cb_normal);
            }

                final Eqment eqment = eqmentList.get(position);
                if (eqment != null) {
                    holder.tv_title.setText(eqment.getTitle());
                    // A new listener is set on every bind, replacing the one a recycled row held,
                    // so the switch always writes to the device now shown.
                    holder.iv_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Types 1, 2, 3, 9, 11, 14 and 15 store "88" when on and "89" when
                            // off. Types 6, 7, 8, 10, 16, 18, 20 and 21 store "1" and "0". Types
                            // 13 and 19 store "88" either way, and other types keep their status.
                            switch (eqment.getEtype()) {
                                case 1:
                                case 2:
                                case 3:
                                case 9:
                                case 11:
                                case 14:
                                case 15:
                                    if (isChecked){
                                        eqment.setStatus("88");
                                    }else{
                                        eqment.setStatus("89");
                                    }
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                case 10:
                                case 16:
                                case 18:
                                case 20:
                                case 21:
                                    if (isChecked){
                                        eqment.setStatus("1");
                                    }else{
                                        eqment.setStatus("0");
                                    }
                                    break;
                                case 13:
                                case 19:
                                    eqment.setStatus("88");
                                    break;
                            }
                        }
                    });
                    // Picks the icon for each device type. Types 4 and 5 hide the switch, but
                    // showEqmentList has already removed them from the list.
                    switch (eqment.getEtype()) {
                        // Every type the list can hold shows its switch, and each case hides the
                        // choice and feed views.
                        case 1:
                            holder.iv_type.setImageResource(R.drawable.home_mode_kaiguan);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.iv_type.setImageResource(R.drawable.home_mode_chazuo);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.iv_type.setImageResource(R.drawable.home_mode_chuanglian);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.iv_type.setImageResource(R.drawable.home_mode_menci);
                            holder.iv_switch.setVisibility(View.GONE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder.iv_type.setImageResource(R.drawable.home_mode_box);
                            holder.iv_switch.setVisibility(View.GONE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 6:
                            holder.iv_type.setImageResource(R.drawable.home_mode_tv);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 7:
                            holder.iv_type.setImageResource(R.drawable.home_mode_air_conditioner);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 8:
                            holder.iv_type.setImageResource(R.drawable.home_mode_jidinghe);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 9:
                            holder.iv_type.setImageResource(R.drawable.home_mode_touyingyimubu);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 10:
                            holder.iv_type.setImageResource(R.drawable.home_mode_touyingyi);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 11:
                            holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 12:
                            holder.iv_type.setImageResource(R.drawable.home_mode_robot);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 13:
                            holder.iv_type.setImageResource(R.drawable.home_mode_toushiji);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 14:
                            holder.iv_type.setImageResource(R.drawable.home_mode_touyingyisjj);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 15:
                            holder.iv_type.setImageResource(R.drawable.home_mode_zhinengshuifa);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 16:
                            holder.iv_type.setImageResource(R.drawable.home_mode_saodijiqiren);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 17:
                            holder.iv_type.setImageResource(R.drawable.home_mode_duomeiti);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 18:
                            holder.iv_type.setImageResource(R.drawable.home_mode_dvd);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 19:
                            holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 20:
                            holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;
                        case 21:
                            holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
                            holder.iv_switch.setVisibility(View.VISIBLE);
                            holder.iv_choise.setVisibility(View.GONE);
                            holder.iv_feed.setVisibility(View.GONE);
                            break;

                    }
                }
            // Returns the row, whether newly inflated or recycled, now bound to the device at this
            // position.
            return convertView;
        }

    }

}
