/*
 * Shows a two-button confirmation dialog and reports the choice through an optional callback.
 * onCreateView inflates the layout and sizes the window. onViewCreated binds both buttons to this
 * fragment's onClick. onClick dismisses the dialog first, then passes true for OK or false for
 * cancel. A listener must be registered with setDialogCallBack before the click to receive the
 * result.
 */
package com.garnotra.ehome.ui.fragment.ring.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.ScreenUtil;

public class RingDeleteDialog extends DialogFragment implements OnClickListener{
	Button ring_dialog_cancle;
	Button ring_dialog_ok;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		View view = inflater.inflate(R.layout.dialog_ring_add_ok, (ViewGroup) window.findViewById(android.R.id.content), false);
		// A transparent window background lets the inflated layout's own shape show instead of the
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int width = ScreenUtil.getScreenWidth(getActivity()); 
		// The width is the screen width minus 150 pixels, so a 1080-pixel screen gives 930. The
		// height follows the content.
		window.setLayout(width-150, LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ring_dialog_cancle = (Button)view.findViewById(R.id.ring_dialog_cancle);
		ring_dialog_cancle.setOnClickListener(this);
		ring_dialog_ok = (Button)view.findViewById(R.id.ring_dialog_ok);
		ring_dialog_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring_dialog_cancle:
			dismiss();
			if(dialogCallBack!=null){dialogCallBack.clickOk(false);}
			break;
		case R.id.ring_dialog_ok:
			dismiss();
			if(dialogCallBack!=null){dialogCallBack.clickOk(true);}
			break;
		}
	}

	/**
	 * Stays null until setDialogCallBack is called. onClick checks for null, so without a listener
	 * a click only dismisses the dialog.
	 */
	DialogCallBack dialogCallBack;
	public void setDialogCallBack(DialogCallBack dialogCallBack){
		this.dialogCallBack = dialogCallBack;
	}
	public interface DialogCallBack{
		/**
		 * 是否删除
		 * @param isdelete
		 */
		void clickOk(boolean isdelete);
	}

}
