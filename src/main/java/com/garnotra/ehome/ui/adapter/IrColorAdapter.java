/*
 * Builds one row per ColorType, showing its name and a circle, both drawn in a color chosen from
 * the color value. A tick image marks the row whose name matches the "colorName" shared
 * preference. setColorName writes that preference, so the next redraw moves the tick.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.ColorType;
import com.garnotra.ehome.ui.view.CircleColorTextView;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;

public class IrColorAdapter extends AbsAdapter<ColorType> {

    public IrColorAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(mctx).inflate(R.layout.ir_list_item,
                null);
        CircleColorTextView ctextView = (CircleColorTextView) view.findViewById
                (R.id.ir_color);

        TextView colorText = (TextView) view.findViewById(R.id.ir_color_text);

        ImageView ir_color_image = (ImageView) view.findViewById(R.id
                .ir_color_image);

        ColorType colorType = getItem(position);

        Log.e("------" + colorType.toString());
        int color = mctx.getResources().getColor(R.color.common_color_white);
        // Values 0 to 4 pick a listed color. 5 and any other number keep the white set just above,
        // because case 5 also assigns white and default only breaks.
        switch (Integer.valueOf(colorType.getColorValue())) {

            case 0:
                color = mctx.getResources().getColor(R.color.ir_light_color_red);
                break;

            case 1:
                color = mctx.getResources().getColor(R.color.ir_light_color_fen);
                break;

            case 2:
                color = mctx.getResources().getColor(R.color.ir_light_color_blue);
                break;

            case 3:
                color = mctx.getResources().getColor(R.color.ir_light_color_qing);
                break;

            case 4:
                color = mctx.getResources().getColor(R.color.ir_light_color_yellow);
                break;

            case 5:
                color = mctx.getResources().getColor(R.color.common_color_white);

            default:
                break;
        }

        // Compared with an empty-string default, so a row is ticked only when the stored name
        // equals this item's name.
        if (SharedPreUtil.get(mctx, "colorName", "").equals(colorType
                .getColorName()))
            ir_color_image.setImageResource(R.drawable.infrom_select_true);
        else
            ir_color_image.setImageResource(0);

        ctextView.setCircleColor(color);
        colorText.setText(colorType.getColorName());
        colorText.setTextColor(color);
        return view;
    }

    /**
     * Only stores the name and does not refresh the list; the caller must redraw to move the tick.
     * A null item at position is skipped.
     */
    public void setColorName(int position) {
        ColorType colorType = getItem(position);
        if(colorType != null)
            SharedPreUtil.put(mctx, "colorName", colorType.getColorName());
    }
}
