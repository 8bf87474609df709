/*
 * Draws a blood pressure and pulse trends chart in a fixed 720x1280 design space, which onMeasure
 * scales to the screen size held in AppsDeviceParameters. setValue stores the measurement list and
 * rebuilds mBPRang, the eight axis ticks whose first and last entries bound the vertical scale.
 * onDraw paints the title, the alternating white column bands and two horizontal rules, then the
 * top and bottom tick values. The other private draw methods place each measurement inside
 * mDotRect, with time of day as x and systolic and diastolic values as y, using the same scaling
 * and the shared paint field.
 */
package com.ellelor.trends.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * 测量详情页Trends界面背景view
 */


public class BP_PulseTrends_View extends View {
	private final String TAG = "BP_PulseTrends_View";


	private PaintFlagsDrawFilter drawFilter;
	private Context mContext;
	private Paint paint;


	/*画布缩放*/

	private float mBackgroundWidth = 720;
	/**
	 * Design-space size that every coordinate below is written against; onMeasure divides the real
	 * screen size by these values.
	 */
	private float mBackgroundHeight = 1280;
	/**
	 * Scale factors set in onMeasure; with a 1080-pixel-wide screen, mRatio_x becomes 1080 / 720 =
	 * 1.5.
	 */
	private float mRatio_x = 1;
	private float mRatio_y = 1;

	// view 背景
	private Rect mRect;
	// 颜色 背景
	private int[] mColorText;

	// title
	private String mTitle;
	private int[] mTitleSite ;

	// x轴时间
	private String[] mTimeList;// 时间
	private int mTimeY ;

	// 血压范围
	private int[] mBPRang;
	private int mBPValueY[];

	// 锚点颜色
	private String[] mLevelColor;

	// 数据
	private ArrayList<Data_TB_BPMeasureResult> mList_BPDay = null;

	// 时间坐标
	private int[] mDlineX;
	/**
	 * Plotting area for points: x runs from 78 to 666, matching the first and last mDlineX
	 * entries, and y runs from 90 to 275, between the two horizontal rules.
	 */
	private Rect mDotRect;

	// 背景 string  max Y
	private int[] mStation_Title ;
	private int[] mStation_line1 ;
	private int[] mStation_line2 ;
	private int[] mStation_Unit ;
	private int[] mStation_max ;
	private int[] mStation_min ;

	public BP_PulseTrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTitle = getResources().getString(R.string.input_bp_pulse);
		mTitleSite = new int[] {
				24, 34
		};
		// 坐标系
		mRect = new Rect(0, 64, 720, 600);
		// Vertical guide positions, 98 units apart, which line up with the seven time labels.
		mDlineX = new int[] {
				78, 176, 274,372,470,568,666
		};
		mDotRect = new Rect(78, 90, 666, 275);
		// x 坐标
		mTimeList = new String[] {
				"12 am", "4 am", "8 am", "12 pm", "16 pm", "20 pm", "23:59 pm"
		};
		mTimeY = 312;
		// Eight axis ticks: index 0 is the highest value and index 7 the lowest; the plotting code
		// maps index 0 to mDotRect.top and index 7 to mDotRect.bottom.
		mBPRang  =  new int[8];

		mLevelColor = new String[] {
			"#e55959",
			"#f6c660",
			"#ef9057",
			"#d3db70",
			"#97cb70",
			"#5c9875",};

		// text 颜色 背景颜色值
		mColorText = new int[]{
				Color.parseColor("#666666"),
				Color.parseColor("#f9f9f9"),
				Color.parseColor("#cccccc"),
				Color.parseColor("#8098b4"),
				Color.parseColor("#6591fc"),
				Color.parseColor("#47b749"),};

		// 背景坐标轴
		mStation_Title = new int[]{
				24,44
		};
		mStation_line1 = new int[]{
				14,60,690,60
		};
		mStation_line2 = new int[]{
				14,284,690,284
		};
		mStation_Unit = new int[]{
				666,44
		};
		mStation_max = new int[]{
				58,89
		};
		mStation_min = new int[]{
				58,276
		};
		// Label baselines for the eight ticks in drawScene, spaced 67 units apart.
		mBPValueY = new int[]{
				105,172,239,306,373,440,507,574
		};

		this.mContext = context;
		paint = new Paint();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

		mList_BPDay = new ArrayList<>();
	}

	public void setValue(ArrayList<Data_TB_BPMeasureResult> mGetDate){
		// The list is kept by reference, so the range is computed from it at this moment only.
		this.mList_BPDay = mGetDate;
		getMinAndMax();
	}

	private void getMinAndMax(){
		// Seeds the max systolic and min diastolic from the first entry; with an empty list, the
		// ticks from the previous call stay in place, and these are all zero the first time.
		if (mList_BPDay.size()>0){
			mBPRang[0] = (int) mList_BPDay.get(0).getSys();
			mBPRang[7] = (int) mList_BPDay.get(0).getDia();
		}

		for (int i=0;i<mList_BPDay.size();i++){
			if(mBPRang[0] < (int) mList_BPDay.get(i).getSys())
				mBPRang[0] = (int) mList_BPDay.get(i).getSys();

			// A zero diastolic is never taken as the minimum, and a seed of zero from the first
			// entry is replaced by the first non-zero value.
			if((mBPRang[7] == 0 || mBPRang[7] > (int) mList_BPDay.get(i).getDia()) && (int) mList_BPDay.get(i).getDia()!=0)
				mBPRang[7] = (int) mList_BPDay.get(i).getDia();
		}

		// The axis is rebuilt as eight evenly spaced ticks from the lowest diastolic upward, with
		// an integer step rounded up. For example, a maximum systolic of 145 and a minimum
		// diastolic of 70 give a step of 11, so the ticks are 147, 136, ... 70 and the top tick
		// sits at or above the real maximum.
		int dia = (mBPRang[0] - mBPRang[7] + 6)/7;
		for (int i=0;i<mBPRang.length;i++){
			mBPRang[i] = mBPRang[7]+(7-i)*dia;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored; the view always takes the full screen size and derives
		// its drawing scale from it.
		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;
		//根据背景图大小和当前设备分辨率比例设置图片的放大和缩小
		mRatio_x = width / mBackgroundWidth;
		mRatio_y = height / mBackgroundHeight;
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		drawTitleAndBackground(canvas);
		drawRang(canvas);
	}

	private void drawTitleAndBackground(Canvas canvas){
		// Saving before scaling and restoring afterwards keeps the scale from building up across
		// the draw methods.
		canvas.save();
		//图片按当前分辨率缩放
		canvas.scale(mRatio_x, mRatio_y);


		Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setTypeface(AppsDeviceParameters.typeFace);
		mpaint.setTextSize(32);
		mpaint.setColor(mColorText[0]);
		canvas.drawText(mTitle, mStation_Title[0], mStation_Title[1], mpaint);

		mpaint.setColor(mColorText[1]);//白
		// Fills every other column between the guides (78 to 176, 274 to 372, 470 to 568, and 666
		// to 690), running between the two rules at y 60 and y 284.
		canvas.drawRect(mDlineX[0], 60, mDlineX[1], 284,mpaint);
		canvas.drawRect(mDlineX[2], 60, 372, 284,mpaint);
		canvas.drawRect(470, 60, 568, 284,mpaint);
		canvas.drawRect(666, 60, 690, 284,mpaint);

		mpaint.setColor(mColorText[2]);
		canvas.drawLine(mStation_line1[0], mStation_line1[1], mStation_line1[2], mStation_line1[3], mpaint);
		canvas.drawLine(mStation_line2[0], mStation_line2[1], mStation_line2[2], mStation_line2[3], mpaint);

		canvas.restore();

	}


	private void drawRang(Canvas canvas){

		canvas.save();
		//图片按当前分辨率缩放
		canvas.scale(mRatio_x, mRatio_y);
		Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setTypeface(AppsDeviceParameters.typeFace);
		mpaint.setTextAlign(Paint.Align.RIGHT);
		mpaint.setTextSize(22);
		mpaint.setColor(mColorText[0]);

		// Right-aligned at x 58, so the top value ends just left of the plotting area, near
		// mDotRect.top (90), and the bottom value near mDotRect.bottom (275).
		canvas.drawText(mBPRang[0] + "", mStation_max[0], mStation_max[1], mpaint);
		canvas.drawText(mBPRang[7]+"",mStation_min[0],mStation_min[1],mpaint);

		canvas.restore();
	}

	private void drawBPValueNew(Canvas canvas){
		canvas.save();
		//图片按当前分辨率缩放
		canvas.scale(mRatio_x, mRatio_y);

		int hour = 0;
		int minute = 0;
		int second = 0;

		for (int i = 0; i < mList_BPDay.size(); i++) {

			Calendar calendar = Calendar.getInstance();
			// The stored measure date is in seconds, so it is converted to milliseconds for
			// Calendar.
			calendar.setTimeInMillis(mList_BPDay.get(i).getBpMeasureDate() * 1000L);

			String strTimeFormat = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
			// With the 24-hour setting, or none set, the hour runs 0-23, otherwise Calendar.HOUR
			// gives 0-11.
			if (strTimeFormat == null || strTimeFormat.equals("24")) {
				hour = calendar.get(Calendar.HOUR_OF_DAY);
			} else {
				hour = calendar.get(Calendar.HOUR);
			}
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);

			// Seconds since the start of the hour range; for example, 6:00:00 gives 21600, which
			// is 0.25 of a day, so x = 0.25 * 588 + 78 = 225.
			int timeperiod = hour * 60 * 60 + minute * 60 + second;
			int x = (int) (timeperiod / (24 * 60 * 60 * 1F) * mDotRect.width() + mDotRect.left);
			// Linear map from value to y; with ticks from 147 down to 70, a systolic of 120 gives
			// 27 * 185 / 77 + 90 ≈ 154, and higher values sit nearer the top.
			int BPY = (int) ((mBPRang[0] - mList_BPDay.get(i).getSys())
					* (mDotRect.bottom - mDotRect.top) / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
			int PulseY = (int) ((mBPRang[0] - mList_BPDay.get(i).getDia())
					* (mDotRect.bottom - mDotRect.top) / (mBPRang[0] - mBPRang[7]) + mDotRect.top);

			// 虚线
			paint.setColor(mColorText[3]);
			paint.setStrokeWidth(2); //设置画笔宽度
			// Systolic lies above diastolic and so has a smaller y; the dashes run downward, 7
			// units drawn and 3 units skipped, and nothing is drawn if the order is reversed.
			for (float k = BPY; k < PulseY; k += 10) {
				canvas.drawLine(x, k, x, k + 7, paint);
			}

			canvas.drawCircle(x,BPY,5,paint);
			canvas.drawCircle(x,PulseY,5,paint);

			// A white disc drawn over the filled circle leaves a 2-unit coloured ring as the
			// marker.
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x,BPY,3,paint);
			canvas.drawCircle(x,PulseY,3,paint);
		}

		canvas.restore();
	}

	private void drawSceneNew(Canvas canvas){
		canvas.save();
		//图片按当前分辨率缩放
		canvas.scale(mRatio_x, mRatio_y);


		paint.setColor(Color.parseColor("#ababab"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(22);

		for (int i = 0; i < mTimeList.length; i++) {
			// Labels are centred on each guide x.
			canvas.drawText(mTimeList[i], mDlineX[i], mTimeY, paint);
		}

		canvas.restore();

	}
	private void drawScene(Canvas canvas) {
		Log.i(TAG, "drawScene");
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(30);
		canvas.drawText(mTitle, mTitleSite[0], mTitleSite[1], paint);

		paint.setColor(Color.parseColor("#bababa")); // 灰色
		for (int j = 0; j < mDlineX.length; j++)
			for (int k = mRect.top; k < mRect.bottom; k += 6) {
				canvas.drawLine(mDlineX[j], k, mDlineX[j], k + 4, paint);
			}
		paint.setColor(Color.parseColor("#ababab"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(22);
		for (int i = 0; i < mTimeList.length; i++) {
			// These labels are shifted 60 units left of each guide.
			canvas.drawText(mTimeList[i], mDlineX[i] - 60, mTimeY, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int a = 0; a < mBPRang.length; a++) {
			canvas.drawText(mBPRang[a] + "", 60, mBPValueY[a], paint);
		}

		paint.setColor(Color.parseColor("#dcdcdc"));
		paint.setStrokeWidth(3);
		canvas.drawLine(mRect.left, mRect.bottom, mRect.right,
				mRect.bottom, paint);

	}

	private void drawBPValue(Canvas canvas){
		for (int i = 0; i < mList_BPDay.size(); i++) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mList_BPDay.get(i).getBpMeasureDate() * 1000L);

			// Calendar.HOUR gives 0 to 11 here whatever the system time setting is.
			int hour = calendar.get(Calendar.HOUR);

			int minute = calendar
					.get(Calendar.MINUTE);
			int second = calendar
					.get(Calendar.SECOND);

			int timeperiod = hour * 60 * 60 + minute * 60 + second;
			int x = (int) (timeperiod / (24 * 60 * 60 * 1F) * mDotRect.width() + mDotRect.left);

			int BPY = (int) ((mBPRang[0] - mList_BPDay.get(i).getSys())
					* (mDotRect.bottom - mDotRect.top) / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
			int PulseY = (int) ((mBPRang[0] - mList_BPDay.get(i).getDia())
					* (mDotRect.bottom - mDotRect.top) / (mBPRang[0] - mBPRang[7]) + mDotRect.top);

			paint.setColor(Color.parseColor("#bababa"));
			paint.setStrokeWidth(2); //设置画笔宽度
			for (float k = BPY; k < PulseY; k += 10) {
				canvas.drawLine(x, k, x, k + 7, paint);
			}
			// 按血压等级选择锚点颜色
			switch (mList_BPDay.get(i).getBpLevel()) {
				case 1:
					paint.setColor(Color.parseColor(mLevelColor[0]));
					break;
				case 2:
					paint.setColor(Color.parseColor(mLevelColor[1]));
					break;
				case 3:
					paint.setColor(Color.parseColor(mLevelColor[2]));
					break;
				case 4:
					paint.setColor(Color.parseColor(mLevelColor[3]));
					break;
				case 5:
					paint.setColor(Color.parseColor(mLevelColor[4]));
					break;
				case 6:
					paint.setColor(Color.parseColor(mLevelColor[5]));
					break;
			}
			canvas.drawCircle(x,BPY,8,paint);
			canvas.drawCircle(x,PulseY,8,paint);

			// The 6-unit white disc leaves a 2-unit ring in the level colour.
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x,BPY,6,paint);
			canvas.drawCircle(x,PulseY,6,paint);
		}

	}
}
