/*
 * Draws a scrollable swim-workout result on a fixed 720 by 1280 design grid that is scaled to the
 * screen. A caller passes the sections and the total time through getDataId_result. onMeasure then
 * sizes the view from the section count, and onDraw calls drawSwimBG. drawSwimBG stacks one
 * 436-unit band per section, holding the time range, a duration bubble, stroke counts and
 * per-stroke arcs, and ends with a goal gauge and a centred total time. onTouch maps taps back to
 * design units and sets show flags plus the retained tap point, which the next draw uses to lay an
 * explanation banner over the tapped section.
 */
package com.ellelor.result.am;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends stretchtextview so drawSwimBG can call its setStretchTextView to fit banner text, and
 * listens to its own touches. All drawing happens in design units after a single canvas scale.
 */
public class AM_Result_Swim extends stretchtextview implements View.OnTouchListener {
	private Context mContext;
	private DataBaseTools db;
	private String TAG = "AM_Result_Swim";
	/**
	 * Reference design area; every hard-coded coordinate below is in these units.
	 */
	private Rect rRect = new Rect(0, 0,720, 1280);
	/**
	 * Screen-to-design scale factors, set in onMeasure. For example, a 1080-pixel-wide screen
	 * gives ratiox 1080/720 = 1.5. drawSwimBG scales the canvas by them and onTouch divides touch
	 * points by them.
	 */
	private float ratiox = 0.0f;
	private float ratioy = 0.0f;
	public float mScreenWidth = 0f;
	public float mScreenHeigh = 0f;
	private PaintFlagsDrawFilter drawFilter;

	/**
	 * Column labels drawn under the per-section counts: index 0 under strokes, 1 under strokes per
	 * minute and 3 under calories. The length of entry 3 also decides whether the labels drawn
	 * after it shrink.
	 */
	private String[] mActiveText = {
			getResources().getString(R.string.AM4Result_Str),
			getResources().getString(R.string.AM4Result_Spm),
			getResources().getString(R.string.amresults_mile),
			getResources().getString(R.string.amresults_kacl),
			getResources().getString(R.string.AM4Result_H),
			getResources().getString(R.string.AM4Result_Mins),
			getResources().getString(R.string.AM4Result_s) };

	private String mLapTxt = getResources().getString(R.string.AM4Result_Lap);
	private String mLapsTxt = getResources().getString(R.string.AM4Result_Laps);
	private String mLapsStarTxt = getResources().getString(R.string.AM4Result_Laps_Star);

	/**
	 * Indices 0 to 3 match the stroke index kept in StrockData and name the stroke under each arc.
	 * Indices 4 to 7 are the banner texts for the strokes, per-minute, laps and calorie tags,
	 * paired with circle_icon 4 to 7.
	 */
	private String[] mSwimText = {
			getResources().getString(R.string.AM4Result_Freestyle),
			getResources().getString(R.string.AM4Result_BackStroke),
			getResources().getString(R.string.AM4Result_BreastStroke),
			getResources().getString(R.string.AM4Result_Other),
			getResources().getString(R.string.AM4Result_cover_total_stroke),
			getResources().getString(R.string.AM4Result_cover_stroke_per_minute),
			getResources().getString(R.string.AM4Result_cover_laps),
			getResources().getString(R.string.AM4Result_cover_kcal) };
	/**
	 * Palette read by position throughout drawSwimBG, so reordering entries changes which element
	 * gets which colour.
	 */
	private int[] mColor = { 
				Color.parseColor("#D8EEFD"),	//时间线背景
     			Color.parseColor("#ffffff"),	//时间标签背景
    		 	Color.parseColor("#D7EEFE"),	//时间线圆点
    		 	Color.parseColor("#4DA1DA"),	//圆点内时长文字
    		 	Color.parseColor("#666666"),	//深色(例：时间、次数)
    		 	Color.parseColor("#999999"),	//灰色(例：Str/Spm)
    		 	Color.parseColor("#6d6d72") };	//深灰色(例：提示标签文字)

	private int mAmresult_step = 8800;
	private Paint paintBG;
	private Paint paintRound;
	private Paint paint;
	private TextPaint paintTag;
	private int unitAM = AppsDeviceParameters.currentUserBean
			.getCurrentUserUnit().getLengthUnit();
	private ArrayList<Data_TB_SwimSection> mListSwimSection;
	private Bitmap iconSwimBitmap;
	/**
	 * Slots 0 to 3 hold the stroke icons indexed by stroke number, and slots 4 to 7 hold the
	 * banner backgrounds for the four tap tags. The src rects are the full bitmap bounds; the dst
	 * rects are rebuilt on every draw.
	 */
	private Bitmap[] circle_icon = new Bitmap[8];
	private Rect[] bitMapRect_src = new Rect[8];
	private Rect[] bitMapRect_dst = new Rect[8];
	/**
	 * Faded versions of the four stroke icons, used in the three-stroke layout for a stroke with
	 * no positive time.
	 */
	private Bitmap[] circle_iconAlph = new Bitmap[4];
	private Rect[] bitMapRect_srcAlph = new Rect[4];
	private Rect[] bitMapRect_dstAlph = new Rect[4];

	//四泳姿标签，x代入坐标X，r代入半径
	private int[] arc_4_x = { 201, 394, 536, 642 };
	/**
	 * Centre x and radius per rank in the four-stroke layout. Rank 0 is the longest stroke and
	 * gets the largest arc, radius 107, down to 52 for the shortest.
	 */
	private int[] arc_4_r = { 107, 87, 57, 52};
	
	//详情项坐标、尺寸
	private int[] dst_4_x = { 172, 365, 507, 613 };
	/**
	 * Top-left of the 58 by 38 icon for each rank, relative to the section band. Each x is the arc
	 * centre minus 29 (201 - 172 = 29), so icons sit centred over their arcs.
	 */
	private int[] dst_4_y = { 271, 282, 297, 299 };
	/**
	 * Centres for the duration and stroke-name text in the four-stroke layout; identical to
	 * arc_4_x.
	 */
	private int[] text_4_x = { 201, 394, 536, 642 };

	//三泳姿标签、详情项，x代入坐标X，y代入坐标Y，r代入半径
	private int[] arc_3_x = { 223, 456, 626 };
	/**
	 * Same roles for the three-stroke layout, which draws larger arcs lower in the band. Its text
	 * is centred on arc_3_x, and dst_3_x is again the centre minus 29.
	 */
	private int[] arc_3_r = { 130, 106, 67 };
	private int[] dst_3_x = { 194, 427, 597 };
	private int[] dst_3_y = { 296, 309, 328 };
	
	/**
	 * Last tap point in design units, kept after ACTION_UP so drawSwimBG can tell which section's
	 * band it fell in.
	 */
	private int RawX=0;
	private int RawY=0;
	/**
	 * Set by onTouch when any section's matching column was tapped; each flag stays until the next
	 * tap.
	 */
	private boolean showStrTag = false;
	private boolean showSpmTag = false;
	private boolean showLapsTag = false;
	private boolean showKcal = false;
	/**
	 * Total workout time parts as decimal strings; drawSwimBG compares them with "0" to choose
	 * which parts and units to draw.
	 */
	private String hours="";
	private String mins="";
	private String seconds="";
	private int swimGoal = 0;
	private float mRatiox = 1.0f;
	private float mRatioy = 1.0f;
	/**
	 * Total time divided by swimGoal, which scales the gauge sweep. For example, 2700 s against a
	 * 3600 s goal gives 0.75.
	 */
	private float goalReachedPercent = 0;
	private float boundWidthH = 0;
	private float boundWidthHU = 0;
	private float boundWidthM = 0;
	private float boundWidthMU = 0;
	private float boundWidthS = 0;
	/**
	 * Scratch widths for laying out the centred total time. They accumulate during one draw and
	 * resetAllValues zeroes them afterwards.
	 */
	private float boundWidthTotal = 0;
	private Shader mShader;
	/**
	 * Chooses between the partial gauge with start and goal labels and the full gauge with "100%".
	 */
	private boolean goalReachedFlag = false;
	private Rect mTextBound = new Rect();
	private String hourUnit;
	private String minUnit;
	private String secondUnit;
	private Rect mIconBoundSrc;
	private Rect mIconBoundDst;
	private int[] utilColor = { 
			Color.parseColor("#4da1da"), 
			Color.parseColor("#666666"),
			Color.parseColor("#dcdddd") };

	/**
	 * Colour stops for the gauge's SweepGradient. drawSwimBG lists them in mirrored order so the
	 * ring blends symmetrically; goalReachedColors plays the same role once the goal is met.
	 */
	private int[] goalNotReachedColors = { 
			Color.parseColor("#8ad0fd"), 
			Color.parseColor("#77c2f2"), 
			Color.parseColor("#5caee1"), 
			Color.parseColor("#4aa0d6") };
	private int[] goalReachedColors = { 
			Color.parseColor("#62ad8a"), 
			Color.parseColor("#82cfc0"), 
			Color.parseColor("#7992cc") };

	/**
	 * Only the two-argument constructor loads the context, strings, bitmaps and touch listener;
	 * this one and the three-argument one call super alone.
	 */
	public AM_Result_Swim(Context context) {
		super(context);
	}

	/**
	 * Stores the context and reads the display size used for the scale factors. It sets a filter
	 * that smooths scaled bitmaps and text, then loads strings and bitmaps before registering
	 * itself for touches.
	 */
	public AM_Result_Swim(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		db = new DataBaseTools(mContext);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		initData();
		initBitmap();
		setOnTouchListener(this);
	}

	public AM_Result_Swim(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Supplies the data to draw. It must run before the view is drawn or touched, since drawSwimBG
	 * and onTouch read mListSwimSection without a null check. hours, mins and seconds are the
	 * total time; goal is in seconds.
	 */
	public void getDataId_result(Data_TB_AM3S idDp,ArrayList<Data_TB_SwimSection> mListSwimSection,
			int hours,int mins,int seconds,int goal) {
		this.mListSwimSection = mListSwimSection;
		mAmresult_step=idDp.getSteps();
		this.hours=String.valueOf(hours);
		this.mins=String.valueOf(mins);
		this.seconds=String.valueOf(seconds);
		swimGoal = goal;
		// Example: 0 h 45 min 0 s gives 2700 seconds. Against a goal of 3600 the percent is 0.75
		// and the flag stays false.
		int totalCoastTime = hours*3600+ mins*60 + seconds;
		goalReachedPercent = (float) totalCoastTime / swimGoal;
		if (totalCoastTime >= swimGoal) {
			goalReachedFlag = true;
		} else {
			goalReachedFlag = false;
		}
	}

	/**
	 * Loads the unit strings for the total time and the handrail icon shown above the goal gauge.
	 */
	private void initData() {
		hourUnit = mContext.getResources().getString(R.string.AM4Result_H);
		minUnit = mContext.getResources().getString(R.string.AM4Result_Mins);
		secondUnit = mContext.getResources().getString(R.string.AM4Result_s);
		iconSwimBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_swim_handrail);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Scale factors are recomputed on every measure from the display size, not from the
		// measure specs.
		ratiox = this.mScreenWidth / rRect.width();
		ratioy = this.mScreenHeigh / rRect.height();
		if (mListSwimSection != null) {
			// Height is one 436-unit band per section plus 240 for the goal area, scaled by
			// ratioy; for example, three sections give 3*436+240 = 1548. With one section the else
			// branch uses 676, which equals 1*436+240. With no list yet, the size set by super
			// stands.
			if (mListSwimSection.size()>1){
				setMeasuredDimension((int) this.mScreenWidth, 
						(int) ((mListSwimSection.size()*(448-12)+240)*ratioy));
			} else {
				setMeasuredDimension((int) this.mScreenWidth,
						(int) (676 * ratioy));
			}		
		}
	}

	/**
	 * Decodes every icon once and records its full bounds as the source rect, so later drawBitmap
	 * calls can stretch it into any destination rect.
	 */
	private void initBitmap() {
		circle_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_freestyle);
		circle_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_backstroke);
		circle_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_braeastroke);
		circle_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_swimother);

		circle_icon[4] = BitmapFactory.decodeResource(getResources(),R.drawable.swimstr);
		circle_icon[5] = BitmapFactory.decodeResource(getResources(),R.drawable.swimspm);
		circle_icon[6] = BitmapFactory.decodeResource(getResources(),R.drawable.swimlaps);
		circle_icon[7] = BitmapFactory.decodeResource(getResources(),R.drawable.swimkcal);
		
		bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(),
				circle_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(),
				circle_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, circle_icon[2].getWidth(),
				circle_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, circle_icon[3].getWidth(),
				circle_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
				circle_icon[4].getHeight());
		bitMapRect_src[5] = new Rect(0, 0, circle_icon[5].getWidth(),
				circle_icon[5].getHeight());
		bitMapRect_src[6] = new Rect(0, 0, circle_icon[6].getWidth(),
				circle_icon[6].getHeight());
		bitMapRect_src[7] = new Rect(0, 0, circle_icon[7].getWidth(),
				circle_icon[7].getHeight());
		
		circle_iconAlph[0] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_freestyle_alph);
		circle_iconAlph[1] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_backstroke_alph);
		circle_iconAlph[2] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_braeastroke_alph);
		circle_iconAlph[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_swimother_alph);
		bitMapRect_srcAlph[0] = new Rect(0, 0, circle_iconAlph[0].getWidth(),
				circle_iconAlph[0].getHeight());
		bitMapRect_srcAlph[1] = new Rect(0, 0, circle_iconAlph[1].getWidth(),
				circle_iconAlph[1].getHeight());
		bitMapRect_srcAlph[2] = new Rect(0, 0, circle_iconAlph[2].getWidth(),
				circle_iconAlph[2].getHeight());
		bitMapRect_srcAlph[3] = new Rect(0, 0, circle_iconAlph[3].getWidth(),
				circle_iconAlph[3].getHeight());
	}

	/**
	 * Applies the smoothing filter and draws everything through drawSwimBG. It then drops the
	 * Paint, so the next frame starts without the stroke style and shader set for the gauge.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.paint == null) {
			this.paint = new Paint();
		}
		canvas.setDrawFilter(drawFilter);
		drawSwimBG(canvas);
		
		if (this.paint != null) {
			this.paint = null;
		}
	}

	/**
	 * Draws the whole view in design units. Everything for section i is offset by i*436, and the
	 * goal area sits at n*436 below the loop. Shared paints are created lazily and reconfigured
	 * before each element, so the order of the setter calls matters.
	 */
	private void drawSwimBG(Canvas canvas) {
		canvas.save();
		// After this scale all coordinates below are in the 720 by 1280 design space; the restore
		// at the end undoes it.
		canvas.scale(ratiox, ratioy);
		
		if (this.paint == null) {
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (this.paintRound == null) {
			this.paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (this.paintBG == null) {
			this.paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (this.paintTag == null) {
			this.paintTag = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		/*****************************************************************************************
		 * 显示游泳时Swim时间线
		 */
		for (int i = 0; i < mListSwimSection.size(); i++) {
			// Each pass renders one section: the timeline and duration circle, the time-range
			// pill, the four counts with labels, the stroke arcs, and any tap banner for this
			// band.
			LogUtils.i("SwimSection_dataID",
					"SwimSection_dataID(" + i + ")= "
							+ mListSwimSection.get(i).getSwimSection_DataID());

			// 时间线
			paintRound.setColor(mColor[0]);
			paintRound.setStrokeWidth(10);
			paintRound.setStrokeCap(Paint.Cap.ROUND);
			// The line is broken between 30 and 110, where the time-range pill sits at 50 to 90.
			// The circle at 180 is drawn over the line.
			canvas.drawLine(59, 0 + i * 436, 59, 30 + i * 436, paintRound);
			canvas.drawLine(59, 110 + i * 436, 59, 436 + i * 436, paintRound);

			// 时间线圆点
			paintRound.setColor(mColor[1]);
			paintRound.setStrokeWidth(46);
			paintRound.setColor(mColor[2]);
			canvas.drawCircle(58, i * 436 + 180, 41, paintRound);

			paint.setColor(mColor[3]);
			paint.setTextSize(40);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			paintBG.setColor(mColor[1]);
			// Despite its name, mins holds the section's duration in seconds. It is split by 3600
			// and 60 below and used as seconds in the strokes-per-minute formula.
			int mins = mListSwimSection.get(i).getSwimSection_SwimCoastTime();
			LogUtils.i(TAG, "SwimCoastTime 秒= "
							+ mListSwimSection.get(i).getSwimSection_SwimCoastTime());

			// Example: 3725 seconds gives hou 1, min 2, sec 5.
			int hou = mins / 3600;
			int min = mins % 3600 / 60;
			int sec = mins % 3600 % 60;
			// Each branch covers one mix of zero and non-zero parts, with hand-placed positions
			// and sizes so the text fits the radius-41 circle. A duration of 0 matches no branch
			// and leaves the circle empty.
			if (hou > 0 && min > 0 && sec == 0){
				paint.setTextSize(22);
				canvas.drawText(hou + "", 30, i * 436 + 190, paint);
				canvas.drawText(min + "", 58, i * 436 + 190, paint);
				paint.setTextSize(18);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_H),42,i*436+190,paint);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_Mins),82,i*436+190,paint);
			} else if (hou == 0 && min > 0 && sec > 0) {
				paint.setTextSize(20);
				canvas.drawText(min + "", 30, i * 436 + 190, paint);
				canvas.drawText(sec + "", 76, i * 436 + 190, paint);
				paint.setTextSize(16);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_Mins),53,i*436+190,paint);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_s),91,i*436+190,paint);
			} else if (hou > 0 && min == 0 && sec > 0) {
				paint.setTextSize(22);
				canvas.drawText(hou + "", 32, i * 436 + 190, paint);
				canvas.drawText(sec + "", 62, i * 436 + 190, paint);
				paint.setTextSize(18);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_H),44,i*436+190,paint);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_s),80,i*436+190,paint);
			} else if (hou > 0 && min > 0 && sec > 0) {
				paint.setTextSize(22);
				canvas.drawText(hou + "", 32, i * 436 + 175, paint);
				canvas.drawText(min + "", 58, i * 436 + 175, paint);
				canvas.drawText(sec + "", 58, i * 436 + 200, paint);
				paint.setTextSize(18);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_H),43,i*436+175,paint);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_Mins),85,i*436+175,paint);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_s),74,i*436+200,paint);
			} else if (hou > 0 && min == 0 && sec == 0) {
				paint.setTextSize(30);
				canvas.drawText(hou + "", 48, i * 436 + 186, paint);
				paint.setTextSize(18);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_H),65,i*436+186,paint);
			}  else if (hou == 0 && min > 0 && sec == 0) {
				paint.setTextSize(24);
				canvas.drawText(min+"", 40, i * 436 + 186, paint);
				paint.setTextSize(18);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_Mins),70,i*436+186,paint);
			} else if (hou == 0 && min == 0 && sec > 0) {
				paint.setTextSize(28);
				canvas.drawText(sec + "", 44, i * 436 + 186, paint);
				paint.setTextSize(24);
				canvas.drawText(mContext.getResources().getString(R.string.AM4Result_s),70,i*436+186,paint);
			}

			LogUtils.i(TAG, "hour= " + hou + "  min= " + min + " sec= " + sec);

			paint.setTextSize(30);
			paint.setColor(mColor[4]);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			long StartTime_ms = mListSwimSection.get(i)
					.getSwimSection_StartTime();
			long Endtime_ms = mListSwimSection.get(i).getSwimSection_Endtime();
			// Start and end timestamps are turned into strings and formatted by PublicMethod, then
			// joined with a dash.
			String Startime = PublicMethod.TS2String(StartTime_ms);
			String EndTime = PublicMethod.TS2String(Endtime_ms);
			String sta = PublicMethod.getDefaultTimerStr(mContext, Startime, 2);
			String end = PublicMethod.getDefaultTimerStr(mContext, EndTime, 2);
			String timeStr = sta + "—" + end;
			// The pill's right edge grows by 22 units per character. For example, a 13-character
			// range ends at 286, where a radius-20 circle rounds it off.
			int swimStartTime = timeStr.length() * 22;
			canvas.drawCircle(swimStartTime, i * 436 + 70, 20, paintBG);
			canvas.drawRect(54, i * 436 + 50, swimStartTime, i*436+90, paintBG);
			canvas.drawText(timeStr, 77, i * 436 + 80, paint);

			// Swim次数及标签
			/*************************************************************/
			paint.setTextSize(24);
			paint.setColor(mColor[5]);
			canvas.drawText(mActiveText[0], 210, i * 436 + 198, paint);
			canvas.drawText(mActiveText[1], 340, i * 436 + 198, paint);
			// When the calorie label has six or more characters, the two laps labels and the
			// calorie label drawn after this shrink to 16.
			if (mActiveText[3].length() >= 6) {
				paint.setTextSize(16);
			}
			canvas.drawText(mLapsTxt, 486, i * 436 + 198, paint);
			canvas.drawText(mLapsStarTxt, 536, i * 436 + 198, paint);
			canvas.drawText(mActiveText[3], 644, i * 436 + 198, paint);

			// swim次数
			paint.setTextSize(48);
			paint.setColor(mColor[4]);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			// Counts are right-aligned so each number ends just left of its label.
			int StrTime = mListSwimSection.get(i).getSwimSection_SumThrashTimes();
			canvas.drawText(StrTime + "", 200, i * 436 + 198, paint);
			if (mins != 0) {
				// Strokes per minute from the count and the duration in seconds. For example, 120
				// strokes over 90 s gives (120/90)*60 = 80; a zero duration shows "--" instead.
				int Spm = (int) (((float) StrTime / mins) * 60.0f);
				canvas.drawText(Spm + "", 330, i * 436 + 198, paint);
			} else {
				canvas.drawText("--", 330, i * 436 + 198, paint);
			}
			canvas.drawText(Method.floatToInt(mListSwimSection.get(i).getSwimSection_SumTripCount()) + "", 470, i * 436 + 198, paint);
			LogUtils.e(TAG, "mListSwimSection.get(i).getSwimSection_SumTripCount()===" + mListSwimSection.get(i).getSwimSection_SumTripCount());
			canvas.drawText(Method.floatToInt(mListSwimSection.get(i).getSwimSection_SumCalories()) + "", 631, i * 436 + 198, paint);

			/*******************************************************************/

			// 各泳姿时长
			paint.setTextSize(30);
			// Stroke arcs are drawn only for a section with a positive duration.
			if (mins > 0) {
				int strokeTime_0 = mListSwimSection.get(i).getSwimSection_SpendTimeFreeStroke();
				int strokeTime_1 = mListSwimSection.get(i).getSwimSection_SpendTimeBackStroke();
				int strokeTime_2 = mListSwimSection.get(i).getSwimSection_SpendTimeBreastStroke();
				int strokeTime_3 = mListSwimSection.get(i).getSwimSection_SpendTimeUnrecognized();
				
				// The four-stroke layout is used only when all four stroke times are positive;
				// otherwise three ranks are shown.
				boolean fourswim=false;
				
				if (strokeTime_0 > 0 && strokeTime_1 > 0
						&& strokeTime_2 > 0 && strokeTime_3 > 0) {
					fourswim = true;
				}
				// Entries come back longest first, each carrying its original stroke index. Rank j
				// picks position and size from the layout arrays, and the stroke index picks icon
				// and name. For example, times {300, 0, 120, 60} give freestyle, breaststroke,
				// other, backstroke.
				ArrayList<StrockData> strokeDate = DecsStrokeTime(new int[] { strokeTime_0, strokeTime_1, strokeTime_2, strokeTime_3 });
				if (fourswim) {
					// The Paint still has its default fill style here, so each 180-to-360 degree
					// arc becomes a filled half-disc above its centre, behind the icon.
					for (int j = 0; j < strokeDate.size(); j++) {
						paint.setColor(mColor[0]);
						getArc(canvas, arc_4_x[j], i * 436 + 341, arc_4_r[j], 180, 360, paint);
					}

					for (int j = 0; j < strokeDate.size(); j++) {
						int lsttime = strokeDate.get(j).getStrokeTime();
						int iicon = strokeDate.get(j).Stroke;

						// The destination rect is 58 by 38, placed at the rank's slot and shifted
						// down by the section offset.
						bitMapRect_dst[iicon] = new Rect(dst_4_x[j], dst_4_y[j] + i * 436,
								dst_4_x[j] + 58, dst_4_y[j] + 38 + i * 436);
						canvas.drawBitmap(circle_icon[iicon],
								bitMapRect_src[iicon], bitMapRect_dst[iicon],
								null);

						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTextSize(30);
						paint.setColor(mColor[4]);
						paint.setTypeface(AppsDeviceParameters.typeFace_light);
						paint.setTextSize(20);
						canvas.drawText(Method.SecToTime(lsttime), text_4_x[j],	i * 436 + 405, paint);

						paint.setTextSize(20);
						canvas.drawText(mSwimText[iicon], text_4_x[j], i * 436 + 371, paint);
					}
				} else {
					// Only the first three ranks are drawn. The fourth holds the shortest time,
					// which is not positive in this branch. Ranks with zero time get a pale arc
					// and the faded icon.
					for (int j = 0; j < strokeDate.size() - 1; j++) {
						if (strokeDate.get(j).getStrokeTime() == 0) {
							paint.setColor(Color.parseColor("#f2f6f9"));
						} else {
							paint.setColor(mColor[0]);
						}
						getArc(canvas, arc_3_x[j], i * 436 + 377, arc_3_r[j], 180, 360, paint);
					}

					for (int j = 0; j < strokeDate.size() - 1; j++) {
						int lsttime = strokeDate.get(j).getStrokeTime();
						int iicon = strokeDate.get(j).Stroke;
						if (strokeDate.get(j).getStrokeTime() == 0) {
							bitMapRect_dstAlph[iicon] = new Rect(dst_3_x[j],
									dst_3_y[j] + i * 436, dst_3_x[j] + 58,
									dst_3_y[j] + 38 + i * 436);
							canvas.drawBitmap(circle_iconAlph[iicon],
									bitMapRect_srcAlph[iicon], bitMapRect_dstAlph[iicon],
									null);
						} else {
							bitMapRect_dst[iicon] = new Rect(dst_3_x[j],
									dst_3_y[j] + i * 436, dst_3_x[j] + 58,
									dst_3_y[j] + 38 + i * 436);
							canvas.drawBitmap(circle_icon[iicon],
									bitMapRect_src[iicon],
									bitMapRect_dst[iicon], null);
						}

						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTextSize(30);
						paint.setColor(mColor[4]);
						paint.setTypeface(AppsDeviceParameters.typeFace_light);
						paint.setTextSize(20);
						canvas.drawText(Method.SecToTime(lsttime),
								arc_3_x[j],
								i * 436 + 441, paint);
						paint.setTextSize(24);
						canvas.drawText(mSwimText[iicon],
								arc_3_x[j], i * 436 + 407, paint);
					}
				}
			}
			
			// Each tap banner shows only when its flag is set and the stored tap point lies in
			// this section's column and 140-to-210 row band. It then covers the top of the band
			// with the matching background and text.
			paintTag.setColor(mColor[6]);
			paintTag.setTextAlign(Paint.Align.LEFT);
			paintTag.setTextSize(38);
			paintTag.setTypeface(AppsDeviceParameters.typeFace);
			if (showStrTag && (RawX >= (140) && RawX <= (240))
					&&(RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
				bitMapRect_dst[4] = new Rect(9, 8 + i * 436, 711, 140 + i * 436);
				canvas.drawBitmap(circle_icon[4], bitMapRect_src[4],
						bitMapRect_dst[4], null);
				
				// setStretchTextView from the superclass returns the text size used here, fitted
				// to a 576 by 105 box.
				float reSizeStr=setStretchTextView(mSwimText[4], 576, 105
						, paintTag, Layout.Alignment.ALIGN_CENTER,null);
				paintTag.setTextSize(reSizeStr);
				canvas.drawText(mSwimText[4],120, 66+ 10 + i * 436, paintTag);
			} 
			if (showSpmTag && (RawX >= (250) && RawX <= (350)) 
					&& (RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
				bitMapRect_dst[5] = new Rect(9, 8 + i * 436, 711, 140 + i * 436);
				canvas.drawBitmap(circle_icon[5], bitMapRect_src[5],
						bitMapRect_dst[5], null);
				float reSizeSpm=setStretchTextView(mSwimText[5], 576, 105
						, paintTag, Layout.Alignment.ALIGN_CENTER,null);
				paintTag.setTextSize(reSizeSpm);
				canvas.drawText(mSwimText[5],120, 66+ 10 + i * 436, paintTag);
			} 
			if (showLapsTag && (RawX >= (450) && RawX <= (550))
					&& (RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
				bitMapRect_dst[6] = new Rect(9, 8 + i * 436, 711, 140 + i * 436);
				canvas.drawBitmap(circle_icon[6], bitMapRect_src[6],
						bitMapRect_dst[6], null);
				
				float reSizeLaps=setStretchTextView(mSwimText[6], 576, 105
						, paintTag, Layout.Alignment.ALIGN_CENTER,null);
				// When AdaptationUtils.equal2L matches any of these codes, a fixed size of 32
				// replaces the fitted size.
				if(AdaptationUtils.equal2L("de")||AdaptationUtils.equal2L("fr")
						||AdaptationUtils.equal2L("nl")){
					paintTag.setTextSize(32);
				} else {
					paintTag.setTextSize(reSizeLaps);
				}
				canvas.drawText(mSwimText[6],120, 66+ 10 + i * 436, paintTag);
				// The laps unit is fitted to a 40-unit-wide box and drawn in white at the left of
				// the banner.
				float laps=setStretchTextView(mLapsTxt
						, 40, 105, paintTag, Layout.Alignment.ALIGN_CENTER,null);
				paintTag.setTextSize(laps);
				paintTag.setColor(Color.WHITE);
				canvas.drawText(mLapsTxt, 30, 66+ 10 + i * 436, paintTag);
			} 
			if (showKcal && (RawX >= (620) && RawX <= (750) )
					&& (RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
				bitMapRect_dst[7] = new Rect(9, 8 + i * 436, 711,
						140 + i * 436);
				canvas.drawBitmap(circle_icon[7], bitMapRect_src[7],
						bitMapRect_dst[7], null);
				float reSizeKcal=setStretchTextView(mSwimText[7], 576, 105
						, paintTag, Layout.Alignment.ALIGN_CENTER,null);
				// The calorie banner uses a fixed size for the listed language codes and the
				// fitted size otherwise.
				if(AdaptationUtils.equal2L("de")){
					paintTag.setTextSize(32);
				}else if(AdaptationUtils.equal2L("nl")||AdaptationUtils.equal2L("pt")){
					paintTag.setTextSize(26);
				}else if(AdaptationUtils.equal2L("el")){
					paintTag.setTextSize(21);
				}else{
					paintTag.setTextSize(reSizeKcal);
				}
				canvas.drawText(mSwimText[7],120, 66+ 10 + i * 436, paintTag);
			} 
		}

		// ===============================================================
		int SwimSection_size = mListSwimSection.size();
		// The handrail icon is stretched into a 50 by 32 box centred at x 358, just above the goal
		// area; the src rect is passed as null, so the whole bitmap is used.
		mIconBoundSrc = new Rect(0,0,50,32);
		mIconBoundDst = new Rect(333,SwimSection_size * 436 + 114, 383, SwimSection_size * 436 + 146);
		// The bitmap is decoded again when destroyDrawingCache has recycled it.
		if (iconSwimBitmap == null || iconSwimBitmap.isRecycled()) {
			iconSwimBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_swim_handrail);
		}
		canvas.drawBitmap(iconSwimBitmap, null, mIconBoundDst, null);
		
		float centerX = 0f;
		// Centre line of the goal area, just below the last section band; the gauge centre, end
		// labels and total time all use it.
		float centerY = (float) SwimSection_size * 436 + 210;
		// 目标值文字
		paint.setStrokeWidth(1);
		paint.setColor(utilColor[1]);
		// Below goal, "0" and the goal text mark the two ends of the gauge. Once reached, the goal
		// text sits at the left end only.
		if (!goalReachedFlag) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(24);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText("0", centerX + 160, centerY + 4, paint);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(calculateGoalValue(), centerX + 556, centerY + 4, paint);
		} else {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(24);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText(calculateGoalValue(), centerX + 160, centerY + 4, paint);
		}

		paint.setColor(utilColor[0]);
		paint.setTextSize(60);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		if (!goalReachedFlag) {
			// First, the digits of all three parts are measured together at size 60.
			// getTotalStringWidth then adds the units that will be shown, and the draw methods
			// centre the whole run on x 364 using that total.
			String totaltime = hours + mins + seconds;
			paint.getTextBounds(totaltime, 0, totaltime.length(), mTextBound);
			boundWidthTotal = boundWidthTotal + mTextBound.width();
			// Only the parts that are not "0" are drawn, each with its unit. A total of 0 h 0 min
			// 0 s matches no branch and draws nothing.
			if (!hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
				getTotalStringWidth(hourUnit + minUnit + secondUnit);
				drawHours(canvas, SwimSection_size);
				drawMins(canvas, SwimSection_size);
				drawSeconds(canvas, SwimSection_size);
			} else if (hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
				getTotalStringWidth(minUnit + secondUnit);
				drawMins(canvas, SwimSection_size);
				drawSeconds(canvas, SwimSection_size);
			} else if (!hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
				getTotalStringWidth(hourUnit + secondUnit);
				drawHours(canvas, SwimSection_size);
				drawSeconds(canvas, SwimSection_size);
			} else if (!hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
				getTotalStringWidth(hourUnit + minUnit);
				drawHours(canvas, SwimSection_size);
				drawMins(canvas, SwimSection_size);
			} else if (!hours.equals("0") && mins.equals("0") && seconds.equals("0")) {
				getTotalStringWidth(hourUnit);
				drawHours(canvas, SwimSection_size);
			} else if (hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
				getTotalStringWidth(minUnit);
				drawMins(canvas, SwimSection_size);
			} else if (hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
				getTotalStringWidth(secondUnit);
				drawSeconds(canvas, SwimSection_size);
			}
			// Zeroing here keeps the next frame from adding to this frame's widths, which would
			// shift the text further left on each redraw.
			resetAllValues();
		} else {
			// Once the goal is reached, "100%" replaces the time, centred on the gauge.
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("100%", centerX + 356, centerY + 4, paint);
		}
		
		//画游泳目标gauge
		float radius = 175f;
		// The gauge is the upper half of a radius-175 circle centred at x 360. Android angles run
		// clockwise from three o'clock, so starting at 180 and sweeping 180 degrees passes over
		// the top.
		float progressTotalAngle = 180f;
		centerX = centerX + 360f;
		float startAngle = 180f;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(15);
		paint.setColor(utilColor[2]);
		// Below goal, a grey full half is drawn first. The gradient arc then goes over it,
		// sweeping percent times 180; for example, 0.75 gives 135 degrees, ending at 315.
		if (!goalReachedFlag) {
			drawGoalArc(canvas, centerX, centerY, radius, startAngle, startAngle
					+ progressTotalAngle, paint);
			// With null positions, SweepGradient spaces these 13 colours evenly around the full
			// circle.
			mShader = new SweepGradient(centerX, centerY, new int[] {
					goalNotReachedColors[0], goalNotReachedColors[1],
					goalNotReachedColors[2], goalNotReachedColors[3],
					goalNotReachedColors[2], goalNotReachedColors[1],
					goalNotReachedColors[0], goalNotReachedColors[1],
					goalNotReachedColors[2], goalNotReachedColors[3],
					goalNotReachedColors[2], goalNotReachedColors[1],
					goalNotReachedColors[0] }, null);
			paint.setShader(mShader);
			drawGoalArc(canvas, centerX, centerY, radius, startAngle, startAngle
					+ goalReachedPercent * progressTotalAngle, paint);
		} else {
			mShader = new SweepGradient(centerX, centerY, new int[] {
					goalReachedColors[0], goalReachedColors[1],
					goalReachedColors[2], goalReachedColors[1],
					goalReachedColors[0], goalReachedColors[1],
					goalReachedColors[2], goalReachedColors[1],
					goalReachedColors[0] }, null);
			paint.setShader(mShader);
			drawGoalArc(canvas, centerX, centerY, radius, startAngle, startAngle
					+ progressTotalAngle, paint);
		}
		// Undoes the scale applied at the start of this method.
		canvas.restore();
	}

	/**
	 * 按照四泳姿所占时间长短由大到小排列
	 * 
	 * @param mstrokeTime 四种泳姿的时长
	 * @return 排序后的泳姿数据
	 */
	private ArrayList<StrockData> DecsStrokeTime(int[] mstrokeTime) {
		// Each time is wrapped with its index 0 to 3 before sorting, so the index survives the
		// reordering.
		ArrayList<StrockData> strockTime = new ArrayList<StrockData>();
		for (int i = 0; i < mstrokeTime.length; i++) {
			StrockData strockTemp = new StrockData();
			strockTemp.setStroke(i);
			strockTemp.setStrokeTime(mstrokeTime[i]);
			strockTime.add(strockTemp);
		}

		Collections.sort(strockTime, new Comparator<StrockData>() {

			@Override
			public int compare(StrockData lhs, StrockData rhs) {
				if (lhs.getStrokeTime() > rhs.getStrokeTime()) {
					return -1;
				}
				return 1;
			}

		});

		return strockTime;

	}

	/**
	 * 画圆弧
	 * 
	 * @param canvas
	 * @param centerX
	 *            圆心x
	 * @param centerY
	 *            圆心y
	 * @param r
	 *            半径
	 * @param startangle
	 *            起始点度数
	 * @param stopangle
	 *            结束位置度数
	 * @param cpaint
	 *            画笔
	 */
	public void getArc(Canvas canvas, float centerX, float centerY, float r,
			float startangle, float stopangle, Paint cpaint) {
		// The square bounding a circle of radius r. drawArc sweeps stopangle minus startangle
		// degrees, so 180 to 360 is a 180-degree sweep.
		RectF oval1 = new RectF(centerX - r, centerY - r, centerX + r, centerY
				+ r);
		cpaint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(oval1, startangle, stopangle - startangle, false, cpaint);
	}

	/**
	 * Adds the width of the shown units at size 30, plus 38, to the running total. Call it once,
	 * after the digit width is added and before any draw method, since they all read the total.
	 * The 38 matches the offset drawSeconds places before the seconds unit.
	 */
	public void getTotalStringWidth(String text) {
		paint.setTextSize(30);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.getTextBounds(text, 0, text.length(), mTextBound);
		boundWidthTotal = boundWidthTotal + mTextBound.width() + 38;
	}

	/**
	 * Draws the hours digits starting at 364 minus half the total width, with the unit 10 units
	 * after them. It stores both widths so drawMins and drawSeconds can continue the run, so call
	 * it before them.
	 */
	public void drawHours(Canvas canvas, int SwimSection_size) {

		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(hours, 0, hours.length(), mTextBound);
		canvas.drawText(hours, 364 - boundWidthTotal / 2, SwimSection_size
				* 436 + 210, paint);
		boundWidthH = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(hourUnit, 0, hourUnit.length(), mTextBound);
		canvas.drawText(hourUnit, 364 - boundWidthTotal / 2 + boundWidthH + 10,
				SwimSection_size * 436 + 210, paint);
		boundWidthHU = mTextBound.width();
	}

	/**
	 * Starts after the hours digits and unit plus 14. When hours were skipped those widths are
	 * still 0 from resetAllValues, so the minutes begin at the left edge of the run.
	 */
	public void drawMins(Canvas canvas, int SwimSection_size) {
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(mins, 0, mins.length(), mTextBound);
		canvas.drawText(mins, 364 - boundWidthTotal / 2 + boundWidthH
				+ boundWidthHU + 14, SwimSection_size * 436 + 210, paint);
		boundWidthM = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(minUnit, 0, minUnit.length(), mTextBound);
		canvas.drawText(minUnit, 364 - boundWidthTotal / 2 + boundWidthH
				+ boundWidthHU + boundWidthM + 24, SwimSection_size * 436 + 210,
				paint);
		boundWidthMU = mTextBound.width();
	}

	/**
	 * Continues after hours and minutes with offsets 28 and 38; skipped parts add 0 width.
	 */
	public void drawSeconds(Canvas canvas, int SwimSection_size) {
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(seconds, 0, seconds.length(), mTextBound);
		canvas.drawText(seconds, 364 - boundWidthTotal / 2 + boundWidthH
				+ boundWidthHU + boundWidthM + boundWidthMU + 28,
				SwimSection_size * 436 + 210, paint);
		boundWidthS = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(secondUnit, 0, secondUnit.length(), mTextBound);
		canvas.drawText(secondUnit, 364 - boundWidthTotal / 2 + boundWidthH
				+ boundWidthHU + boundWidthM + boundWidthMU + boundWidthS + 38,
				SwimSection_size * 436 + 210, paint);
	}

	/**
	 * Must follow each below-goal draw of the total time, as drawSwimBG does.
	 */
	public void resetAllValues() {
		boundWidthH = 0;
		boundWidthHU = 0;
		boundWidthM = 0;
		boundWidthMU = 0;
		boundWidthS = 0;
		boundWidthTotal = 0;
	}

	/**
	 * Formats swimGoal seconds as hours and minutes, dropping leftover seconds. For example, 5400
	 * gives 1, the hour unit, 30 and the minute unit; a goal under 60 seconds gives "no goal".
	 */
	public String calculateGoalValue() {
		int hours = swimGoal / 3600;
		int minutes = (swimGoal % 3600) / 60;
		StringBuilder goal = new StringBuilder();
		if (hours != 0 && minutes != 0) {
			goal.append(hours).append(" ").append(hourUnit).append(" ")
					.append(minutes).append(" ").append(minUnit);
		} else if (hours != 0 && minutes == 0) {
			goal.append(hours).append(" ").append(hourUnit);
		} else if (hours == 0 && minutes != 0) {
			goal.append(minutes).append(" ").append(minUnit);
		} else {
			goal.append("no goal");
		}
		return goal.toString();
	}

	/**
	 * Same geometry as getArc, used for the goal gauge.
	 */
	public void drawGoalArc(Canvas canvas, float cx, float cy, float r,
			float startangle, float stopangle, Paint cpaint) {
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		cpaint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(oval, startangle, stopangle - startangle, false, cpaint);
	}

	/**
	 * Besides the base behaviour, recycles the handrail bitmap, which drawSwimBG reloads on
	 * demand. It also recomputes the reached flag: true for a zero goal or a percent of at least
	 * 1.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (iconSwimBitmap != null && !iconSwimBitmap.isRecycled()) {
			iconSwimBitmap.recycle();
			iconSwimBitmap = null;
		}
		goalReachedFlag = swimGoal == 0 || goalReachedPercent >= 1;
	}

	/**
	 * Pairs a stroke index, 0 to 3 as in mSwimText, with its time, so DecsStrokeTime can sort by
	 * time and still know which stroke each rank is.
	 */
	class StrockData {
		/**
		 * 游泳姿势：0自由泳 1仰泳 2蛙泳 3其他
		 */
		int Stroke;
		/**
		 * 时长
		 */
		int StrokeTime;

		public int getStroke() {
			return Stroke;
		}

		public void setStroke(int stroke) {
			Stroke = stroke;
		}

		public int getStrokeTime() {
			return StrokeTime;
		}

		public void setStrokeTime(int strokeTime) {
			StrokeTime = strokeTime;
		}

	} 

	/**
	 * Consumes every event, but only ACTION_UP changes state. The tap is converted to design units
	 * and each section's four column bands are tested. The results are folded into the four show
	 * flags before a redraw.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// One flag per section for each column. The arrays are rebuilt on every event, so earlier
		// taps do not carry over.
		boolean[] Strflag = new boolean[mListSwimSection.size()];
		boolean[] Spmflag = new boolean[mListSwimSection.size()];
		boolean[] Lapsflag = new boolean[mListSwimSection.size()];
		boolean[] Kcalflag = new boolean[mListSwimSection.size()];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) (event.getX()/ratiox);
			int y = (int) (event.getY()/ratioy);
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Dividing by the scale factors maps screen pixels back to design units, matching the
			// coordinates drawSwimBG uses.
			RawX = (int) (event.getX()/ratiox);
			RawY=(int) (event.getY()/ratioy);
			for (int i = 0; i < mListSwimSection.size(); i++) {
 				// Column bands are strokes 140–240, per minute 250–350, laps 450–550 and calories
 				// 620–750. Rows end 210 below each section's offset; the strokes test starts at
 				// 120 and the others at 140.
 				if ((RawX >= (140) && RawX <= (240)) && (RawY >= (120 + i * 436) && RawY <= (210 +i * 436))) {
					Strflag[i] = true;
 				} else if ((RawX >= (250) && RawX <= (350)) && (RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
					Spmflag[i] = true;
 				} else if ((RawX >= (450) && RawX <= (550))&& (RawY >= (140 + i * 436) && RawY <= (210 +i * 436))) {
					Lapsflag[i] = true;
 				} else if ((RawX >= (620) && RawX <= (750))&& (RawY >= (140 + i * 436) && RawY <= (210 + i * 436))) {
					Kcalflag[i] = true;
				} else {
					// A tap outside every band of a section leaves its flags false, so tapping
					// elsewhere hides any banner.
					Strflag[i] = false;
					Spmflag[i]=false;
 					Lapsflag[i] = false;
					Kcalflag[i] = false;
				}
			}
			
			boolean tsText=false;
			boolean tsSpm=false;
			boolean tsLaps=false;
			boolean tsKcal=false;
			// Each show flag ends true if any section hit that column; once set, it stays set for
			// the rest of the loop. Which band receives the banner is decided later from RawY.
			for (int i = 0; i < Strflag.length; i++) {
				if (tsText || Strflag[i]) {
					tsText=true;
				} else {
					 tsText=false;
				}
				if (tsSpm || Spmflag[i]) {
					 tsSpm=true;
				} else {
					 tsSpm=false;
				}
				if (tsLaps || Lapsflag[i]) {
					 tsLaps=true;
				} else {
					 tsLaps=false;
				}
				if (tsKcal || Kcalflag[i]) {
					tsKcal=true;
				} else {
					tsKcal=false;
				}
			}
			showStrTag = tsText;
			showSpmTag = tsSpm;
			showLapsTag = tsLaps;
			showKcal = tsKcal;
			// Requests a redraw so drawSwimBG shows or hides the banners.
			this.invalidate();
			break;

		}
		return true;
	}
}
