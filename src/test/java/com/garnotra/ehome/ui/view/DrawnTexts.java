/*
 * Draws a view onto a canvas backed by a bitmap the size of the view and reads every text drawn,
 * in draw order, from Robolectric's canvas shadow. The view must already be laid out, since
 * Bitmap.createBitmap throws when the width or height is zero.
 */
package com.garnotra.ehome.ui.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/** The texts a view draws, in order, as the host's recording canvas sees them. */
public final class DrawnTexts {

    private DrawnTexts() {
    }

    public static List<String> of(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
