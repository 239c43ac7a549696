/* Stand-in for xUtils' BitmapUtils (not served): called members only; loading is handed on to Glide. */
package com.lidroid.xutils.bitmap;

/**
 * Stands in for xUtils' BitmapDisplayConfig: how a picture is shown; here only the image shown
 * while it loads.
 */
public class BitmapDisplayConfig {

    /** Drawable resource shown while loading, 0 for none. */
    private int loadingImage;

    public int getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }
}
