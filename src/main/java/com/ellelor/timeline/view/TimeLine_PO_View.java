/*
 * Draws one SpO2 entry of the timeline: oxygen percentage, pulse rate, perfusion index, their
 * labels, an icon and, in the online layout, a badge for the result source. getPOData must run
 * first; it reads the values, clamps a negative PI to zero, picks the value color from the level,
 * and decodes the bitmaps with positions for the chosen layout. onMeasure sizes the view to the
 * screen and works out the scale factors. onDraw then scales the canvas into a 720x1280 design
 * space.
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
import android.view.View;

import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class TimeLine_PO_View extends View{

    private String TAG="TimeLine_PO_View";
    
    //drawImage
    private Rect rRect = new Rect(0, 0, 720, 1280);//在原画布上的抓取范围
    /**
     * Screen size divided by the 720x1280 capture rect, worked out in onMeasure, e.g. 720/720
     * gives 1.0.
     */
    private float ratiox  = 0.0F;
    private float ratioy = 0.0F;
    public float screenWidth = 0.0F;
    public float screenHeigh = 0.0F;
    /**
     * Index 0 is the SpO2 icon and indexes 1 to 4 are the badges for result source 1, 2, 4 and 5;
     * the src and dst arrays use the same indexes.
     */
    private Bitmap[] bp_icon = new Bitmap[6];
    private Rect[] bitMapRect_src = new Rect[6];
    private Rect[] bitMapRect_dst = new Rect[6];
    
    private Paint mPaint_value;
    private int mPO_value = 97;
    private int mPR_value = 79;
    /**
     * Never negative after getValues; in the online layout zero means no value to show.
     */
    private float mPI_value = 0.0F;
    /**
     * Comes from Result_ReadData.getPOLevel; levels 0 to 2 pick the m_Color entry with the same
     * index.
     */
    private int mPO_Level = 1;
    private int mResultSource = 0;
    private Data_TB_Spo2Result mPOData;
    private String[] m_Color={
							  "#ffa36c",
							  "#59b548",
							  "#ec6941",
	};
    
    private int mPOUnit = 0;
    private boolean mIsOnline = false;
    public TimeLine_PO_View(Context context) {
        super(context);
    }
    
    public TimeLine_PO_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the display size; the other two leave it at 0, which gives
        // zero scale ratios and a 0x0 measured size.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeigh = getResources().getDisplayMetrics().heightPixels;
    }

    public TimeLine_PO_View(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A record of any other type throws ClassCastException. mIsOnline must be set before
     * initBitmap because the icon position depends on it, and the color needs the level that
     * getValues works out.
     */
    public void getPOData(Object POData,boolean isOnline) {
    	mPOData = (Data_TB_Spo2Result) POData;
    	mIsOnline = isOnline;
    	if (mPOData!=null) {
    		getValues();
    		initPOColor();
    		initBitmap();
		}
    }

    private void getValues(){
    	mPO_value = mPOData.getResult();
    	mPR_value = mPOData.getPR();
    	mPI_value = mPOData.getPI();
    	
    	// Clamping makes a negative PI behave like a missing one, so the online layout shows "- -"
    	// instead of a negative number.
    	if (mPI_value<0.0F) {
    		mPI_value =0.0f;
		}
    	
    	mPO_Level = Result_ReadData.getPOLevel(mPO_value);
    	mResultSource = mPOData.getResultSource();

    }
    
    private void initPOColor(){
		 mPaint_value = new Paint(Paint.ANTI_ALIAS_FLAG);
		 
         // A level outside 0 to 2 keeps the new Paint's default color.
         switch (mPO_Level) {
             case 0:
            	 mPaint_value.setColor(Color.parseColor(m_Color[0]));
                 break;
             case 1:
            	 mPaint_value.setColor(Color.parseColor(m_Color[1]));
                 break;
             case 2:
            	 mPaint_value.setColor(Color.parseColor(m_Color[2]));
                 break;
             default:
                 break;
         }
         
         
	 }
    
    private void initBitmap() {
        bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.polist_spo2);
        bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.list_input);//1 手动输入
		bp_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.list_update);//2 手动更新
		bp_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.list_healthkits);// 4 健康
		bp_icon[4] = BitmapFactory.decodeResource(getResources(), R.drawable.list_shealth);//5 三星

        bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
        bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
        bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(), bp_icon[2].getHeight());
        bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(), bp_icon[3].getHeight());
        bitMapRect_src[4] = new Rect(0, 0, bp_icon[4].getWidth(), bp_icon[4].getHeight());
        
        // The online layout puts the icon at x 250 instead of 200 to make room for the
        // right-aligned percentage and the source badge.
        if(mIsOnline){
        	 bitMapRect_dst[0] = new Rect(250, 58, 276, 84);
        }else{
        	 bitMapRect_dst[0] = new Rect(200, 58, 226, 84);
        }
         
         bitMapRect_dst[1] = new Rect(10, 50,  82, 112);
         bitMapRect_dst[2] = new Rect(10, 50, 82, 112);
         bitMapRect_dst[3] = new Rect(10, 50, 82, 112);
         bitMapRect_dst[4] = new Rect(10, 50, 82, 112);
        
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ratiox =  screenWidth / rRect.width();
    	ratioy =  screenHeigh / rRect.height();
 
        // Ignores the measure specs and always takes the full screen size.
        setMeasuredDimension((int)screenWidth, (int)screenHeigh);
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        
    	super.onDraw(canvas);
    	
    	if (mPOData != null) {
    		// destroyDrawingCache nulls slot 0, so this check decodes every bitmap again before
    		// drawing.
    		if (bp_icon[0] == null) {
    			initBitmap();
    		}
    		drawTimeLine_PO(canvas);
		}
    	
    }

	private void drawTimeLine_PO(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		
		
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		if(mIsOnline){
			if(mResultSource == 1){
				canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
			}else if(mResultSource == 2){
				canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
			}else if(mResultSource == 4){
				canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3], null);
			}else if(mResultSource == 5){
				canvas.drawBitmap(bp_icon[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			}
			
			mPaint_value.setTextSize(67);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);
			// With right alignment the percentage always ends at x 234, whether it reads "97%" or
			// "100%", and the label starts at 250 just after it.
			mPaint_value.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mPO_value + "%", 234, 108, mPaint_value);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(22.5f);
			paint.setColor(Color.parseColor("#999999"));
			mPaint_value.setTextAlign(Paint.Align.LEFT);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace);
			
			// A localized SpO2 label of 10 characters or more is drawn at 14 instead of 22.5.
			if (getResources().getString(R.string.SPO2).length()>=10) {
				paint.setTextSize(14);
			}else{
				paint.setTextSize(22.5f);
			}
			
			canvas.drawText("" + getResources().getString(R.string.SPO2), 250, 108, paint);
			
			paint.setTextSize(27);
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText("" + mPR_value, 374, 80, paint);
			// The PI value and its label below are both centered on x 500.
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.parseColor("#666666"));
			
			// A PI that was negative or zero shows as "- -".
			if (mPI_value == 0.0F) {
				canvas.drawText("- -", 500, 80, paint);
			}else{
				canvas.drawText("" + Method.getFloat(mPI_value), 500, 80, paint);
			}
			
			paint.setTextSize(22.5f);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			// A PR label longer than 9 characters drops to 18.
			if (getResources().getString(R.string.PR).length()>9) {
				paint.setTextSize(18);
			}else{
				paint.setTextSize(22.5f);
			}
			canvas.drawText(getResources().getString(R.string.PR), 374, 108, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(getResources().getString(R.string.PI), 500, 108, paint);
			
		}else{
			// The offline layout draws no badge, left-aligns the percentage at x 55 and prints PI
			// even when it is zero.
			mPaint_value.setTextSize(67);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);
			mPaint_value.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mPO_value+ "%", 55, 108, mPaint_value);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(22.5f);
			paint.setColor(Color.parseColor("#999999"));
			mPaint_value.setTextAlign(Paint.Align.LEFT);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText("" + getResources().getString(R.string.SPO2), 200, 108, paint);
			
			paint.setTextSize(27);
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText("" + mPR_value, 325, 80, paint);
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText("" + Method.getFloat(mPI_value), 442, 80, paint);
			
			paint.setTextSize(22.5f);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText(getResources().getString(R.string.PR), 325, 108, paint);
			canvas.drawText(getResources().getString(R.string.PI), 442, 108, paint);
		}
		
		canvas.restore();
	}
	
	@Override
	public void destroyDrawingCache() {
		// Recycles the SpO2 icon and clears its slot. The next draw with data decodes it again.
		if(bp_icon[0] != null){
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		
	}
}
