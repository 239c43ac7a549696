/*
 * Caches the four views of one mode row for ModeAdapter's recycling.
 */
package com.garnotra.ehome.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
    ImageView mode_img;

    ImageView mode_del;

    ImageView mode_add_image;
    TextView mode_title;
}
