/*
 * Draws a titled line chart for one reading taken from a DataLines holder. At the top it draws the
 * title and unit with a rule under them, and near the bottom a baseline. Between them come dashed
 * vertical guides with x labels, and value points with labels joined by a dashed path. The series
 * is picked by comparing the title text with four fixed strings, so the XML text attribute decides
 * which DataLine is plotted. onDraw sets topLine, bottomLine and textxHeight before calling
 * drawXabs and drawData, which read those fields.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.garnotra.ehome.R;

import java.util.ArrayList;
import java.util.List;

public class CustemEnvView extends View {
	/**
	 * initMinSize overwrites this with half the screen width, for example 540 on a 1080 px wide
	 * screen.
	 */
	private int MIN_SIZE=100;
	private int CustemPMViewWidth;
	private int CustemPMViewHeight;
	private Paint textTitlePaint;
	private Paint unitPaint;
	private Paint dataPaint;
	
	float bottomLine;
	float topLine;
	float textHeight;
	float unitTextHeight;
	float textxHeight;//坐标x值所占高
	/**参数*/
	private int titleTextSize;
	private int unitTextSize;//单位
	private int maginTop;
	private int maginBottom;
	private int maginLeft;
	private int maginRight;
	private int dataColor;
	private int textColor;
	private int unitTextColor;
	private String text="";
	private String unitText="";
	private int TextxSize;//X坐标值大小
	private int pointradius;
	private final int DASHPATH1=4;
	private final int DASHPATH=10;
	private final int DISTANETOBOTTOM=100;
	private DataLines dataLine;
	List<String> datas;
	List<String> dataX;
	private final int LINEDISTANETOBOTTOM=15;
	private PathEffect effects;
	private PathEffect effects1;
	public CustemEnvView(Context context) {
		super(context);
		// This constructor skips setCustomAttributes, so sizes and colors stay 0 and the title and
		// unit stay empty.
		init(context);
	}

	public CustemEnvView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before init because init copies textColor, TextxSize, unitTextSize
		// and unitTextColor into the paints.
		setCustomAttributes(context, attrs);
		init(context);
	}

	public CustemEnvView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setCustomAttributes(context, attrs);
		init(context);
	}
	
	private void initMinSize(Context context){		
		WindowManager wm = (WindowManager) context  
	        .getSystemService(Context.WINDOW_SERVICE);  
	    DisplayMetrics outMetrics = new DisplayMetrics();  
	    wm.getDefaultDisplay().getMetrics(outMetrics);  
	    MIN_SIZE = outMetrics.widthPixels*2 / 4; 
	}

	private void init(Context context) {
		
		initMinSize(context);
		//标题画笔
		textTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textTitlePaint.setStyle(Paint.Style.FILL);
		textTitlePaint.setAntiAlias(true);
		textTitlePaint.setColor(textColor);
		textTitlePaint.setStrokeWidth(2);
		// The guide dashes are 4 px on and 4 px off; effects1 uses 10 px dashes for the data path.
		// Both start at phase 2.
		effects=new DashPathEffect(new float[] { DASHPATH1, DASHPATH1, DASHPATH1, DASHPATH1 }, 2);
		effects1=new DashPathEffect(new float[] { DASHPATH, DASHPATH, DASHPATH, DASHPATH }, 2);
		//x轴,y轴画笔
		dataPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		dataPaint.setTextSize(TextxSize);
		dataPaint.setStrokeCap(Paint.Cap.ROUND);
		dataPaint.setStyle(Paint.Style.STROKE);
		dataPaint.setStrokeWidth(1);
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(textColor);
		//单位画笔
		unitPaint=new Paint();
		unitPaint.setTextSize(unitTextSize);
		unitPaint.setAntiAlias(true);
		unitPaint.setColor(unitTextColor);
	}
	private void setCustomAttributes(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custempmview);
		titleTextSize = typedArray.getDimensionPixelSize(R.styleable.custempmview_titleTextSize, 0);
		maginTop = typedArray.getDimensionPixelSize(R.styleable.custempmview_maginTop, 0);
		maginLeft = typedArray.getDimensionPixelSize(R.styleable.custempmview_maginLeft, 0);
		maginBottom = typedArray.getDimensionPixelSize(R.styleable.custempmview_maginBottom, 0);
		maginRight =  typedArray.getDimensionPixelSize(R.styleable.custempmview_maginRight, 0);
		TextxSize =  typedArray.getDimensionPixelSize(R.styleable.custempmview_TextxSize, 0);
		unitTextSize =  typedArray.getDimensionPixelSize(R.styleable.custempmview_unitTextSize, 0);
		textColor =  typedArray.getColor(R.styleable.custempmview_textColor, 0X00000);
		dataColor =  typedArray.getColor(R.styleable.custempmview_dataColor, 0X00000);
		unitTextColor =  typedArray.getColor(R.styleable.custempmview_unitTextColor, 0X0000);
		if(typedArray.hasValue(R.styleable.custempmview_text))
			text=typedArray.getString(R.styleable.custempmview_text);
		if(typedArray.hasValue(R.styleable.custempmview_unitText))
			unitText=typedArray.getString(R.styleable.custempmview_unitText);
		// The point radius falls back to 5 px when the attribute is absent.
		pointradius=typedArray.getDimensionPixelSize(R.styleable.custempmview_pointradius, 5);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// For AT_MOST or UNSPECIFIED, no content is measured; the size is the larger of the
			// padding sum and MIN_SIZE, so 20 px of padding still gives 540.
			width = getPaddingLeft() + getPaddingRight();
			width = Math.max(MIN_SIZE, width);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getPaddingTop() + getPaddingBottom();
			height = Math.max(MIN_SIZE, height);
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			// Nothing is drawn until setDataLine supplies data.
			if(dataLine!=null){
			CustemPMViewWidth=getWidth();
			CustemPMViewHeight=getHeight();
		/**标题*/
			textTitlePaint.setTextSize(titleTextSize);
			Paint.FontMetrics fontMetrics=textTitlePaint.getFontMetrics();
			// ascent is negative, so descent minus ascent gives the full line height used to place
			// the title baseline.
			textHeight=Math.abs(fontMetrics.descent-fontMetrics.ascent);	
			float textWdith=textTitlePaint.measureText(text);	
			canvas.drawText(text,maginLeft,maginTop + textHeight, textTitlePaint);
		/**单位*/
			topLine=maginTop + textHeight+(textHeight/3);
			canvas.drawLine(maginLeft, topLine,CustemPMViewWidth - maginRight, topLine, textTitlePaint);//绘制水平线条
			Paint.FontMetrics unitPaintfontMetrics=unitPaint.getFontMetrics();
			unitTextHeight=Math.abs(unitPaintfontMetrics.descent-unitPaintfontMetrics.ascent);
			float unitWidth=unitPaint.measureText(unitText);
			
			// The unit starts where the title ends, with its baseline half a unit-line above the
			// rule.
			canvas.drawText(unitText,maginLeft+textWdith,  topLine-unitTextHeight/2, unitPaint);
			
			textTitlePaint.setTextSize(TextxSize);
			Paint.FontMetrics fontMetrics2=textTitlePaint.getFontMetrics();
			textxHeight=Math.abs(fontMetrics2.descent-fontMetrics2.ascent);
		
			// Worked example: height 600, maginBottom 10 and textxHeight 24 give 600 - (10 + 24 +
			// 8) = 558.
			bottomLine=CustemPMViewHeight - (maginBottom +textxHeight +textxHeight/3);
			canvas.drawLine(maginLeft,bottomLine, CustemPMViewWidth - maginRight,bottomLine, textTitlePaint);//绘制水平线条
			drawXabs(canvas);//绘制横坐标轴值
			drawData(canvas);//绘走画点
			
		}
	}
	public void setDataLine(DataLines dataLine) {
		this.dataLine = dataLine;
		invalidate();
	}
	private void drawXabs(Canvas canvas ){
		if(dataLine!=null){
		if(text.equals("PM2.5"))
			dataX=dataLine.getDataLinePM().getDataX();
		if(text.equals("温度"))
			dataX=dataLine.getDataLineTemp().getDataX();
		if(text.equals("甲醛"))
			dataX=dataLine.getDataLineVoc().getDataX();
		if(text.equals("湿度"))
			dataX=dataLine.getDataLineHimi().getDataX();
		int dataXs=dataX.size();
		// Returning on an empty list also avoids dividing by zero in xSpace.
		if(dataXs==0)return;
		// Example: width 1080, margins 20 and 20, minus 50 gives 990 / 4 = 247, so the four guides
		// fall at x 267, 514, 761 and 1008.
		int xSpace=(CustemPMViewWidth-maginLeft-maginRight-50)/dataXs;
		/**绘制X坐标值*/
		textTitlePaint.setTextSize(TextxSize);
		 dataPaint.setPathEffect(effects);
		for(int i=0;i<dataXs;i++){
			Path path = new Path();
			// The guides stop 15 px short of both the top rule and the baseline.
			path.moveTo(maginLeft+(i+1)*xSpace, topLine+LINEDISTANETOBOTTOM);
			path.lineTo(maginLeft+(i+1)*xSpace, bottomLine-LINEDISTANETOBOTTOM);
			canvas.drawPath(path, dataPaint);
			String tx=dataX.get(i);
			float txw=textTitlePaint.measureText(tx);
			// Each label is centered on its guide using its measured width, with its baseline
			// maginBottom + 10 above the bottom edge.
			canvas.drawText(tx, maginLeft+(i+1)*xSpace-txw/2, CustemPMViewHeight -( maginBottom+10), textTitlePaint);
		}
		}
	}
	private void drawData(Canvas canvas){
		if(dataLine!=null){
		if(text.equals("PM2.5"))
			datas=dataLine.getDataLinePM().getDatas();
		if(text.equals("温度"))
			datas=dataLine.getDataLineTemp().getDatas();
		if(text.equals("甲醛"))
			datas=dataLine.getDataLineVoc().getDatas();
		if(text.equals("湿度"))
			datas=dataLine.getDataLineHimi().getDatas();
		int dataXs=datas.size();
		if(dataXs==0)return;
		// Spacing comes from the size of datas, so points line up with the guides only when datas
		// and dataX have the same length.
		int xSpace=(CustemPMViewWidth-maginLeft-maginRight-50)/dataXs;
		float max=0;
		for(int i=0;i<dataXs;i++){
			// Values are parsed from strings, and a non-numeric entry throws
			// NumberFormatException.
			float value=Float.valueOf(datas.get(i));
			if(value>max)
				max=value;
		}
		// The plot area is the space between the two rules, less the 100 px by which zero is
		// raised above bottomLine.
		float height=bottomLine-topLine-DISTANETOBOTTOM;
		if(max==0)max=3;
		// Scaling by max * 4 / 3 puts the largest value at three quarters of the area: height 300
		// and max 90 give one = 300 / 120 = 2.5, so 90 is drawn 225 px up. A max of 0 is replaced
		// by 3 to avoid dividing by zero.
		float one=height/(max/3+max);
		/**画点*/
		for(int i=0;i<dataXs;i++){
			String tx=datas.get(i);
			float txw=textTitlePaint.measureText(tx);
			float value=Float.valueOf(datas.get(i));
			// The value label's baseline sits one axis-text line below its point.
			canvas.drawText(datas.get(i), maginLeft+(i+1)*xSpace-txw/2,bottomLine-value*one-DISTANETOBOTTOM+textxHeight, textTitlePaint);
			canvas.drawCircle(maginLeft+(i+1)*xSpace,bottomLine-value*one-DISTANETOBOTTOM,pointradius, textTitlePaint);
		}
		Path path = new Path();
		 dataPaint.setPathEffect(effects1);
		 // The path starts at the left margin on the zero level, so the line rises from there to
		 // the first point.
		 path.moveTo(maginLeft,bottomLine-DISTANETOBOTTOM);
		for(int i=0;i<dataXs;i++){
			float value=Float.valueOf(datas.get(i));
			path.lineTo(maginLeft+(i+1)*xSpace, bottomLine-value*one-DISTANETOBOTTOM);
		}
		canvas.drawPath(path, dataPaint);
		}
	}
	private List<String> getdataX(){
		List<String> dataX=new ArrayList<String>();
		dataX.add("18:00");
		dataX.add("19:00");
		dataX.add("20:00");
		dataX.add("当前");
		return dataX;
	}
	private List<Integer> getdatas(){
		List<Integer> dataX=new ArrayList<Integer>();
		dataX.add(0);
		dataX.add(5);
		dataX.add(11);
		dataX.add(100);
		return dataX;
	}
	/**数据线*/
	public static class DataLines{
		public DataLine getDataLineTemp() {
			return dataLineTemp;
		}
		public void setDataLineTemp(DataLine dataLineTemp) {
			this.dataLineTemp = dataLineTemp;
		}
		public DataLine getDataLineHimi() {
			return dataLineHimi;
		}
		public void setDataLineHimi(DataLine dataLineHimi) {
			this.dataLineHimi = dataLineHimi;
		}
		public DataLine getDataLinePM() {
			return dataLinePM;
		}
		public void setDataLinePM(DataLine dataLinePM) {
			this.dataLinePM = dataLinePM;
		}
		public DataLine getDataLineVoc() {
			return dataLineVoc;
		}
		public void setDataLineVoc(DataLine dataLineVoc) {
			this.dataLineVoc = dataLineVoc;
		}
		/**
		 * All four series start as empty DataLine objects, so a fresh holder with a matching title
		 * draws only the title, unit and the two rules.
		 */
		private DataLine dataLineTemp=new DataLine();
		private DataLine dataLineHimi=new DataLine();
		private DataLine dataLinePM=new DataLine();
		private DataLine dataLineVoc=new DataLine();
	}
	/**
	 * dataX holds the x labels and datas holds numeric strings; entries at the same index belong
	 * to the same point.
	 */
	public static class DataLine{
		private List<String> dataX=new ArrayList<String>();
		private List<String> datas=new ArrayList<String>();
		public List<String> getDataX() {
			return dataX;
		}
		public void setDataX(List<String> dataX) {
			// The caller's list is stored as is, not copied.
			this.dataX = dataX;
		}
		public List<String> getDatas() {
			return datas;
		}
		public void setDatas(List<String> datas) {
			this.datas = datas;
		}
	}
}
