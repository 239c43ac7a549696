/*
 * Builds and shows the app's pop-up dialogs: a photo source chooser that hands off to
 * CameraAndPictrueCreate, and rename, delete, version-update and list-choice dialogs that report
 * button presses through a UCallback. Each show method creates a new Dialog, inflates its layout
 * and keeps the dialog, its buttons and the callback in instance fields. The shared clickListener
 * reads those fields when a button is pressed. Because every show call overwrites them, one
 * instance tracks only the dialog it showed last. The confirm-style dialogs are sized to two
 * thirds of the screen width and centered.
 */
package com.garnotra.ehome.ui.uitl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Version;
import com.garnotra.ehome.ui.adapter.BoxAdapter;
import com.garnotra.ehome.utils.ScreenUtil;

/**
 * 创建dialog公共方法
 */
public class DialogUtils {
	private static DialogUtils dialogUtils;
	/**
	 * Current dialog; clickListener and the dismiss listeners read this field, so it must be set
	 * before any button can be pressed.
	 */
	private Dialog dialog = null;
	private EditText device_name_text;
	private TextView cancel;
	private TextView commit;
	/**
	 * Confirm button of the choice-box dialog, passed to commit in place of the name field.
	 */
	private TextView button;
	private UCallback muCallback;

	/**
	 * Every call creates and returns a fresh instance, so fields from an earlier dialog do not
	 * carry over to it.
	 */
	public static DialogUtils getInstance(){
		dialogUtils = new DialogUtils();
		return dialogUtils;
	}
	public void showDialog(final Activity atx) {
		
		// Each option dismisses the chooser before leaving for the camera or gallery, so it is
		// closed when the user returns with a result.
		OnClickListener listener=new OnClickListener(){

			@Override
			public void onClick(View v) {
				  switch (v.getId()) {
				  case R.id.iscamere://照相
					  	  dialog.dismiss();
					  	  // The capture target is the fixed path from getFileName, and the result
					  	  // returns to this activity under code 100.
					  	  CameraAndPictrueCreate.getBitmapFromCamera(atx, CameraAndPictrueCreate.getFileName(atx));
					break;
				 case R.id.ispicture://从相册挑选
					 dialog.dismiss();
					 CameraAndPictrueCreate.getBitmapFromPictrue(atx);
					break;
				  case R.id.isCancel://取消
					 dialog.dismiss();
					break;
				}
				
			}
			
		};
		
		dialog = new Dialog(atx, R.style.selectorDialog);
		final View view = LayoutInflater.from(atx).inflate(
				R.layout.dialog_brand_list, null);
		TextView isCamere=(TextView) view.findViewById(R.id.iscamere);
        TextView isPicture=(TextView) view.findViewById(R.id.ispicture);
        TextView isCancel=(TextView) view.findViewById(R.id.isCancel);
        isCamere.setOnClickListener(listener);
        isPicture.setOnClickListener(listener);
        isCancel.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show(); 
		
	}
	
	/**
	 * Same chooser hosted by a fragment, so the camera or gallery result goes to the fragment. The
	 * dialog and the inflater use the fragment's activity, so the fragment must be attached.
	 */
	public void showDialog(final Fragment atx) {
		
		OnClickListener listener=new OnClickListener(){

			@Override
			public void onClick(View v) {
				  switch (v.getId()) {
				  case R.id.iscamere://照相
					  	  dialog.dismiss();
					  	  CameraAndPictrueCreate.getBitmapFromCamera(atx, CameraAndPictrueCreate.getFileName(atx.getActivity()));
					break;
				 case R.id.ispicture://从相册挑选
					 dialog.dismiss();
					 CameraAndPictrueCreate.getBitmapFromPictrue(atx);
					break;
				  case R.id.isCancel://取消
					 dialog.dismiss();
					break;
				}
				
			}
			
		};
		
		dialog = new Dialog(atx.getActivity(), R.style.selectorDialog);
		final View view = LayoutInflater.from(atx.getActivity()).inflate(
				R.layout.dialog_brand_list, null);
		TextView isCamere=(TextView) view.findViewById(R.id.iscamere);
        TextView isPicture=(TextView) view.findViewById(R.id.ispicture);
        TextView isCancel=(TextView) view.findViewById(R.id.isCancel);
        isCamere.setOnClickListener(listener);
        isPicture.setOnClickListener(listener);
        isCancel.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.show(); 
		
	}
	/**
	 * Shared by the rename, delete, version and box dialogs. Cancel passes the cancel TextView,
	 * commit passes the name EditText, and the box's confirm button also calls commit but passes
	 * the button itself.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				muCallback.cancel(dialog,cancel);
				break;
			case R.id.commit:
				muCallback.commit(dialog,device_name_text);
				break;
			case R.id.choice_box_ok:
				muCallback.commit(dialog,button);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 修改设备名称
	 */
	public void showUpdateNameDialog(final Context context,String tilte,UCallback uCallback) {
		// Stored before any listener is attached, because clickListener and onDismiss read the
		// callback through this field.
		this.muCallback = uCallback;
		dialog = new Dialog(context, R.style.selectorDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_all, null);

		cancel = (TextView) view.findViewById(R.id.cancel);
		commit = (TextView) view.findViewById(R.id.commit);
		device_name_text = (EditText) view.findViewById(R.id.device_name_text);

		dialog.setContentView(view);
		
		// Width is two thirds of the screen: a 720 px wide screen gives 480 px, and integer
		// division drops any remainder.
		int w = ScreenUtil.getScreenWidth(context);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = w * 2 / 3;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Cancel and commit do not close the dialog themselves; the callback decides, and any
		// dismissal is then reported here with a null view.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				muCallback.dismiss(dialog,null);
			}
		});
		commit.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		dialog.show();
	}

	/**
	 * 删除确认
	 */
	public void showDeleteDeviceDialog(final Context context, String titleName, String leftName,
			String rightName,UCallback uCallback) {
		this.muCallback = uCallback;
		dialog = new Dialog(context, R.style.selectorDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);

		TextView device_name = (TextView) view.findViewById(R.id.device_name);
		// An empty title or button text keeps the layout's own default.
		if (!TextUtils.isEmpty(titleName))
			device_name.setText(titleName);
		cancel = (TextView) view.findViewById(R.id.cancel);
		commit = (TextView) view.findViewById(R.id.commit);
		if (!TextUtils.isEmpty(leftName))
			cancel.setText(leftName);
		if (!TextUtils.isEmpty(rightName))
			commit.setText(rightName);
		
		dialog.setContentView(view);
		
		int w = ScreenUtil.getScreenWidth(context);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = w * 2 / 3;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				muCallback.dismiss(dialog,null);
			}
		});
		commit.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		dialog.show();
	}

	/**
	 * 版本更新
	 */
	public void showVersionUpdateDialog(final Context context, Version version,UCallback uCallback) {
		this.muCallback = uCallback;
		dialog = new Dialog(context, R.style.selectorDialog);
		View view = LayoutInflater.from(context)
				.inflate(R.layout.download_dialog, null);

		cancel = (TextView) view
				.findViewById(R.id.cancel);
		commit = (TextView) view
				.findViewById(R.id.commit);
		
		TextView update_show_text = (TextView) view.findViewById(R.id.update_show_text);
		TextView line = (TextView) view.findViewById(R.id.line);
		// With a null version or no update, the dialog becomes a one-button notice: commit and its
		// divider are hidden and cancel shows an OK label.
		if(version != null  && version.isupdate()){
			Log.e("-----Version:", version.getVersionName());
			update_show_text.setText("最新版本"+version.getVersionName());
		}else{
			
			update_show_text.setText("     你的软件是最新版本     ");
			commit.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			cancel.setText(R.string.device_dialog_ok1);
			
		}
				
		dialog.setContentView(view);
		
		int w = ScreenUtil.getScreenWidth(context);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = w * 2 / 3;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				muCallback.dismiss(dialog,null);
			}
		});
		commit.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		dialog.show();
	}

	public void showBoxDialog(final Context context, BoxAdapter myAdapter,
			UCallback commitback) {
		this.muCallback = commitback;
		// Uses the default dialog style with the title bar removed, not the selectorDialog style
		// of the other dialogs.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_box, null);

		final ListView listView = (ListView) view.findViewById(R.id.list_choice_box);
		listView.setAdapter(myAdapter);

	    button = (TextView) view.findViewById(R.id.choice_box_ok);
		cancel = (TextView) view.findViewById(R.id.cancel);
		dialog.setContentView(view);
		
		
		int w = ScreenUtil.getScreenWidth(context);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = w * 2 / 3;
		// Height follows the list content.
		lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// No dismiss listener is set here, so closing this dialog does not reach
		// muCallback.dismiss.
		button.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		dialog.show();
	}
	
	
	
	  public interface Cancelback{
			void cancel(Dialog dialog,View view);
		}

		public interface Dismissback{
			void dismiss(Dialog dialog,View view);
		}

		
		public interface Commitback{
			void commit(Dialog dialog,View view);
		}
		
	  /**
	   * Combines the three single-method interfaces; the show methods call cancel, commit and
	   * dismiss on it.
	   */
	  public interface UCallback extends Cancelback,Commitback,Dismissback{

		  void cancel(Dialog dialog,View view);

		  void commit(Dialog dialog,View view);

		  void dismiss(Dialog dialog,View view);

	  }

	  public interface CCallback{
		  void camera(Dialog dialog, View view);

		  void pictrue(Dialog dialog,View view);

          void cancel(Dialog dialog,View view);

	  }



	
}
