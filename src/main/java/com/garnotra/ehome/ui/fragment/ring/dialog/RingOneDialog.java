/*
 * Shows a one-button message dialog. newInstance stores the message in the fragment arguments
 * under "title". onViewCreated copies it into the text view and binds the OK button. A click
 * dismisses the dialog and then calls the no-argument callback, if one is set. The window is sized
 * the same way as the other ring dialogs: screen width minus 150 pixels.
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
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.ScreenUtil;

public class RingOneDialog extends DialogFragment implements OnClickListener{
	Button ring_dialog_ok;
	TextView ring_dialog_text;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		View view = inflater.inflate(R.layout.dialog_ring_one, (ViewGroup) window.findViewById(android.R.id.content), false);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int width = ScreenUtil.getScreenWidth(getActivity()); 
		window.setLayout(width-150, LayoutParams.WRAP_CONTENT);
		return view;
	}
	
	/**
	 * The text travels in the arguments Bundle rather than a constructor parameter, because the
	 * framework keeps a fragment's arguments when it recreates the fragment.
	 */
	public static RingOneDialog newInstance(String text){
		Bundle args = new Bundle();
		args.putString("title",text);
		RingOneDialog fragment = new RingOneDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ring_dialog_text = (TextView)view.findViewById(R.id.ring_dialog_text);
		// A dialog made with the plain constructor has no arguments, so the text view keeps
		// whatever text the layout gives it.
		if(getArguments()!=null){
			String title = getArguments().getString("title");
			ring_dialog_text.setText(title);
		}
		
		ring_dialog_ok = (Button)view.findViewById(R.id.ring_dialog_ok);
		ring_dialog_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring_dialog_ok:
			dismiss();
			// The dialog is dismissed before the callback runs, so the listener sees it already
			// closing.
			if(dialogCallBack!=null){
				dialogCallBack.clickOk();
			}
			break;
		}
	}

	/**
	 * Optional listener. While it is null, OK only closes the dialog.
	 */
	DialogCallBack dialogCallBack;
	public void setDialogCallBack(DialogCallBack dialogCallBack){
		this.dialogCallBack = dialogCallBack;
	}
	public interface DialogCallBack{
		void clickOk();
	}

}
