/*
 * Acts as a five-way pad. On touch down it measures the point against the view center: inside
 * okRadius counts as OK, otherwise the larger of the horizontal and vertical offsets picks UP/DOWN
 * or LEFT/RIGHT. It then shows the matching pressed bitmap and reports the direction to the
 * optional listener. Touch up or cancel restores the normal bitmap. init runs on every layout,
 * recording the size and center, setting okRadius to a sixth of the width and decoding all six
 * bitmaps at the view's size.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.BitmapUtil;

public class ControlImageView extends ImageView{
	Point centerpoint = new Point();//中心点
	Point downpoint = new Point();//按下
	int width,height;
	/**
	 * Divisor for okRadius: a 300 px wide view gets an OK zone of radius 50.
	 */
	final int COUNT = 6;
	int okRadius;//来比较判断距离
	public static final int OK = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	Bitmap bitmapOK = null;
	Bitmap bitmapUP = null;
	Bitmap bitmapDOWN = null;
	Bitmap bitmapLEFT = null;
	Bitmap bitmapRIGHT = null;
	Bitmap bitmapNAMOAL = null;
	Context mcontext;
	private SwitchOnclickListener switchOnclickListener;
	public ControlImageView(Context context) {
		super(context);
		initContext(context);
	}
	
	public ControlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initContext(context);
	}
	
	public ControlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initContext(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		init();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	/**
	 * The context is kept so init can load the bitmap resources later.
	 */
	public void initContext(Context context){
		float density = context.getResources().getDisplayMetrics().density;
		mcontext = context;
	}
	/**
	 * init must have run first, because all six bitmap fields start as null.
	 */
	public void rycle(){
		bitmapOK.recycle();
		bitmapUP.recycle();
		bitmapDOWN.recycle();
		bitmapLEFT.recycle();
		bitmapRIGHT.recycle();
		bitmapNAMOAL.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:		
			    downpoint.x = (int)event.getX();
			    downpoint.y = (int)event.getY();
		        double Xdistance = getXdistance(downpoint,centerpoint);
		        double Ydistance = getYdistance(downpoint,centerpoint);
			    int distance = getDistance(Xdistance,Ydistance);
			// Example with width 300 and center (150,150): a touch at (150,100) is 50 away, not
			// more than okRadius 50, so it counts as OK; a touch at (150,90) is 60 away and is
			// handled by the direction branch.
			if(distance > okRadius)
			{
				// When the offsets are equal the touch falls into the horizontal branch and
				// becomes LEFT or RIGHT.
				if(Xdistance < Ydistance)
				{
					if(downpoint.y < centerpoint.y){
						setImageBitmap(bitmapUP);
						if(switchOnclickListener != null){
							switchOnclickListener.onSwitch(UP);
						}
					}else{
						setImageBitmap(bitmapDOWN);
						if(switchOnclickListener != null){
							switchOnclickListener.onSwitch(DOWN);
						}
					}
				}
				else
				{
					if(downpoint.x < centerpoint.x){
						setImageBitmap(bitmapLEFT);
						if(switchOnclickListener != null){
							switchOnclickListener.onSwitch(LEFT);
						}
					}else{
						setImageBitmap(bitmapRIGHT);
						if(switchOnclickListener != null){
							switchOnclickListener.onSwitch(RIGHT);
						}
					}
				}	
			}else{	
				setImageBitmap(bitmapOK);
				if(switchOnclickListener != null){
					switchOnclickListener.onSwitch(OK);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setImageBitmap(bitmapNAMOAL);
			break;
			case MotionEvent.ACTION_MOVE:
				// This changes only the event's action field and does not run the cancel branch,
				// so the pressed bitmap stays until ACTION_UP or ACTION_CANCEL arrives.
				event.setAction(MotionEvent.ACTION_CANCEL);
				break;
			default:
				break;
			
		}
		// Returning true for every action keeps the view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
	/**
	 * Because onLayout calls this on every pass, the center and radius always match the current
	 * size, and the bitmaps are decoded again each time.
	 */
	public void init() {
		width =  getWidth();
		height = getHeight();
		centerpoint.x = width / 2;
		centerpoint.y = height / 2;
		okRadius = width / COUNT;
		bitmapOK = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_ok_pressed, width, height);
		bitmapUP = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_up_pressed, width, height);
		bitmapDOWN = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_down_pressed, width, height);
		bitmapLEFT = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_left_pressed, width, height);
		bitmapRIGHT = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_right_pressed, width, height);
		bitmapNAMOAL = BitmapUtil.decodeSampledBitmapFromResource(mcontext.getResources(), R.drawable.control_nav_bg_normal, width, height);
	}
	/**
	 * The result is truncated to int before it is compared with okRadius.
	 */
	public int getDistance(double x, double y) {
		return (int)Math.sqrt(x * x + y * y);
	}
	public double getXdistance(Point p1, Point p2) {
		return Math.abs(p1.x - p2.x);
	}
	public double getYdistance(Point p1, Point p2) {
		return Math.abs(p1.y - p2.y);
	}
	public void setSwitchOnclickListener(
			SwitchOnclickListener switchOnclickListener) {
		this.switchOnclickListener = switchOnclickListener;
	}
	
	public interface SwitchOnclickListener{
		/**
		 * direction is one of the OK, UP, DOWN, LEFT or RIGHT constants.
		 */
		void onSwitch(int direction);
	}
}
