/*
 * Shows a grid cell for each Infrared item, with its type name and an image loaded from
 * getImageurl by xUtils BitmapUtils. The jiadian_default drawable is the placeholder while an
 * image loads. The placeholder's decoded pixel size is measured once in the constructor, and each
 * loaded image is laid out at that size so every cell matches.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Infrared;

public class EqmChoiceAdapter extends AbsAdapter<Infrared> {
	/**
	 * A single loader is shared by all cells of this adapter.
	 */
	BitmapUtils bitmapUtils;
	int width;
	int height;

	public EqmChoiceAdapter(Context ctx) {
		super(ctx);
		bitmapUtils = new BitmapUtils(ctx);
		// Decoded only to read its width and height; the bitmap itself is not kept.
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.jiadian_default);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view without a holder tag is inflated again instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mctx).inflate(R.layout.gird_home_add_item, null);
			holder = new Holder();
			holder.mode_img = (ImageView) convertView.findViewById(R.id.homeadd_type_img);
			holder.mode_title = (TextView) convertView.findViewById(R.id.homeadd_type_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Infrared infrared = getItem(position);
		holder.mode_title.setText(infrared.getIntypename().toString());
		// The placeholder is configured again on every bind before display is requested for this
		// cell's ImageView.
		bitmapUtils.configDefaultLoadingImage(R.drawable.jiadian_default).display(holder.mode_img, infrared.getImageurl(), new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

				// Fixed layout params make every loaded image match the placeholder's size. The
				// image view's parent must be a LinearLayout for these params to apply.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(lp);
				imageView.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {

			}
		});
		return convertView;
	}

	class Holder {
		ImageView mode_img;
		TextView mode_title;
	}
}
