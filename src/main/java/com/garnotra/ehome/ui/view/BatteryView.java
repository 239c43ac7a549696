/*
 * Draws a battery icon at fixed pixel positions: a stroked outline, a filled level bar whose width
 * follows mPower, and a filled terminal nub on the right. setPower and setPaintColor only store
 * state and call invalidate, and onDraw rebuilds all three paints and rectangles from that state
 * on each pass.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garnotra.ehome.R;

public class BatteryView extends View {  
    private int mPower = 100;  
    private int defaultColor = 0xF6F6F6;
    Paint paintHeader;
    Paint paintContext;
    Paint paintCircle;
    
    public BatteryView(Context context) { 
        super(context);  
    }
      
    public BatteryView(Context context, AttributeSet attrs) { 
        super(context, attrs);
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        
        int battery_width = 54;  
        int battery_top = 2;
        int battery_left = 2;
        int battery_head_width = 6;  
        int battery_head_height = 6;
        int battery_inside_margin = 3;
        
        paintCircle = new Paint();  
        paintCircle.setColor(getResources().getColor(R.color.common_textcolor_blue));//线条颜色  
        paintCircle.setAntiAlias(true);  
        paintCircle.setStyle(Paint.Style.STROKE);//空心效果  
        
        // The outline spans x 2 to 56 and y 2 to 34; the level bar and nub below are placed
        // against these same edges.
        Rect rect = new Rect(battery_left, battery_top, battery_left + battery_width, 34);  
        canvas.drawRect(rect, paintCircle);  
          
        float power_percent = (mPower / 100F);  
        // Copying paintCircle keeps its anti-aliasing, then color and style are replaced so the
        // bar is filled with the color from setPaintColor.
        paintContext = new Paint(paintCircle);  
        paintContext.setColor(defaultColor);  
        paintContext.setStyle(Paint.Style.FILL);  
        
        // A power of 0 skips the bar entirely, so only the outline and nub are drawn.
        if (power_percent != 0) {  
            int p_left = battery_left+battery_inside_margin;  
            int p_top = battery_top + battery_inside_margin;  
            // Worked example: mPower 50 gives 0.5 * 51 = 25.5, truncated to 25, plus 2 = 27; at
            // 100 it gives 53, three pixels inside the outline's right edge.
            int p_right = (int)(power_percent * (battery_width - battery_inside_margin)) + battery_left;  
            int p_bottom = 34 - battery_inside_margin;  
            Rect rect2 = new Rect(p_left, p_top, p_right, p_bottom);  
            canvas.drawRect(rect2, paintContext);  
        }  
          
        int h_left = battery_left + battery_width;  
        // The nub runs from y 15 (54 / 3 - 3) to y 21 and from x 56 to 62, so it sits against the
        // outline's right side.
        int h_top = battery_width / 3 - battery_inside_margin;  
        int h_right = battery_left + battery_width + battery_head_width;  
        int h_bottom = battery_width / 3 - battery_inside_margin + battery_head_height;
        Rect rect3 = new Rect(h_left, h_top, h_right, h_bottom);  
        
        paintHeader = new Paint(paintCircle);  
        paintHeader.setColor(getResources().getColor(R.color.common_textcolor_blue));//线条颜色    
        paintHeader.setStyle(Paint.Style.FILL);  
        canvas.drawRect(rect3, paintHeader);  
    }  
  
    public void setPaintColor(int color) {  
        defaultColor = color;  
        invalidate();  
    }  
      
    public void setPower(int power) {  
        mPower = power;  
        // Negative values are clamped to 0, which makes onDraw skip the level bar.
        if (mPower < 0) {  
            mPower = 0;  
        }  
        invalidate();  
    }  
}
