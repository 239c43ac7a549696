/*
 * Screen for creating a scene mode. The user picks a cover image, names the mode, selects devices
 * and submits them to the server, after which a configuration file is requested for each box.
 * Server calls go through ServerClient, and their results come back as tagged NoticeEvent messages
 * that onEventMainThread dispatches, each result starting the next step. The order is: the
 * equipment and box lists load on start, the cover upload sets img, addMode sends the selection, a
 * successful add triggers CreateFile for each box, each CreateFile success triggers a socket
 * createFile, and a result of 1 closes the screen and posts mode_addOk. The handlers and the row
 * adapter share isSeleted, eqments and listBoxs, and isSeleted is keyed by position in eqments.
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
import com.garnotra.ehome.data.local.db.exception.DbException;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.model.EqmentModel;
import com.garnotra.ehome.model.LitePalUtil;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.uitl.DeviceTypeUtil;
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

/**
 * Activity whose onClick handles both the cover image view and the OK button; server and socket
 * results reach it through onEventMainThread.
 */
public class HomeModeAddActivity extends AbsActionbarActivity implements View.OnClickListener {

    ImageView add_pic;
    /**
     * The action bar home button closes the screen after the base handling.
     */
    @Override
    public void home() {
        super.home();
        finish();
    }

	/**
	 * Progress dialog shown while a request or upload is pending and dismissed by the matching
	 * result event.
	 */
	ZDialong dd;
	private BitmapUtils bitmapUtils;
	private ImageView mode_linear_bac;
    Button btn_ok;
    EditText etTitle;
    private List<Eqment> listBoxs;
    private Dialog dialog;
    private File imgFile;
    private ListView listControl;
    private List<Mode_add> eqmentsList;
	/**
	 * Selection state keyed by position in eqments; showEqmentList fills one false entry per
	 * remaining device, and addMode reads it by index from 0 to size minus 1.
	 */
	HashMap<Integer, Boolean> isSeleted;
    private String strJson;
    /**
     * Server URL of the uploaded cover image; stays null until an upload succeeds, and addMode
     * refuses to submit while it is null.
     */
    String img = null;
    /**
     * Device list offered for selection; filtered in place by showEqmentList and replaced by a
     * database reload after a switch tap.
     */
    List<Eqment> eqments = null;
    /**
     * Delays the add-mode request; pending posts are removed before each new one, so repeated taps
     * within one second send a single request.
     */
    private final Handler addModeHandler = new Handler();
    /**
     * Box list retry counter starting at 1, kept in a one-element array and raised by the retry
     * thread.
     */
    private final int[] retry_count = {1};
	com.garnotra.ehome.ui.adapter.EqmentsAdapter eqmentsAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_mode_add);
        setTitle(R.string.mode_device_add);
        setBackRes(R.drawable.actionbar_arrow_left);
        // Views must be bound before InitData, which sets the adapter on listControl and shows dd.
        InitView();
        InitData();
    }

    private void InitView() {
		dd = ZDialong.getInstance(this.mContext);
		add_pic=(ImageView)findViewById(R.id.mode_linear_bac);
		add_pic.setOnClickListener(this);
        listBoxs=new ArrayList<Eqment>();
        mode_linear_bac = (ImageView) findViewById(R.id.mode_linear_bac);
        btn_ok = (Button) findViewById(R.id.mode_add_ok);
        btn_ok.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.mode_edit_name);
        listControl = (ListView) findViewById(R.id.mode_add_control_list);
        eqmentsList = new ArrayList<Mode_add>();
		bitmapUtils = new BitmapUtils(mContext);
		isSeleted = new HashMap<Integer, Boolean>();


	}

    /**
     * Starts both list requests with dd showing; results arrive asynchronously in
     * onEventMainThread, the equipment list under the tag passed here and the box list under
     * MSG_GETBOXLIST_TRUE or MSG_GETBOXLIST_FALSE.
     */
    private void InitData() {
		ServerClient.newInstance(mContext).GetEqmentList("HomeModeAddActivityGetEqmentList");
        ServerClient.newInstance(this).GetBoxList();

        eqmentsAdapter = new com.garnotra.ehome.ui.adapter.EqmentsAdapter(mContext);
        listControl.setAdapter(eqmentsAdapter);

		dd.show();
    }

	/**
	 * Drops devices of etype 4 and 5 and resets every selection to false. The field is pointed at
	 * the same list object before filtering, so eqments ends up filtered too. Any exception is
	 * only printed.
	 */
	private void showEqmentList(List<Eqment> eqments) {
		try {
			Log.e("**********************************eqments****："+(eqments == null ? 0 : eqments.size()));
			if (eqments != null) {
				this.eqments = eqments;
				// Walks backward so removing an item does not shift the indexes still to be
				// visited; for example etypes [4, 3, 5, 9] become [3, 9].
				for (int i = eqments.size() - 1; i >= 0; i--) {
					if (eqments.get(i).getEtype() == 4 || eqments.get(i).getEtype() == 5) {
						eqments.remove(i);
					} else {
						isSeleted.put(i, false);
					}
				}
				// The first loop keyed entries by pre-removal indexes, so the map is rebuilt
				// against the filtered list: for [3, 9] it becomes {0=false, 1=false}.
				isSeleted.clear();
				for (int k = 0; k < eqments.size(); k++) {
					isSeleted.put(k, false);
				}
				Log.e("isSeleted***************************************："+isSeleted);
				// Appends to the existing adapter rather than replacing its contents; a fresh
				// adapter is created only if none exists.
				if (eqmentsAdapter != null) {
					eqmentsAdapter.addAll(eqments);
					eqmentsAdapter.notifyDataSetChanged();
				} else {
					eqmentsAdapter = new com.garnotra.ehome.ui.adapter.EqmentsAdapter(mContext);
					eqmentsAdapter.addAll(eqments);
					listControl.setAdapter(eqmentsAdapter);
				}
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

    /**
     * Dialog offering camera, gallery or cancel, where each choice dismisses the dialog first.
     * Camera results come back with request code 2 and gallery results with 1.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.selectorDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_brand_list, null);
        TextView iscamere = (TextView) view.findViewById(R.id.iscamere);
        TextView ispicture = (TextView) view.findViewById(R.id.ispicture);
        TextView isCancel = (TextView) view.findViewById(R.id.isCancel);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iscamere:
                        dialog.dismiss();
                    	// No capture starts when external storage is not mounted, since getSDPath
                    	// then returns null.
                    	String savePath = getSDPath();
                		if (!TextUtils.isEmpty(savePath)) {
                            // Kept in a field because the camera writes to this file and
                            // onActivityResult reads it back for request code 2; the timestamp
                            // gives each capture its own name.
                            imgFile = new File(savePath, System.currentTimeMillis() + ".png");
                			// create file uri;
                            Uri uri = Uri.fromFile(imgFile);
                			// create camera capture Intent;
                			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                			intent1.putExtra("orientation", 0);
                			// EXTRA_OUTPUT makes the camera write the full image to imgFile
                			// instead of returning it in the result Intent.
                			intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                			startActivityForResult(intent1, 2);
                    	}
                        break;
                    case R.id.ispicture:
                        dialog.dismiss();
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent2, 1);
                        break;
                    case R.id.isCancel:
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

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the cover unchanged; both
     * branches end in saveBitmapFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:   //相册
                    Log.e("---onActivityResult1");
                    ContentResolver cr = getContentResolver();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column; a null cursor or a null path stops here without any message.
                    Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                    if (cursor == null) {
                        break;
                    }

                    //获得用户选择的图片的索引值

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();

                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    if (path == null) {
                        break;
                    }
                    saveBitmapFile(new File(path));
                    break;
                case 2:  //拍照
                    try {
                        Log.e("---onActivityResult2");
                        // Reads the file the camera wrote to imgFile; exceptions are only printed.
                        saveBitmapFile(imgFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					break;
            }
        }
    }

    /**
     * Copies the image into MediaStore, reopens it as a stream, passes it through BitmapUtil.comp,
     * saves the result and uploads that saved file. The upload reply arrives as
     * HomeModeAddActivityUpLode or HomeModeAddActivityUpLodefalse. An empty saved path or any
     * exception shows the image-too-large toast.
     */
    public void saveBitmapFile(File file) {
        try {
            Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
            ContentResolver cr = getContentResolver();
            InputStream imgIS = cr.openInputStream(imgUri);
            Bitmap bitmap = BitmapUtil.comp(imgIS);
            String path = BitmapUtil.saveBitmap(mContext, bitmap, System.currentTimeMillis() + "");
            Log.e("---------------path--------" + path);
            if (!TextUtils.isEmpty(path)) {
                ServerClient.newInstance(mContext).UpLoad(new File(path),"HomeModeAddActivityUpLode");
                // dd stays up until the upload result event dismisses it.
                dd.show();
            } else {
                ToastUtil.show(mContext, "图片过大，不宜上传");
            }
        } catch (Exception e) {
            ToastUtil.show(mContext, "图片过大，不宜上传");
            e.printStackTrace();
        }
    }


    /**
     * Returns the external storage root, or null when storage is not mounted.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            Log.e("sdDir================================>>" + sdDir.toString());

        }
        return sdDir == null ? null : sdDir.toString();
    }


    /**
     * Requires a cover image first, then builds the selection, then requires a title; the check
     * for at least one device runs after the delay. Each selected position becomes a Mode_add with
     * the device's current status and its position as delay, so selections at 1 and 2 give delays
     * 1 and 2. selectedEqment collects the matching Eqment objects in the same order.
     */
    private void addMode() {
        if (img == null) {
            ToastUtil.show(this, "请先设置封面图片");
        } else {
            // Both lists are cleared so a repeated tap rebuilds them instead of appending
            // duplicates.
            eqmentsList.clear();
			selectedEqment.clear();
            if (isSeleted != null) {
                // Loops over the map size, which relies on the keys running from 0 to size minus 1
                // as showEqmentList builds them.
                for (int i = 0; i < isSeleted.size(); i++) {
                    if (isSeleted.get(i)) {
						Log.e("选择的设备 "+i+" ***************getStatus****"+ eqments.get(i).getStatus() + "********************："+String.valueOf(isSeleted.get(i)));
						Log.e("选择的设备 "+i+" **************getEtype*****"+ eqments.get(i).getEtype() + "********************："+String.valueOf(isSeleted.get(i)));
						Log.e("选择的设备 "+i+" **************getEtype*****"+ eqments.get(i).getStatus() + "********************："+String.valueOf(isSeleted.get(i)));
						Eqment eqment = eqments.get(i);
						Mode_add mode_add = new Mode_add();
						mode_add.setEqment_id(eqment.getEqmentid());
						mode_add.setStatus(eqment.getStatus());
						mode_add.setDelay(i);
						eqmentsList.add(mode_add);
						selectedEqment.add(eqment);
                    }
                }
            }

			// An empty title stops here with a toast; a title of only spaces passes this check.
			if(etTitle.getText().toString().equals("")) {
				ToastUtil.show(this, "情景模式名称不能为空");
			} else {
				// Drops any earlier pending submission so only the latest tap within the
				// one-second window runs.
				addModeHandler.removeCallbacksAndMessages(null);
				addModeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("选择的设备数量***************************************："+eqmentsList.toString());
						// Checked inside the runnable, so the no-device toast appears after the
						// delay; otherwise the list is sent as JSON along with the title, img and
						// selectedEqment.
						if (eqmentsList.size() > 0) {
							Gson gson = new Gson();
							strJson = gson.toJson(eqmentsList);
							dd.show();
							ServerClient.newInstance(mContext).AddMode(etTitle.getText().toString(), img, strJson,selectedEqment);
						} else {
							ToastUtil.show(mContext, "请先选择设备");
						}

					}
				}, 1000);
			}
        }
    }

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * Single dispatcher for server and socket results, matched by comparing the event with tag
	 * strings and constants; unmatched events are ignored. It runs on the main thread, so it can
	 * touch views and dd directly.
	 */
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals("HomeModeAddActivityGetEqmentList")) {
			// The equipment list is read back from local storage through LitePalUtil rather than
			// from the event data, and each model is copied field by field into an Eqment.
			List<EqmentModel> nBoxMC = LitePalUtil.getNBoxMC();
			List<Eqment> eqmentList = new ArrayList<>();
			for (EqmentModel model : nBoxMC) {
				Eqment eqment = new Eqment();
				eqment.setEqmentid(model.getEqment_id());
				eqment.setEqmentnumber(model.getEqmnumber());
				eqment.setTitle(model.getTitle());
				eqment.setEtype(model.getEtype());
				eqment.setStatus(model.getStatus());
				eqment.setChannel(model.getChannel());
				eqment.setControlId(model.getControlId());
				eqment.setVersion(model.getVersion());
				eqmentList.add(eqment);
			}
			showEqmentList(eqmentList);
			dd.dismiss();
		} else if (event.equals("HomeModeAddActivityGetEqmentListfalse")) {
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(),event.getData().toString());
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(),getString(R.string.login_error));
		} else if (event.equals(Constants.MSG_ADDMODE_TRUE)) {
			// Requests a configuration file for every box and passes the box index, so the reply
			// can be matched back to listBoxs. With no boxes nothing follows, so dd is dismissed
			// here; otherwise it stays up until HomeModeAddActivityC or HomeModeAddActivityfalse.
			for (int i = 0; i <listBoxs.size(); i++) {
				Log.e("----------------------执行ServerClient-createFile");
				ServerClient.newInstance(mContext).CreateFile(listBoxs.get(i).getEqmentid(),listBoxs.get(i).getEqmentnumber(),i,"HomeModeAddActivity");
			}
			if (listBoxs.isEmpty()) {
				dd.dismiss();
			}
		} else if (event.equals(Constants.MSG_ADDMODE_FALSE)) {
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(),event.getData().toString());
		}else if (event.equals(Constants.MSG_GETBOXLIST_TRUE)) {
			try {
				List<Eqment> eqments = (List<Eqment>) event.getData();
				// Boxes are appended, not replaced, so each successful box list reply adds to
				// listBoxs.
				if(eqments!=null&&eqments.size()>=1){
					for (int j = 0; j <eqments.size(); j++) {
						listBoxs.add(eqments.get(j));//加载box
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(event.equals(Constants.MSG_GETBOXLIST_FALSE)){
			// Retries after a 5-second sleep on a background thread. The counter starts at 1 and
			// is raised after each delayed request, so once it reaches 3 no further retry is
			// scheduled.
			if(retry_count[0] <3){
				new Thread(){
					@Override
					public void run() {
						super.run();
						try {
							Thread.sleep(5000);
							ServerClient.newInstance(mContext).GetBoxList();//请求服务器
							retry_count[0]++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		} else if (event.equals("HomeModeAddActivity")) {
			Log.e("----------------------createFile成功-执行SocketIO");
			// The event data is the box index sent with CreateFile. The user id comes from shared
			// preferences with a default of 0, and the reply comes back tagged
			// HomeModeAddActivityC.
			SocketIOUtil.getInstance(mContext).createFile(Integer.parseInt(SharedPreUtil.get(mContext, Constants.USER_ID, "0").toString()),
							listBoxs.get((Integer) event.getData()).getEqmentid(),
							listBoxs.get((Integer) event.getData()).getEqmentnumber(),
							"HomeModeAddActivityC");
		} else if (event.equals("HomeModeAddActivityfalse")) {
			dd.dismiss();
			ToastUtil.show(mContext,event.getData().toString());
		} else if (event.equals("HomeModeAddActivityC")) {
			dd.dismiss();
			// A result of 1 ends the flow by closing the screen and posting mode_addOk; any other
			// value keeps the screen open with a failure toast.
			if ((Integer) event.getData() == 1) {
				ToastUtil.show(mContext.getApplicationContext(),"获取配置文件成功");
				finish();
				EventBus.getDefault().post(new NoticeEvent("mode_addOk"));
			} else {
				ToastUtil.show(mContext.getApplicationContext(),"获取配置文件失败,请删除设备后重新添加");
			}
		} else if (event.equals("HomeModeAddActivityUpLode")) {//图片上传成功的消息
			dd.dismiss();
			// On success img takes the uploaded URL, which is what addMode checks, and the cover
			// view loads from that URL; a failed load leaves the previous picture on screen.
			User_edit userEdit = (User_edit) event.getData();
			if (userEdit != null) {
				img = userEdit.getSrc();

				if (!TextUtils.isEmpty(img)) {
					Log.v("----------------------mode_loadimg_info", "mode_loadimg_info:" + img);
					bitmapUtils.display(mode_linear_bac, img, new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
						}
					});

				}
			}
		} else if (event.equals("HomeModeAddActivityUpLodefalse")) {
			Log.v("-------------HomeModeAddActivityfalse");
			dd.dismiss();
			ToastUtil.show(mContext.getApplicationContext(), event.getData().toString());
		}
	}

	/**
	 * Eqment objects matching eqmentsList, rebuilt by addMode and sent with AddMode.
	 */
	public List<Eqment> selectedEqment = new ArrayList<>();
	/**
	 * Row adapter over the list passed to its constructor, while selection and status changes go
	 * through the activity's isSeleted and eqments by position.
	 */
	public class EqmentsAdapter extends BaseAdapter {
		List<Eqment> eqmentList = null;

		public EqmentsAdapter(List<Eqment> eqmentsList){
			this.eqmentList = eqmentsList;
		}

		@Override
		public int getCount() {
			Log.e(eqmentList.size()+"shuliang");
			return eqmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return eqmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final boolean[] ischoice = {false};
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_login, null);
				viewHolder.cb_check_status = (CheckBox) convertView.findViewById(R.id.cb_check_status);
				viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.iv_switch = (ImageView) convertView.findViewById(R.id.iv_switch);
				viewHolder.iv_choise = (LinearLayout) convertView.findViewById(R.id.iv_choise);
				viewHolder.iv_choise_left = (ImageView) convertView.findViewById(R.id.iv_choise_left);
				viewHolder.iv_choise_center = (ImageView) convertView.findViewById(R.id.iv_choise_center);
				viewHolder.iv_choise_right = (ImageView) convertView.findViewById(R.id.iv_choise_right);
				viewHolder.iv_feed = (ImageView) convertView.findViewById(R.id.iv_feed);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unboxing needs an isSeleted entry for every position; showEqmentList
					// creates them.
					boolean selected = isSeleted.get(position);
					if (selected == true) {
						isSeleted.put(position, false);
						Log.e("--------0----------" + position);
						Log.e("--------0----------" + !selected);
					} else {
						isSeleted.put(position, true);
						Log.e("--------1----------" + position);
						Log.e("-------1-----------" + !selected);
					}
					// Tapping a row also sets a default target status by etype. For example, etype
					// 3 at status 96 becomes 88, etypes 6, 8, 18, 20 and 21 always become 1, and
					// etypes 13 and 19 become 88; other etypes keep their status.
					switch (eqments.get(position).getEtype()) {
						case 3://吸顶灯
						case 9://吊顶灯
						case 14://路灯
							if (eqments.get(position).getStatus() == 96) {
								eqments.get(position).setStatus(88);
							}
							break;
						case 6://窗帘
						case 8:
						case 18://地暖
						case 20://插座
						case 21:
							if (eqments.get(position).getStatus() == 0) {
								eqments.get(position).setStatus(1);
							} else {
								eqments.get(position).setStatus(1);
							}
							break;
						case 10:
							if (eqments.get(position).getStatus() == 0) {
								eqments.get(position).setStatus(2);
							}
							break;
						case 13://情景开关
							eqments.get(position).setStatus(88);
							break;
						case 16://风机
							if (eqments.get(position).getStatus() == 1) {
								eqments.get(position).setStatus(2);
							}
							break;
						case 19://空调
							eqments.get(position).setStatus(88);
							break;
					}
					// Redraws so the checkbox drawable and the switch icon pick up the changes.
					EqmentsAdapter.this.notifyDataSetChanged();

				}


			});
			boolean selected = isSeleted.get(position);
			// Selected rows show btn_round_rect and the others show btn_rect.
			if (selected == true) {
				viewHolder.cb_check_status.setButtonDrawable(R.drawable.btn_round_rect);
			} else {
				viewHolder.cb_check_status.setButtonDrawable(R.drawable.btn_rect);
			}
			final Eqment eqment = eqmentList.get(position);
			if (eqment != null) {

				viewHolder.tv_title.setText(eqment.getTitle());
				// The switch icon is on for status 88 in the first group, for status 1 in most
				// other groups, and always on for etypes 13 and 19.
				switch (eqment.getEtype()) {
					case 1:
					case 2:
					case 3:
					case 9:
					case 11:
					case 12:
					case 15:
						if (eqment.getStatus() == 88) {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						} else {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
						}
						break;
					case 6:
					case 8:
					case 18:
					case 20:
					case 21:
						if (eqment.getStatus() == 1) {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						} else {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
						}
						Log.e("==============status======>"+eqment.getStatus());
						Log.e("==============etype======>"+eqment.getEtype());
						break;
					case 7:
						if (eqment.getStatus() == 1) {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						} else {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
						}
						break;
					case 10:
						if (eqment.getStatus() == 1) {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						} else {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
						}
						break;
					case 13://情景开关
					case 19:
						viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						break;

					case 16://风机
						if (eqment.getStatus() == 1) {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
						} else {
							viewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
						}
						break;
				}
				final ViewHolder finalViewHolder = viewHolder;
				viewHolder.iv_switch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.e("status====================>"+eqment.getStatus());
						Log.e("etype====================>"+eqment.getEtype());
						Log.e("isSeleted*********switch******************************："+isSeleted.size());
						// Toggles the stored status: etypes 1–3, 9, 11, 12, 14 and 15 switch
						// between 88 and 89, etypes 6, 8, 18, 20, 21 and 10 between 1 and 2, etype
						// 7 between 1 and 0, and etype 16 between 0 and 1. Any other starting
						// status goes to 88 for the first group, to 1 for 6, 7, 8, 10, 18, 20 and
						// 21, and to 0 for 16. Etypes 13 and 19 are always set to 88. For example,
						// etype 9 at 88 becomes 89 with the off icon.
						switch (eqment.getEtype()) {

							case 1:
							case 2:
							case 3://吸顶灯
							case 9://吊顶灯
							case 11:
							case 12:
							case 14://路灯
							case 15:
								if (eqment.getStatus() == 88) {
									eqment.setStatus(89);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
									Log.e(position+"点击关闭");
								} else if (eqment.getStatus() == 89) {
									eqment.setStatus(88);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击打开");

								} else {
									eqment.setStatus(88);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击打开");
								}
								break;
							case 6:
							case 8:
							case 18:
							case 20:
							case 21:
								if (eqment.getStatus() == 1) {
									eqment.setStatus(2);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
									Log.e(position+"点击打开");

								} else {
									eqment.setStatus(1);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击关闭");

								}
								Log.e("status====================>"+eqment.getStatus());
								Log.e("etype====================>"+eqment.getEtype());
								break;
							case 7:
								if (eqment.getStatus() == 1) {
									eqment.setStatus(0);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
									Log.e(position+"点击关闭");

								} else if (eqment.getStatus() == 0) {
									eqment.setStatus(1);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击打开");
								} else {
									eqment.setStatus(1);
								}
								break;
							case 10:
								if (eqment.getStatus() == 1) {
									eqment.setStatus(2);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
									Log.e(position+"点击关闭");

								} else if (eqment.getStatus() == 2) {
									eqment.setStatus(1);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击打开");

								} else {
									eqment.setStatus(1);
								}
								break;
							case 13:
							case 19:
								eqment.setStatus(88);
								break;
							case 16:
								if (eqment.getStatus() == 0) {
									eqment.setStatus(1);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_off);
									Log.e(position+"点击关闭");

								} else if (eqment.getStatus() == 1) {
									eqment.setStatus(0);
									finalViewHolder.iv_switch.setImageResource(R.drawable.alarm_free_on);
									Log.e(position+"点击打开");

								} else {
									eqment.setStatus(0);
								}
								break;

						}

						// Writes only the status column, then replaces eqments with every Eqment
						// row in the database, not filtered by etype; addMode and the row click
						// read that reloaded list by position afterwards.
						try {
							DbUtils.create(mContext).update(eqment,"status");
							eqments =DbUtils.create(mContext).findAll(Eqment.class);
							Log.e(":刷新*****************************************************》》"+eqments.size());
						} catch (DbException e) {
							e.printStackTrace();
						}

					}
				});
				DeviceTypeUtil.setType(viewHolder, eqment.getEtype());
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's views in the convertView tag so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public CheckBox cb_check_status;
		public ImageView iv_type;
		public TextView tv_title;
		public ImageView iv_switch;
		public LinearLayout iv_choise;
		public ImageView iv_choise_left;
		public ImageView iv_choise_center;
		public ImageView iv_choise_right;
		public ImageView iv_feed;
		public boolean ischoice = false;
	}
}
