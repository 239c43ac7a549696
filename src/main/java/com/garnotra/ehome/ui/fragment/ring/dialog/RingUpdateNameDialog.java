/*
 * Lets the user edit a device nickname in a dialog with cancel and OK buttons. newInstance puts
 * the current nickname in the arguments under "nick", and onViewCreated pre-fills the edit field
 * with it. Cancel dismisses and calls clickNo. OK checks the trimmed text first. Only a non-empty
 * name dismisses the dialog and is passed to clickOk. The listener is optional and is set through
 * setDialogCallBack.
 */
package com.garnotra.ehome.ui.fragment.ring.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.ScreenUtil;
import com.garnotra.ehome.utils.ToastUtil;

public class RingUpdateNameDialog extends DialogFragment implements OnClickListener{
	Button ring_dialog_cancle;
	Button ring_dialog_ok;
	EditText ring_dialog_editname;

	/**
	 * The key "nick" written here must match the key that onViewCreated reads back.
	 */
	public static RingUpdateNameDialog newInstance(String nick){
		Bundle args = new Bundle();
		args.putString("nick",nick);
		RingUpdateNameDialog fragment = new RingUpdateNameDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		View view = inflater.inflate(R.layout.dialog_ring_update_name, (ViewGroup) window.findViewById(android.R.id.content), false);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int width = ScreenUtil.getScreenWidth(getActivity()); 
		// Width is the screen width less 150 pixels, for example 720 becomes 570. The height wraps
		// the content.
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
		ring_dialog_editname = (EditText)view.findViewById(R.id.ring_dialog_editname);
		// Without arguments, the field keeps the layout's own text.
		if(getArguments()!=null){
			String nick = getArguments().getString("nick");
			ring_dialog_editname.setText(nick);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring_dialog_cancle:
			dismiss();
			// Cancel always dismisses. The listener, when set, hears about it through clickNo,
			// which is separate from clickOk.
			if(dialogCallBack!=null){dialogCallBack.clickNo();}
			break;
		case R.id.ring_dialog_ok:
			// An empty name shows a toast and the dialog stays open so the entry can be corrected.
			// The text is trimmed, so input made only of spaces counts as empty.
			String editName = ring_dialog_editname.getText().toString().trim();
			if(TextUtils.isEmpty(editName)){
				ToastUtil.show(getActivity(), "请输入要修改的设备昵称");
			}else{
				dismiss();
				// The listener gets the trimmed name, so leading and trailing spaces never reach
				// it. For example, " Hall " arrives as "Hall".
				if(dialogCallBack!=null){dialogCallBack.clickOk(editName);}
			}
			break;
		}
	}

	/**
	 * Null until set. Both branches of onClick check it before calling.
	 */
	DialogCallBack dialogCallBack;
	public void setDialogCallBack(DialogCallBack dialogCallBack){
		this.dialogCallBack = dialogCallBack;
	}
	public interface DialogCallBack{
		void clickOk(String name);
		void clickNo();
	}

}
