/*
 * Draws one blood pressure record as a row of a timeline list. It draws into a fixed 720x1280
 * design space that is scaled to the screen. getBPData must run before the view is drawn: it
 * stores the record, reads the user's pressure unit, copies out the values, picks the value colour
 * and decodes the icons. onMeasure sizes the view to the full screen and works out the scale
 * factors. onDraw applies them and draws icons and text at fixed design coordinates, using a
 * different layout when the record is online. The record sits in a static field, so every instance
 * shares it.
 */
package com.ellelor.timeline.ListBp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

//bp timeline 页面bp item 的View
public class TimeLine_BP_View extends View {
	
	private String TAG="TimeLine_BP_View";
	
	/**
	 * Design-space size that all draw coordinates below use; onMeasure divides the screen size by
	 * its width and height.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float ratiox = 0;
	private float ratioy = 0;
	private Paint mPaint_value;
	
	
	/**
	 * Only the two-argument constructor fills these. A view built by another constructor keeps 0,
	 * so onMeasure gives it zero size and zero scale.
	 */
	public float screenWidth = 0;
	public float screenHeigh = 0;
	
	
	private static TBBPResult mBpData;//模型数据
	
	//0为icon,1为脉搏,2是箭头,3-6为结果来源icon
	private Bitmap[] bp_icon=new Bitmap[7];
	/**
	 * Source and destination rectangles are indexed like bp_icon; destination rectangles are in
	 * design-space pixels.
	 */
	private Rect[] bitMapRect_src =new Rect[7];
	private Rect[] bitMapRect_dst =new Rect[7];
	
	
	/**
	 * Defaults of 120/80 and level 6 hold only until getValues overwrites them from a record.
	 */
	private int mSYS_value=120;//收缩压数值
	private int mDIA_value=80;//舒张压数值
	private int mPULSE_value=0;
	private int mWHO_value=6;//血压等级
	private boolean mISwho=false;
	
    /**
     * Measure type from the record; onDraw shows an icon only for 1, 2, 4 and 5.
     */
    private int mResultSource=0;
    
	
	/**
	 * Level n uses entry n-1: WHO levels 1 to 6 and JNC ranges 1 to 4.
	 */
	private String []m_whoColor={"#e55959","#ef9057","#f6c660","#d3db70","#97cb70","#5c9875"};
	private String []m_jncColor={"#e55959","#ef9057","#f6c660","#97cb70"};
	
	private static int index;
	
	/**
	 * Chooses between the raw values and the strings from Method.MmghToKpa, and between the two
	 * unit labels.
	 */
	private int mBPUnit=0;//0为mmhg 1为kpa
	
	
	/**
	 * Selects between two layouts: online shows a source icon and moves the text to the right.
	 */
	private boolean mIsOnline=false;//判断结果在线
	
	public TimeLine_BP_View(Context context) {
		super(context);
	}

	public TimeLine_BP_View(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
			//获取屏幕的宽高
			screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			// Screen size in pixels, used later as the measured size and as the numerator of the
			// scale factors.
			screenHeigh = this.getResources().getDisplayMetrics().heightPixels;
		
	}

	public TimeLine_BP_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A null record leaves the colour, values and icons as they were, and onDraw then draws
	 * nothing.
	 */
	public void getBPData(Object data,boolean isOnline){
		mIsOnline=isOnline;
		mBpData =(TBBPResult) data;
		mBPUnit=AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
		if(mBpData!=null){
			getValues();
			initWhoColor();
			initBitmap();
		}
	}
	
	private void getValues(){

		// The casts to int drop any fractional part before the values are shown and classified.
		mSYS_value=(int)mBpData.getSys();
		mDIA_value=(int)mBpData.getDia();
		mPULSE_value  =mBpData.getPulse();
		mWHO_value =mBpData.getBpLevel();
		mResultSource=mBpData.getMeasureType();//(1、APP手动录入 2、APP修改)
		// Decides whether initWhoColor colours by the stored WHO level or by a JNC range computed
		// from the pressures.
		mISwho=PublicMethod.isWHO();
		
	}
	//////////////////////////////////////////////获取相关参数///////////////////////////////
	
	
	
	//选择显示的颜色
	private void initWhoColor(){
		
		// A fresh anti-aliased Paint is made on each call. If the level or range matches no case,
		// it keeps its default colour.
		mPaint_value=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if(!mISwho){

			// JNC range 1 maps to m_jncColor[0] and so on up to range 4. Any other return value
			// leaves the colour unchanged.
			switch(PublicMethod.getJNCrang(mSYS_value, mDIA_value)){
			case 1:
				mPaint_value.setColor(Color.parseColor(m_jncColor[0]));
				break;
			case 2:
				mPaint_value.setColor(Color.parseColor(m_jncColor[1]));
				break;
			case 3:
				mPaint_value.setColor(Color.parseColor(m_jncColor[2]));
				break;
			case 4:
				mPaint_value.setColor(Color.parseColor(m_jncColor[3]));
				break;
			}


		}else{
			switch(mWHO_value){
			case 1:
				mPaint_value.setColor(Color.parseColor(m_whoColor[0]));
				break;
			case 2:
				mPaint_value.setColor(Color.parseColor(m_whoColor[1]));
				break;
			case 3:
				mPaint_value.setColor(Color.parseColor(m_whoColor[2]));
				break;
			case 4:
				mPaint_value.setColor(Color.parseColor(m_whoColor[3]));
				break;
			case 5:
				mPaint_value.setColor(Color.parseColor(m_whoColor[4]));
				break;
			case 6:
				mPaint_value.setColor(Color.parseColor(m_whoColor[5]));
				break;
			}

		}
	}
	
	//////////////////////////////////////////////获取相关参数///////////////////////////////
	
	/////////////////////////////////////////绘制//////////////////////////////////////
	//初始化相关资源
	
	
	//判断是否在线判断icon位移  0为icon,1为脉搏,2是箭头,3-6为结果来源icon
	private void initBitmap(){
		
		//icon 
		bp_icon[0]=BitmapFactory.decodeResource(this.getResources(), R.drawable.bplist_logo);
		//脉搏icon
		bp_icon[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.bplist_pulse);
		//箭头icon
		bp_icon[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.bplist_crow);
		//结果来源icon
		bp_icon[3]=BitmapFactory.decodeResource(this.getResources(), R.drawable.list_input);
		//结果来源icon
		bp_icon[4]=BitmapFactory.decodeResource(this.getResources(), R.drawable.list_update);
		//结果来源icon
		bp_icon[5]=BitmapFactory.decodeResource(this.getResources(), R.drawable.list_healthkits);
		//结果来源icon
		bp_icon[6]=BitmapFactory.decodeResource(this.getResources(), R.drawable.list_shealth );
		
		
		
		// Each source rectangle covers the whole decoded bitmap, so drawBitmap scales the full
		// icon into its destination rectangle.
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(), bp_icon[2].getHeight());
		//结果来源icon
		bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(), bp_icon[3].getHeight());
		//结果来源icon
		bitMapRect_src[4] = new Rect(0, 0, bp_icon[4].getWidth(), bp_icon[4].getHeight());
		//结果来源icon
		bitMapRect_src[5] = new Rect(0, 0, bp_icon[5].getWidth(), bp_icon[5].getHeight());
		//结果来源icon
		bitMapRect_src[6] = new Rect(0, 0, bp_icon[6].getWidth(), bp_icon[6].getHeight());
		
		
		// Online rows shift the pressure and pulse icons right, making room for the source icon at
		// x 10 to 82.
		if(mIsOnline){
			bitMapRect_dst[0] = new Rect(301, 51, 326, 75);
			bitMapRect_dst[1] = new Rect(481, 52, 510, 79);
		}else{
			//血压图标,脉搏图标
			bitMapRect_dst[0] = new Rect(216, 51, 241, 75);
			bitMapRect_dst[1] = new Rect(406, 52, 435, 79);	
		}
		//箭头icon
		bitMapRect_dst[2] = new Rect(554,60,568,90);
		//结果来源icon
		bitMapRect_dst[3] = new Rect(10,50,82,112);
		//结果来源icon
		bitMapRect_dst[4] = new Rect(10,50,82,112);
		//结果来源icon
		bitMapRect_dst[5] = new Rect(10,50,82,112);
		//结果来源icon
		bitMapRect_dst[6] = new Rect(10,50,82,112);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 1080x1920 screen gives ratiox = 1080/720 = 1.5 and ratioy = 1920/1280 = 1.5.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		// The measured size is always the full screen, whatever the parent's measure specs.
		setMeasuredDimension((int) screenWidth,(int) screenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until getBPData has supplied a record.
		if(mBpData!=null){
			
			drawTimeLine_bp(canvas);
			
		}
		
	}
	
	/**
	 * 绘制bp_timeline
	 * @param canvas
	 */
	private void drawTimeLine_bp(Canvas canvas){
		
		// Save and restore keep the scale local to this drawing.
		canvas.save();
		canvas.scale(ratiox, ratioy);
		
		//画icon
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		
		//画脉搏
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
		
		//判断结果来源
		LogUtils.i(TAG, "mResultSource ="+mResultSource);
		// The online layout uses x offsets 93, 399, 302 and 480. The offline layout uses 33, 324,
		// 216 and 406.
		if(mIsOnline){
			if(mResultSource==1){
				canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3], null);
			}else if(mResultSource==2){
				canvas.drawBitmap(bp_icon[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			}else if(mResultSource==4){
				canvas.drawBitmap(bp_icon[5], bitMapRect_src[5], bitMapRect_dst[5], null);
			}else if(mResultSource==5){
				canvas.drawBitmap(bp_icon[6], bitMapRect_src[6], bitMapRect_dst[6], null);
			}  
			
			//画血压
			mPaint_value.setTextSize(58);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);
			// The text shrinks for long values. "120/80" has 6 characters and drops from 58 to 54;
			// "99/60" keeps 58. A kPa string of 8 or more characters drops to 45.
			if(mBPUnit==0){
				String str_Sys_Dia=mSYS_value+"/"+mDIA_value;
				if(str_Sys_Dia.length()>=6){
					mPaint_value.setTextSize(54);
				}
				canvas.drawText(str_Sys_Dia, 93, 98, mPaint_value);
			}else{
				String str_Sys_Dia=Method.MmghToKpa(mSYS_value)+"/"+Method.MmghToKpa(mDIA_value);
				if(str_Sys_Dia.length()>=8){
					mPaint_value.setTextSize(45);
				}
				canvas.drawText(str_Sys_Dia, 93, 98, mPaint_value);
			}
			
			
			
			//画脉搏值
			Paint paint_num=new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_num.setTypeface(AppsDeviceParameters.typeFace_number);
			// A pulse of three or more digits, such as 100, is drawn at 46 instead of 58.
			String  str_pulseValue=mPULSE_value+"";
			LogUtils.i(TAG, "str_pulseValue.length() = "+str_pulseValue.length());
			if(str_pulseValue.length()>2){
				paint_num.setTextSize(46);
			}else{
				paint_num.setTextSize(58);
			}
			paint_num.setColor(Color.parseColor("#666666"));
			canvas.drawText(mPULSE_value+"", 399, 97, paint_num); 
			
			//画bp/pulse
			paint_num.setTextSize(22);
			paint_num.setColor(Color.parseColor("#999999"));
			paint_num.setTypeface(AppsDeviceParameters.typeFace);
			// The unit label is drawn at a smaller size and in a lighter grey than the numbers.
			if(mBPUnit==0){
				canvas.drawText(this.getResources().getString(R.string.bpresults_bpunit1), 302, 99, paint_num);
			}else{
				canvas.drawText(this.getResources().getString(R.string.bpresults_bpunit2), 302, 99, paint_num);
			}
			// Long pulse-unit strings get smaller text. Here more than 9 characters gives 16 and
			// more than 13 gives 14. For example, 10 characters gives 16 and 14 gives 14.
			if(this.getResources().getString(R.string.bp_list_pulseunit).length()>9){
				if(this.getResources().getString(R.string.bp_list_pulseunit).length()>13){
					paint_num.setTextSize(14);
				}else{
					paint_num.setTextSize(16);
				}
			}else{
				paint_num.setTextSize(22);
			}
			canvas.drawText(this.getResources().getString(R.string.bp_list_pulseunit), 480, 96, paint_num);
			
			
		}else{
			//画血压
			mPaint_value.setTextSize(56);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);
			// In the offline layout, mmHg strings of 6 or more characters drop from 56 to 45.
			if(mBPUnit==0){
				String str_Sys_Dia=mSYS_value+"/"+mDIA_value;
				if(str_Sys_Dia.length()>=6){
					mPaint_value.setTextSize(45);
				}
				canvas.drawText(str_Sys_Dia, 33, 96, mPaint_value);
			}else{
					String str_Sys_Dia=Method.MmghToKpa(mSYS_value)+"/"+Method.MmghToKpa(mDIA_value);
					// kPa strings of exactly 8 characters use 46, and longer ones use 42.
					if(str_Sys_Dia.length()>=8){
						if(str_Sys_Dia.length()>8){
							mPaint_value.setTextSize(42);
						}else{
							mPaint_value.setTextSize(46);
						}
					}
					canvas.drawText(str_Sys_Dia, 33, 96, mPaint_value);
			}
			
			
			
			//画脉搏值
			Paint paint_num=new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_num.setTypeface(AppsDeviceParameters.typeFace_number);
			String  str_pulseValue=mPULSE_value+"";
			LogUtils.i(TAG, "str_pulseValue.length() = "+str_pulseValue.length());
			// Three or more pulse digits use 46, otherwise 56.
			if(str_pulseValue.length()>2){
				paint_num.setTextSize(46);
			}else{
				paint_num.setTextSize(56);
			}
			paint_num.setColor(Color.parseColor("#666666"));
			canvas.drawText(mPULSE_value+"", 324, 96, paint_num); 
			
			//画bp/pulse
			paint_num.setTextSize(22);
			paint_num.setColor(Color.parseColor("#999999"));
			paint_num.setTypeface(AppsDeviceParameters.typeFace);
			if(mBPUnit==0){
				canvas.drawText(this.getResources().getString(R.string.bpresults_bpunit1), 216, 99, paint_num);
			}else{
				canvas.drawText(this.getResources().getString(R.string.bpresults_bpunit2), 216, 99, paint_num);
			}
			// Unlike the online branch, exactly 9 characters already triggers the smaller size of
			// 16.
			if(this.getResources().getString(R.string.bp_list_pulseunit).length()>=9){
				if(this.getResources().getString(R.string.bp_list_pulseunit).length()>13){
					paint_num.setTextSize(14);
				}else{
					paint_num.setTextSize(16);
				}
			}else{
				paint_num.setTextSize(22);
			}
			canvas.drawText(this.getResources().getString(R.string.bp_list_pulseunit), 406, 96, paint_num);
		}
		
		
		
		
		
		// Undoes the scale from the matching save.
		canvas.restore();
		
	}
	
	
	/////////////////////////////////////////绘制//////////////////////////////////////
	
	
	@Override
	public void  destroyDrawingCache(){
		// Recycles icons 0 through 4 and nulls their slots. After this, drawing again needs
		// another getBPData call to decode new bitmaps.
		if(this.bp_icon[0]!=null){
			this.bp_icon[0].recycle();
			this.bp_icon[0]=null;
		}
		if(this.bp_icon[1]!=null){
			this.bp_icon[1].recycle();
			this.bp_icon[1]=null;
		}	
		if(this.bp_icon[2]!=null){
			this.bp_icon[2].recycle();
			this.bp_icon[2]=null;
		}	
		if(this.bp_icon[3]!=null){
			this.bp_icon[3].recycle();
			this.bp_icon[3]=null;
		}	
		if(this.bp_icon[4]!=null){
			this.bp_icon[4].recycle();
			this.bp_icon[4]=null;
		}	
	}

}
