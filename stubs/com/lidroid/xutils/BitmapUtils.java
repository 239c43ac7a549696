/* Stand-in for xUtils' BitmapUtils (not served): called members only; loading is handed on to Glide. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Stands in for xUtils' BitmapUtils: loads a picture from a URI or path into a view, handing the
 * work to Glide. Without a callback an ImageView gets the bitmap as its image, other views as their
 * background.
 */
public class BitmapUtils {

    private final Context context;
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Sets the image shown while any later picture of this BitmapUtils loads.
     */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingImage(resId);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new BitmapLoadCallBack<T>() {
            @Override
            public void onLoadCompleted(T view, String url, Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                show(view, new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onLoadFailed(T view, String url, Drawable drawable) {
                if (drawable != null) {
                    show(view, drawable);
                }
            }
        });
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = defaultDisplayConfig;
        final BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(uri).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only MEMORY_CACHE or URI is reported, so a picture Glide takes from its
                        // disk cache counts as URI; xUtils also has DISK_CACHE.
                        from[0] = isFromMemoryCache ? BitmapLoadFrom.MEMORY_CACHE : BitmapLoadFrom.URI;
                        return false;
                    }
                });
        if (config.getLoadingImage() != 0) {
            request = request.placeholder(config.getLoadingImage());
        }
        request.into(new ViewTarget<T, Bitmap>(container) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // The placeholder goes straight onto the view, and the callback's start and
                // progress hooks, which xUtils calls, are never called here.
                if (placeholder != null) {
                    show(view, placeholder);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callBack.onLoadCompleted(view, uri, resource, config, from[0]);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callBack.onLoadFailed(view, uri, errorDrawable);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
