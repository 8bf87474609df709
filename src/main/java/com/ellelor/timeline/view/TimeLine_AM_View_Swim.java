/*
 * Draws a swim summary card for one chosen day. getAMData loads that day's swim sections from the
 * database and decodes two icons. onDraw then adds up every section's swim time and writes it as
 * hours, minutes and seconds beside the icons, with a swim label underneath. All layout uses a
 * fixed 720x1280 design space, which is scaled to the real screen by the ratios set in onMeasure.
 * getAMData must run before the icons and time can appear, and after destroyDrawingCache only a
 * later getAMData decodes the icons again.
 */
package com.ellelor.timeline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 展示游泳的timeline卡片
 */
public class TimeLine_AM_View_Swim extends View {
	private Context mContext;
	private String TAG ="TimeLine_AM_View_Swim";
	
	/**
	 * Reference design canvas. Every coordinate passed to drawBitmap and drawText below is in this
	 * 720x1280 space.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Design-to-screen scale factors, filled in by onMeasure. For example, a 1080-pixel-wide
	 * screen gives ratiox = 1080 / 720 = 1.5.
	 */
	private float ratiox = 0;
	private float ratioy = 0;
	private float screenWidth = 0;
	private float screenHeigh = 0;
	/**
	 * Index 0 holds the swim icon and index 1 the time icon. The matching src rectangle covers the
	 * whole bitmap, and the dst rectangle is where it goes in design space.
	 */
	private Bitmap am_icon[] = new Bitmap[2];
	private Rect bitMapRect_src[] = new Rect[2];
	private Rect bitMapRect_dst[] = new Rect[2];
	/**
	 * Stays null until getAMData runs, and the draw skips the time text while it is null or empty.
	 */
	private ArrayList<Data_TB_SwimSection> listSwimSection;
	 
	/**
	 * Field initializers run after the View super constructor, so getResources is already usable
	 * here.
	 */
	private String mString = getResources().getString(R.string.AM4Result_Swim);
	private String mSwimText[] = {getResources().getString(R.string.AM4Result_H),
																	getResources().getString(R.string.AM4Result_H),
																	getResources().getString(R.string.AM4Result_Mins),
																	getResources().getString(R.string.AM4Result_Mins),
																	getResources().getString(R.string.AM4Result_s) };
	
	
	public TimeLine_AM_View_Swim(Context context) {
		super(context);
		mContext = context;
		// The screen size, not the parent's size, later becomes the measured size, so the card
		// claims the full display dimensions.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	public TimeLine_AM_View_Swim(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public TimeLine_AM_View_Swim(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取数据
	 * @param date:选定日的时间戳
	 */
	public void getAMData(long date){

		DataBaseTools dataDB = new DataBaseTools(mContext);
		listSwimSection = new GetAM3SData(dataDB).getAmSwimSectionDatas(date);
		
		Log.i(TAG, "listSwimSection="+listSwimSection.size());
		// Icons are decoded on every call, so calling getAMData again after destroyDrawingCache
		// brings them back.
		initBitmap();
	}
	
	/**
	 * 初始化bitmap
	 */
	private void initBitmap(){
		Log.i(TAG, "进入initBitmap");
		
		am_icon[0] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_swim_icon);
		am_icon[1] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_spendtime_icon);
				
		bitMapRect_src[0] = new Rect(0, 0, am_icon[0].getWidth(), am_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, am_icon[1].getWidth(), am_icon[1].getHeight());
		
		// Destination boxes are in design units and are stretched by the canvas scale in
		// drawTimeLine_AM_Swim.
		bitMapRect_dst[0] = new Rect(30, 20, 115, 105);
		bitMapRect_dst[1] = new Rect(160, 50, 188, 91);
		Log.i(TAG, "完成initBitmap");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both ratios start at 0 and are only set here, so the card needs a measure pass before it
		// draws anything visible.
		ratiox = screenWidth/rRect.width();
		ratioy = screenHeigh/rRect.height();

		// Replaces whatever super.onMeasure chose, so the incoming measure specs have no effect on
		// the final size.
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

			drawTimeLine_AM_Swim(canvas);

	}
	
	//绘制游泳icon和类型
	private void drawTimeLine_AM_Swim(Canvas canvas){
		canvas.save();
		// From here on all coordinates are design units, and the restore at the end removes this
		// scale.
		canvas.scale(ratiox, ratioy);
		// These null checks cover draws that happen before getAMData or after destroyDrawingCache
		// has recycled the icons.
		if (am_icon[0] != null) {
			canvas.drawBitmap(am_icon[0], bitMapRect_src[0],bitMapRect_dst[0], null);
		}
		if (am_icon[1] != null) {
			canvas.drawBitmap(am_icon[1], bitMapRect_src[1],bitMapRect_dst[1], null);
		}
		
		
		Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		paint.setTextSize(44);
		paint.setColor(Color.parseColor("#666666"));
		
		if(listSwimSection != null && listSwimSection.size()>0){
			
			//计算游泳的总时间
			int costTime = 0;
			int hour = 0;
			int min = 0;
			int sec = 0;
			// Adds up the per-section times. The split below treats the total as seconds, with
			// 3600 per hour and 60 per minute.
			for(int i = 0; i < listSwimSection.size();i++){
				costTime += listSwimSection.get(i).getSwimSection_SwimCoastTime();
			}
			
			// Worked example: a total of 3725 gives hour = 3725 / 3600 = 1, then 125 left, so min
			// = 2 and sec = 5.
			hour = costTime / 3600;
			min = (costTime % 3600) / 60;
			sec = (costTime % 3600) % 60;

			Log.i(TAG, "hour="+hour+" min="+min+"  sec="+sec+" costTime="+costTime);
			
			// Each of the seven branches handles one mix of non-zero parts and draws only those
			// numbers with their unit strings, shifting x so no gap is left for a zero part. A
			// total of 0 matches no branch, which leaves only the icons and the label.
			if(hour > 0 && min > 0 && sec == 0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//小时
				canvas.drawText(""+hour, 230, 90, paint);
				//分钟
				canvas.drawText(""+min, 290, 90, paint);
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//小时  分钟
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 270, 90, paint);
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 350, 90, paint);
				
				
			}else if(hour == 0 && min > 0 && sec > 0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//分钟
				canvas.drawText(""+min, 230, 90, paint);
				//秒
				canvas.drawText(""+sec, 350, 90, paint);
				
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//分钟  秒
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 290, 90, paint);
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 410, 90, paint);
			
			}else if(hour > 0 && min == 0 && sec > 0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//小时
				canvas.drawText(""+hour, 230, 90, paint);
				//秒
				canvas.drawText(""+sec, 290, 90, paint);
				
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//小时  秒
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 270, 90, paint);
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 350, 90, paint);
			
			}else if(hour > 0 && min > 0 && sec > 0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//小时 分钟 秒
				canvas.drawText(""+hour, 230, 90, paint);
				canvas.drawText(""+min, 290, 90, paint);
				canvas.drawText(""+sec, 400, 90, paint);
				
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//小时  分钟  秒
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 270, 90, paint);
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 350, 90, paint);
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 460, 90, paint);
			
			}else if(hour > 0 && min == 0 && sec ==0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//小时
				canvas.drawText(""+hour, 230, 90, paint);
				
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//小时  
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 270, 90, paint);
				
				
			}else if(hour == 0 && min > 0 && sec ==0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//分钟
				canvas.drawText(""+min, 230, 90, paint);

				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//分钟
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 290, 90, paint);
			
			}else if(hour == 0 && min ==0 && sec > 0){
				paint.setTextSize(48);
				paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
				paint.setColor(Color.parseColor("#666666"));
				
				//positon
				//秒
				canvas.drawText(""+sec, 230, 90, paint);
				
				paint.setTextSize(30);
				paint.setTypeface(AppsDeviceParameters.typeFace);
				paint.setColor(Color.parseColor("#999999"));

				//positon
				//秒
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 285, 90, paint);
			}

		}
		
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		paint.setTextSize(26);
		paint.setColor(Color.parseColor("#666666"));
		// Chinese locales start the label 10 units further right than other languages.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			canvas.drawText(mString, 45, 140, paint);
		} else {
			canvas.drawText(mString, 35, 140, paint);
		}
		// Undoes the scale applied at the start, so later drawing on this canvas is unaffected.
		canvas.restore();
	}
	
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		
		// Each recycled icon is set to null, so the draw's null checks skip it instead of drawing
		// a recycled bitmap.
		if (am_icon[0] != null) {
			am_icon[0].recycle();
			am_icon[0] = null;
		}
		if (am_icon[1] != null) {
			am_icon[1].recycle();
			am_icon[1] = null;
		}

	}

}
