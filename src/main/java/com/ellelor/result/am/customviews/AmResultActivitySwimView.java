/*
 * Draws a swim workout result page on a canvas laid out in 720 by 1280 design units and scaled to
 * the screen. Each swim section gets a 436-unit block with its duration, start and end time,
 * strokes, strokes per minute, laps, calories and arcs for time per stroke style. A goal arc for
 * the whole workout follows the last block. getDataId_result supplies the data, onMeasure sizes
 * the view from the section count, and onDraw delegates to drawSwimBG. onTouch maps a tap back to
 * design units, sets flags and invalidates, so the next draw lays a caption banner over the tapped
 * column.
 */
package com.ellelor.result.am.customviews;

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

import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extends AutoFontSizeTextView to use its inherited setStretchTextView, which returns a text size
 * for fitting the banner captions into a box.
 */
public class AmResultActivitySwimView extends AutoFontSizeTextView implements View.OnTouchListener {
	private String TAG = "AM_Result_Swim";
	// 设计稿尺寸
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Scale factors from design units to pixels, screen size divided by rRect; a 1080-pixel-wide
	 * screen gives ratiox 1.5. They stay 0 until the first onMeasure, and onTouch divides by them.
	 */
	private float ratiox = 0;
	private float ratioy = 0;
	// 屏幕宽高
	public float mScreenWidth = 0, mScreenHeigh = 0;

	// 覆盖层文字
	private String[] mActiveText = { getResources().getString(R.string.AM4Result_Str),
			getResources().getString(R.string.AM4Result_Spm), getResources().getString(R.string.amresults_mile),
			getResources().getString(R.string.amresults_kacl), getResources().getString(R.string.AM4Result_H),
			getResources().getString(R.string.AM4Result_Mins), getResources().getString(R.string.AM4Result_s) };
	/**
	 * Singular and plural lap labels; the plural is used when a section's rounded lap count is
	 * above 1.
	 */
	private String mLapTxt = getResources().getString(R.string.AM4Result_Lap);
	private String mLapsTxt = getResources().getString(R.string.AM4Result_Laps);
	private String mLapsStarTxt = getResources().getString(R.string.AM4Result_Laps_Star);

	/**
	 * Indices 0 to 3 are stroke names in the order DecsStrokeTime numbers them (free, back,
	 * breast, other). Indices 4 to 7 are banner captions for the strokes, per-minute, laps and
	 * kcal columns.
	 */
	private String mSwimText[] = { getResources().getString(R.string.AM4Result_Freestyle),
			getResources().getString(R.string.AM4Result_BackStroke), getResources().getString(R.string.AM4Result_BreastStroke),
			getResources().getString(R.string.AM4Result_Other), getResources().getString(R.string.AM4Result_cover_total_stroke),
			getResources().getString(R.string.AM4Result_cover_stroke_per_minute), getResources().getString(R.string.AM4Result_cover_laps),
			getResources().getString(R.string.AM4Result_cover_kcal) };

	/**
	 * Index roles as used below: 0 timeline and arc colour, 1 white pill, 2 duration circle fill,
	 * 3 duration digits, 4 dark value text, 5 column labels, 6 banner text.
	 */
	private int mColor[] = { Color.parseColor("#D8EEFD"), Color.parseColor("#ffffff"), Color.parseColor("#D7EEFE"),Color.parseColor("#4DA1DA"),Color.parseColor("#666666") , Color.parseColor("#999999"),Color.parseColor("#6d6d72")};

	private int mAmresult_step = 8800;
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();

	// 目标弧形的渐变
	private Shader mShader;

	/**
	 * Indices 0 to 3 hold the stroke icons and 4 to 7 the banner backgrounds. Source rects cover
	 * each whole bitmap, and destination rects are rebuilt on every draw.
	 */
	private Bitmap circle_icon[] = new Bitmap[8];
	private Rect bitMapRect_src[] = new Rect[8];
	private Rect bitMapRect_dst[] = new Rect[8];

	/**
	 * Faded stroke icons, used only in the three-arc layout for a stroke whose time is 0.
	 */
	private Bitmap circle_iconAlph[] = new Bitmap[4];
	private Rect bitMapRect_srcAlph[] = new Rect[4];
	private Rect bitMapRect_dstAlph[] = new Rect[4];

	/**
	 * Four-arc layout: arc centre x and radius per slot, ordered from the longest stroke time to
	 * the shortest, so the largest arc goes to the longest time. dst_4 gives the top-left corner
	 * of each 58 by 38 icon.
	 */
	private int arc_4_x[] = new int[] { 201, 394, 536, 642 };
	private int arc_4_r[] = new int[] { 107, 87, 57, 52 };
	private int dst_4_x[] = new int[] { 172, 365, 507, 613 };
	private int dst_4_y[] = new int[] { 271, 282, 297, 299 };

	private int text_4_x[] = new int[] { 201, 394, 536, 642 };

	/**
	 * Three-arc layout, used when any stroke time is 0; the text is centred on arc_3_x.
	 */
	private int arc_3_x[] = new int[] { 223, 456, 626 };
	private int arc_3_r[] = new int[] { 130, 106, 67 };
	private int dst_3_x[] = new int[] { 194, 427, 597 };
	private int dst_3_y[] = new int[] { 296, 309, 328 };

	private List<TBSwimSection> mListSwimSection;
	/**
	 * Last tap position in design units, set on ACTION_UP and compared again in drawSwimBG against
	 * each section's column boxes.
	 */
	private int RawX = 0, RawY = 0;
	/**
	 * Each flag is true if the last tap hit its column in any section.
	 */
	private boolean showStrTag = false, showSpmTag = false, showLapsTag = false, showKcal = false;

	// 换算之后的时分秒的值
	private String hours = "", mins = "", seconds = "";
	// 游泳目标时长
	private int swimGoal = 0;

	/**
	 * Set only by the two-argument constructor; initData and the date formatting in drawSwimBG
	 * read it.
	 */
	private Context mContext;
	/**
	 * Workout time divided by the goal; 2700 s against a 3600 s goal gives 0.75. It sets the sweep
	 * of the coloured goal arc only while the goal is not reached.
	 */
	private float goalReachedPercent = 0;
	/**
	 * Widths shared between getTotalStringWidth and the drawHours, drawMins and drawSeconds calls
	 * so that the header is centred. resetAllValues zeroes them after each draw.
	 */
	private float boundWidthH = 0, boundWidthHU = 0, boundWidthM = 0, boundWidthMU = 0, boundWidthS = 0, boundWidthTotal = 0;
	private boolean goalReachedFlag = false;
	/**
	 * Scratch rectangle reused by every getTextBounds call, so its contents are valid only right
	 * after the call that filled it.
	 */
	private Rect mTextBound = new Rect();
	/**
	 * Index 0 is the total time header, 1 the goal labels, 2 the grey track behind the goal arc.
	 */
	private int[] utilColor = { Color.parseColor("#4da1da"), Color.parseColor("#666666"), Color.parseColor("#dcdddd") };
	private Rect mIconBoundSrc, mIconBoundDst;
	private Bitmap iconSwimBitmap;
	/**
	 * These colours are mirrored into a longer array before building the sweep gradient.
	 */
	private int[] goalNotReachedColors = { Color.parseColor("#8ad0fd"), Color.parseColor("#77c2f2"),
			Color.parseColor("#5caee1"), Color.parseColor("#4aa0d6") };
	private int[] goalReachedColors = { Color.parseColor("#62ad8a"), Color.parseColor("#82cfc0"), Color.parseColor("#7992cc") };
	private String hourUnit, minUnit, secondUnit;
	/**
	 * Created lazily in drawSwimBG. onDraw drops paint after every frame, while the other three
	 * keep their settings between frames.
	 */
	private Paint paint, paintRound, paintBG;
	private TextPaint paintTag;

	/**
	 * Leaves mContext, the screen size, the draw filter and all bitmaps unset.
	 */
	public AmResultActivitySwimView(Context context) {
		super(context);
	}

	/**
	 * Sets the context and screen size first, because initData decodes through mContext and
	 * onMeasure needs the screen size.
	 */
	public AmResultActivitySwimView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		// Uses the display size rather than the parent size, so the view is always measured to the
		// full screen width.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;

		// Adds anti-aliasing and bitmap filtering to every draw on the canvas, including the plain
		// Paint that onDraw creates.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		initData();
		initBitmap();
		setOnTouchListener(this);
	}

	/**
	 * Stores the sections, the total time as strings and the goal in seconds, and derives the goal
	 * fraction and flag. It does not invalidate or request layout itself. Example: h 0, mi 45, s
	 * 0, goal 3600 gives total 2700, a fraction of 0.75 and the goal not reached.
	 */
	public void getDataId_result(AmDetailBean dPam, List<TBSwimSection> listSwimSection, int h, int mi, int s, int swimGoal_input) {
		mListSwimSection = listSwimSection;
		mAmresult_step = dPam.getSteps();
		hours = String.valueOf(h);
		mins = String.valueOf(mi);
		seconds = String.valueOf(s);
		swimGoal = swimGoal_input;
		int total = h * 3600 + mi * 60 + s;
		int goal = swimGoal_input;
		// With a goal of 0 and a non-negative time, the flag below is true, so the unreached arc
		// that reads this value is not drawn.
		goalReachedPercent = (float) total / (float) goal;

		// Exactly meeting the goal counts as reached.
		if (total >= goal) {
			goalReachedFlag = true;
		} else {
			goalReachedFlag = false;
		}

	}

	public AmResultActivitySwimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private PaintFlagsDrawFilter drawFilter;

	/**
	 * Loads the unit strings used by the total time header, and the handrail icon drawn above the
	 * goal arc.
	 */
	private void initData() {
		hourUnit = getResources().getString(R.string.AM4Result_H);
		minUnit = getResources().getString(R.string.AM4Result_Mins);
		secondUnit = getResources().getString(R.string.AM4Result_s);
		iconSwimBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_swim_handrail);
	}

	/**
	 * The height is 240 design units for the footer plus 436 per section, scaled by ratioy. Three
	 * sections on a 1280-pixel-high screen give 240 + 1308 = 1548. Zero or one section gives 676.
	 * With no list set, the size from super stands.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ratiox = mScreenWidth / rRect.width();
		ratioy = mScreenHeigh / rRect.height();

		if (mListSwimSection != null) {
			if (mListSwimSection.size() > 1) {
				setMeasuredDimension((int) mScreenWidth, (int) ((240 + 436 * mListSwimSection.size()) * ratioy));
			} else {
				setMeasuredDimension((int) mScreenWidth, (int) (676 * ratioy));
			}
		}
	}

	/**
	 * Decodes the stroke and banner icons and their faded versions once. The source rects cover
	 * each whole bitmap.
	 */
	private void initBitmap() {
		circle_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_freestyle);
		circle_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_backstroke);
		circle_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_braeastroke);
		circle_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_swimother);
		circle_icon[4] = BitmapFactory.decodeResource(getResources(), R.drawable.swimstr);
		circle_icon[5] = BitmapFactory.decodeResource(getResources(), R.drawable.swimspm);
		circle_icon[6] = BitmapFactory.decodeResource(getResources(), R.drawable.swimlaps);
		circle_icon[7] = BitmapFactory.decodeResource(getResources(), R.drawable.swimkcal);

		bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(), circle_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(), circle_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, circle_icon[2].getWidth(), circle_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, circle_icon[3].getWidth(), circle_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(), circle_icon[4].getHeight());
		bitMapRect_src[5] = new Rect(0, 0, circle_icon[5].getWidth(), circle_icon[5].getHeight());
		bitMapRect_src[6] = new Rect(0, 0, circle_icon[6].getWidth(), circle_icon[6].getHeight());
		bitMapRect_src[7] = new Rect(0, 0, circle_icon[7].getWidth(), circle_icon[7].getHeight());

		circle_iconAlph[0] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_freestyle_alph);
		circle_iconAlph[1] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_backstroke_alph);
		circle_iconAlph[2] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_braeastroke_alph);
		circle_iconAlph[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am4result_swimother_alph);
		bitMapRect_srcAlph[0] = new Rect(0, 0, circle_iconAlph[0].getWidth(), circle_iconAlph[0].getHeight());
		bitMapRect_srcAlph[1] = new Rect(0, 0, circle_iconAlph[1].getWidth(), circle_iconAlph[1].getHeight());
		bitMapRect_srcAlph[2] = new Rect(0, 0, circle_iconAlph[2].getWidth(), circle_iconAlph[2].getHeight());
		bitMapRect_srcAlph[3] = new Rect(0, 0, circle_iconAlph[3].getWidth(), circle_iconAlph[3].getHeight());
	}

	/**
	 * A plain Paint is created here on every frame, so the null check in drawSwimBG does not
	 * create its own. Dropping it afterwards keeps the STROKE style and sweep shader set at the
	 * end of drawSwimBG out of the next frame's text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null) {
			paint = new Paint();
		}
		canvas.setDrawFilter(drawFilter);
		drawSwimBG(canvas);
		if (paint != null) {
			paint = null;
		}

	}
	
	/**
	 * Everything here is drawn in design units after the scale. Section k is shifted down by k *
	 * 436, and the footer sits at totalSize * 436. mListSwimSection must be set before the first
	 * draw.
	 */
	private void drawSwimBG( Canvas canvas){
		// 按设计稿尺寸缩放后绘制
		canvas.save();
		canvas.scale(ratiox, ratioy);
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintRound == null) {
			paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintBG == null) {
			paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		if (paintTag == null) {
			paintTag = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		for (int k = 0; k < mListSwimSection.size(); k++) {
			
			// 整个需要滚动的背景
			paintRound.setColor(mColor[0]);
			paintRound.setStrokeWidth(10);
			paintRound.setStrokeCap(Paint.Cap.ROUND);
			// The gap between y 30 and 110 in the timeline leaves room for the white time pill
			// drawn at y 50 to 90.
			canvas.drawLine(59, 0 + k * 436, 59, 30 + k * 436, paintRound);// 滚轮顶部
			
			canvas.drawLine(59, 110 + k * 436, 59, 436 + k * 436, paintRound);// 滚轮下部

			paintRound.setColor(mColor[1]);
			paintRound.setStrokeWidth(46);

			paintRound.setColor(mColor[2]);
			// This filled circle holds the section's duration text.
			canvas.drawCircle(58, 180 + k * 436, 41, paintRound);// 动的区域

			paint.setColor(mColor[3]);
			paint.setTextSize(40);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(AppsDeviceParameters.typeFace);

			paintBG.setColor(mColor[1]);
			int totalSeconds = mListSwimSection.get(k).getSwimCoastTime();

			// Example: 3725 s gives hour 1, min 2, sec 5. That takes the branch with all three
			// parts positive, which puts hours and minutes on one row and seconds on a second row.
			int hour = totalSeconds / 3600;
			int min = (totalSeconds % 3600) / 60;
			int sec = (totalSeconds % 3600) % 60;
			// Each branch sets sizes and positions for one mix of non-zero parts. A duration of 0
			// matches none, so no text goes in the circle.
			if (hour > 0 && min > 0 && sec == 0) {
				paint.setTextSize(22);
				canvas.drawText(hour + "", 30, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(min + "", 58, 190 + k * 436, paint); // 中间字体大小
				paint.setTextSize(18);
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 42, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 82, 190 + k * 436, paint); // 中间字体大小
			} else if (hour == 0 && min > 0 && sec > 0) {
				paint.setTextSize(20);
				canvas.drawText(min + "", 30, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(sec + "", 76, 190 + k * 436, paint); // 中间字体大小
				paint.setTextSize(16);
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 53, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 91, 190 + k * 436, paint); // 中间字体大小
			} else if (hour > 0 && min == 0 && sec > 0) {
				paint.setTextSize(22);
				canvas.drawText(hour + "", 32, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(sec + "", 62, 190 + k * 436, paint); // 中间字体大小
				paint.setTextSize(18);
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 44, 190 + k * 436, paint); // 中间字体大小
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 80, 190 + k * 436, paint); // 中间字体大小
			} else if (hour > 0 && min > 0 && sec > 0) {
				paint.setTextSize(22);
				canvas.drawText(hour + "", 32, 175 + k * 436, paint); // 中间字体大小
				canvas.drawText(min + "", 58, 175 + k * 436, paint); // 中间字体大小
				canvas.drawText(sec + "", 58, 200 + k * 436, paint); // 中间字体大小
				paint.setTextSize(18);
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 43, 175 + k * 436, paint); // 中间字体大小
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 85, 175 + k * 436, paint); // 中间字体大小
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 74, 200 + k * 436, paint); // 中间字体大小
			} else if (hour > 0 && min == 0 && sec == 0) {
				paint.setTextSize(30);
				canvas.drawText(hour + "", 48, 186 + k * 436, paint); // 中间字体大小
				paint.setTextSize(18);
				canvas.drawText(getResources().getString(R.string.AM4Result_H), 65, 186 + k * 436, paint); // 中间字体大小
			} else if (hour == 0 && min > 0 && sec == 0) {
				paint.setTextSize(24);
				canvas.drawText(min + "", 40, 186 + k * 436, paint); // 中间字体大小
				paint.setTextSize(18);
				canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 70, 186 + k * 436, paint); // 中间字体大小
			} else if (hour == 0 && min == 0 && sec > 0) {
				paint.setTextSize(28);
				canvas.drawText(sec + "", 44, 186 + k * 436, paint); // 中间字体大小
				paint.setTextSize(24);
				canvas.drawText(getResources().getString(R.string.AM4Result_s), 70, 186 + k * 436, paint); // 中间字体大小
			}

			paint.setTextSize(30);

			paint.setColor(mColor[4]);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			// 开始与结束时间
			long startime = mListSwimSection.get(k).getStartTime();
			long endtime = mListSwimSection.get(k).getEndTime();
	
			// Start and end times formatted with mode 2 and joined by an em dash.
			String timer = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(startime), 2) + "\u2014" + PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(endtime), 2);
			// A circle at the right end of the rectangle gives the white pill behind the time text
			// a rounded right edge.
			canvas.drawCircle(360, 70 + k * 436, 20, paintBG);
			canvas.drawRect(54, 50 + k * 436, 360, 90 + k * 436, paintBG);
			
			canvas.drawText(timer, 77, 80 + k * 436, paint);
			paint.setTextSize(24);
			paint.setColor(mColor[5]);

			// Labels share baseline 198 with the values, which are drawn right-aligned so that
			// they end just left of their labels.
			canvas.drawText(mActiveText[0], 210, 198 + k * 436, paint);// str
			canvas.drawText(mActiveText[1], 340, 198 + k * 436, paint); // spm;


			// A kcal label of six or more characters shrinks the laps, laps-star and kcal labels
			// to 16, while the strokes and per-minute labels keep 24.
			if (mActiveText[3].length() >= 6)
				paint.setTextSize(16);
			if (Method.floatToInt(mListSwimSection.get(k).getSumTripCount()) > 1) {
				canvas.drawText(mLapsTxt, 486, 198 + k * 436, paint);
			} else {
				canvas.drawText(mLapTxt, 486, 198 + k * 436, paint);
			}
			canvas.drawText(mLapsStarTxt, 536, 198 + k * 436, paint);

			canvas.drawText(mActiveText[3], 644, 198 + k * 436, paint);// kcal

			paint.setTextSize(48);
			paint.setColor(mColor[4]);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

			int str = mListSwimSection.get(k).getSumThrashTimes();
			canvas.drawText(str + "", 200, 198 + k * 436, paint);
			
			// Strokes per minute are truncated: 120 strokes in 300 s gives 24. A zero duration
			// shows "--" instead of dividing by zero.
			if (totalSeconds != 0)
				canvas.drawText(((int) ((float) str / (float) totalSeconds * 60)) + "", 330, 198 + k * 436, paint);
			else
				canvas.drawText("--", 330, 198 + k * 436, paint);
			canvas.drawText(Method.floatToInt(mListSwimSection.get(k).getSumTripCount()) + "", 470, 198 + k * 436, paint);
			
			canvas.drawText(Method.floatToInt(mListSwimSection.get(k).getSumCalories()) + "", 631, 198 + k * 436, paint);
			paint.setTextSize(30);

			// The stroke breakdown is drawn only for a section with a positive duration.
			if (totalSeconds > 0) {
				// 自由泳时间
				int freestyle = mListSwimSection.get(k).getSpendTimeFreeStroke();
				// 仰泳时间
				int backstroke = mListSwimSection.get(k).getSpendTimeBackStroke();
				// 蛙泳时间
				int braeastrok = mListSwimSection.get(k).getSpendTimeBreastStroke();
				// 其它泳姿时间
				int other = mListSwimSection.get(k).getSpendTimeUnrecognized();
				// The four-arc layout needs all four stroke times to be positive; otherwise the
				// three-arc layout shows the first three entries of the sorted list.
				boolean isShowSwimStrokePercent = false;
				if (freestyle > 0 && backstroke > 0 && braeastrok > 0 && other > 0) {
					isShowSwimStrokePercent = true;
				}
				ArrayList<StrockData> listStroke = DecsStrokeTime(new int[] { freestyle, backstroke, braeastrok, other });
				if (isShowSwimStrokePercent) {

					for (int i = 0; i < listStroke.size(); i++) {
						paint.setColor(mColor[0]);
						// With start 180 and end 360, getArc draws the upper half circle. Slot i
						// goes to the i-th longest stroke.
						getArc(canvas, arc_4_x[i], 341 + k * 436, arc_4_r[i], 180, 360, paint);//画圆
					}

					for (int i = 0; i < listStroke.size(); i++) {
						int styleTime = listStroke.get(i).getStrokeTime();
						int style = listStroke.get(i).Stroke;
						// The icon is 58 by 38 units with its top-left at the slot's dst
						// coordinates.
						bitMapRect_dst[style] = new Rect(dst_4_x[i], 0 + dst_4_y[i] + k * 436, dst_4_x[i] + 58, 38 + dst_4_y[i] + k * 436);//图标
						canvas.drawBitmap(circle_icon[style], bitMapRect_src[style], bitMapRect_dst[style], null);
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTextSize(30.0f);
						paint.setColor(mColor[4]);
						paint.setTypeface(AppsDeviceParameters.typeFace_light);
						paint.setTextSize(20);
						canvas.drawText(Method.SecToTime(styleTime), text_4_x[i], 405 + k * 436, paint);//数字
						paint.setTextSize(20);
						canvas.drawText(mSwimText[style], text_4_x[i], 371 + k * 436, paint);
					}
				} else {
					// Only three slots are filled. Zero times sort last, so one zero stroke is
					// dropped. Example: free 600, back 0, breast 300, other 0 sorts to free,
					// breast, back, other, so back takes slot 3 and is drawn faded.
					for (int i = 0; i < listStroke.size() - 1; i++) {

						// A zero-time slot gets a lighter arc colour, and below, the faded icon.
						if (listStroke.get(i).getStrokeTime() == 0) {
							paint.setColor(Color.parseColor("#f2f6f9"));
						} else {
							paint.setColor(mColor[0]);
						}
						getArc(canvas, arc_3_x[i], 377 + k * 436, arc_3_r[i], 180, 360, paint);
					}

					for (int i = 0; i < listStroke.size() - 1; i++) {
						int styleTime = listStroke.get(i).getStrokeTime();
						int style = listStroke.get(i).Stroke;

						if (listStroke.get(i).getStrokeTime() == 0) {
							bitMapRect_dstAlph[style] = new Rect(dst_3_x[i], 0 + dst_3_y[i] + k * 436, dst_3_x[i] + 58, 38 + dst_3_y[i] + k * 436);
							canvas.drawBitmap(circle_iconAlph[style], bitMapRect_srcAlph[style], bitMapRect_dstAlph[style], null);
						} else {
							bitMapRect_dst[style] = new Rect(dst_3_x[i], 0 + dst_3_y[i] + k * 436, dst_3_x[i] + 58, 38 + dst_3_y[i] + k * 436);
							canvas.drawBitmap(circle_icon[style], bitMapRect_src[style], bitMapRect_dst[style], null);
						}
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setAntiAlias(true);
						paint.setTextSize(30.0f);
						paint.setColor(mColor[4]);
						paint.setTypeface(AppsDeviceParameters.typeFace_light);
						paint.setTextSize(20);
						canvas.drawText(Method.SecToTime(styleTime), arc_3_x[i], 441 + k * 436, paint);
						paint.setTextSize(24);
						canvas.drawText(mSwimText[style], arc_3_x[i], 407 + k * 436, paint);
					}
				}

			}
			// Banner text style. The sizes set below may override 38 per caption or locale.
			paintTag.setColor(mColor[6]);
			paintTag.setTextAlign(Paint.Align.LEFT);
			paintTag.setTextSize(38);
			paintTag.setTypeface(AppsDeviceParameters.typeFace);

			// The flag is global, but the box check uses this section's offset, so the banner
			// covers only the tapped section. The str box here starts at y 140, while onTouch
			// accepts taps from y 120.
			if (showStrTag && RawX >= 140 && RawX <= 240 && RawY >= 140 + k * 436 && RawY <= 210 + k * 436) {

				// The banner bitmap is stretched over the top 132 units of the section, from x 9
				// to 711, covering the time pill.
				bitMapRect_dst[4] = new Rect(9, 8 + k * 436, 711, 140 + k * 436);
				canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4], null);
				// Size returned by the inherited setStretchTextView for the caption in a 576 by
				// 105 box, centred.
				float tS = setStretchTextView(mSwimText[4], 576, 105, paintTag, Layout.Alignment.ALIGN_CENTER, null);

				// For this locale, a fixed size replaces the computed one.
				if (AdaptationUtils.equal2L("ru")) {
					paintTag.setTextSize(26f);
				} else {
					paintTag.setTextSize(tS);
				}
				canvas.drawText(mSwimText[4], 120, 76 + k * 436, paintTag);

			}
			if (showSpmTag && RawX >= 250 && RawX <= 350 && RawY >= 140 + k * 436 && RawY <= 210 + k * 436) {

				bitMapRect_dst[5] = new Rect(9, 8 + k * 436, 711, 140 + k * 436);
				canvas.drawBitmap(circle_icon[5], bitMapRect_src[5], bitMapRect_dst[5], null);
				float tS = setStretchTextView(mSwimText[5], 576, 105, paintTag, Layout.Alignment.ALIGN_CENTER, null);
				paintTag.setTextSize(tS);
				canvas.drawText(mSwimText[5], 120, 76 + k * 436, paintTag);

			}
			if (showLapsTag && RawX >= 450 && RawX <= 550 && RawY >= 140 + k * 436 && RawY <= 210 + k * 436) {

				bitMapRect_dst[6] = new Rect(9, 8 + k * 436, 711, 140 + k * 436);
				canvas.drawBitmap(circle_icon[6], bitMapRect_src[6], bitMapRect_dst[6], null);

				// 大小
				float tS = setStretchTextView(mSwimText[6], 576, 105, paintTag, Layout.Alignment.ALIGN_CENTER, null);
				if (AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("nl")) {
					paintTag.setTextSize(32);
				} else
					paintTag.setTextSize(tS);
				canvas.drawText(mSwimText[6], 120, 76 + k * 436, paintTag);

				// The short lap label is sized for a 40-wide box and drawn in white at the
				// banner's left edge.
				float tS_sortName = setStretchTextView(mLapTxt, 40, 105, paintTag, Layout.Alignment.ALIGN_CENTER, null);
				paintTag.setTextSize(tS_sortName);
				paintTag.setColor(Color.WHITE);
				canvas.drawText(mLapTxt, 30, 76 + k * 436, paintTag);

			}
			// The kcal box runs to x 750, past the 720-unit design width, so taps up to the right
			// edge count.
			if (showKcal && RawX >= 620 && RawX <= 750 && RawY >= 140 + k * 436 && RawY <= 210 + k * 436) {

				bitMapRect_dst[7] = new Rect(9, 8 + k * 436, 711, 140 + k * 436);
				canvas.drawBitmap(circle_icon[7], bitMapRect_src[7], bitMapRect_dst[7], null);

				float tS = setStretchTextView(mSwimText[7], 576, 105, paintTag, Layout.Alignment.ALIGN_CENTER, null);

				// Locale-specific fixed sizes replace the computed one; all other locales use tS.
				if (AdaptationUtils.equal2L("de")) {
					paintTag.setTextSize(32);
				} else if (AdaptationUtils.equal2L("nl") || AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("ja")
						|| AdaptationUtils.equal2L("ru")) {
					paintTag.setTextSize(26);
				} else if (AdaptationUtils.equal2L("el")) {
					paintTag.setTextSize(21);
				} else {
					paintTag.setTextSize(tS);
				}

				canvas.drawText(mSwimText[7], 120, 76 + k * 436, paintTag);

			}

		}// for end

		// Footer: the handrail icon, goal labels, total time header and goal arc, all placed below
		// the last section.
		int totalSize = mListSwimSection.size();
		mIconBoundSrc = new Rect(0, 0, 50, 32);
		// A 50 by 32 icon centred at x 358, y 130 below the last section, just above the goal
		// arc's top at 210 - 175 = 35 units below it.
		mIconBoundDst = new Rect(333, 130 + totalSize * 436 - 16, 383, 130 + totalSize * 436 + 16);
		// Decodes again after destroyDrawingCache has recycled the bitmap.
		if (iconSwimBitmap == null || iconSwimBitmap.isRecycled()) {
			iconSwimBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_swim_handrail);
		}
		canvas.drawBitmap(iconSwimBitmap, null, mIconBoundDst, null);
		// 绘制目标刻度文字
		paint.setStrokeWidth(1);
		paint.setColor(utilColor[1]);
		// While the goal is not reached, "0" and the goal label mark the two ends of the arc,
		// which spans x 185 to 535. Once reached, only the goal label is shown, on the left.
		if (!goalReachedFlag) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(24);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText("0", 160, 214 + totalSize * 436, paint); // 中间字体大小
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(calculateGoalValue(), 556, 214 + totalSize * 436, paint); // 中间字体大小
		} else {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(24);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText(calculateGoalValue(), 160, 214 + totalSize * 436, paint); // 中间字体大小
		}
		paint.setColor(utilColor[0]);
		paint.setTextSize(60);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		// The total time header is centred on x 364. boundWidthTotal first gets the width of all
		// digits at size 60, and getTotalStringWidth then adds the units plus a 38-unit allowance
		// for gaps. Each draw call starts at 364 - boundWidthTotal / 2 plus the widths of the
		// parts already drawn.
		if (!goalReachedFlag) {
			String totalTime = hours + mins + seconds;
			paint.getTextBounds(totalTime, 0, totalTime.length(), mTextBound);
			boundWidthTotal += mTextBound.width();
			// hours, mins and seconds come from String.valueOf, so a zero part is exactly "0".
			// Parts that are skipped keep a width of 0, which the later offsets rely on. All three
			// at zero matches no branch, and nothing is drawn.
			if (!hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
				String subTitle = hourUnit + minUnit + secondUnit;
				getTotalStringWidth(subTitle);
				drawHours(canvas, totalSize); // bebas neue 60
				drawMins(canvas, totalSize); // bebas neue 60
				drawSeconds(canvas, totalSize); // bebas neue 60
			} else if (hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
				String subTitle = minUnit + secondUnit;
				getTotalStringWidth(subTitle);
				drawMins(canvas, totalSize);
				drawSeconds(canvas, totalSize);
			} else if (!hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
				String subTitle = hourUnit + secondUnit;
				getTotalStringWidth(subTitle);
				drawHours(canvas, totalSize);
				drawSeconds(canvas, totalSize);
			} else if (!hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
				String subTitle = hourUnit + minUnit;
				getTotalStringWidth(subTitle);
				drawHours(canvas, totalSize);
				drawMins(canvas, totalSize);
			} else if (!hours.equals("0") && mins.equals("0") && seconds.equals("0")) {
				String subTitle = hourUnit;
				getTotalStringWidth(subTitle);
				drawHours(canvas, totalSize);
			} else if (hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
				String subTitle = minUnit;
				getTotalStringWidth(subTitle);
				drawMins(canvas, totalSize);
			} else if (hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
				String subTitle = secondUnit;
				getTotalStringWidth(subTitle);
				drawSeconds(canvas, totalSize);
			}
			// Must follow the draw calls; otherwise boundWidthTotal keeps growing each frame and
			// the header drifts left.
			resetAllValues();
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
			// A reached goal always shows "100%", however far past the goal the workout ran.
			canvas.drawText("100%", 356, 210 + totalSize * 436, paint); // 中间字体大小
		}
		// ---------- 底部的运动目标绘制 -----------

		// ----------------画弧形凹槽和未达到部分绘制------------//
		int bottomViewYStart = 210 + totalSize * 436;
		setFocusable(true);
		setFocusableInTouchMode(true);

		// Both goal arcs are 15-unit strokes of radius 175 centred at (360, 210 + totalSize *
		// 436). The grey one below is the full track.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(15);
		paint.setColor(utilColor[2]);
		if (!goalReachedFlag) {
			// 画运动目标中颜色较浅的背景
			drawGoalArc(canvas, 360, bottomViewYStart, 175, 180, 360, paint);
			// 13 entries mirrored as 0,1,2,3,2,1,0,1,2,3,2,1,0. With null positions, SweepGradient
			// spaces them evenly around the full circle, and equal first and last colours leave no
			// seam at 0 degrees.
			int[] goalNotReachedColorDataXyz = new int[goalNotReachedColors.length * 3 + 1];
			goalNotReachedColorDataXyz[0] = goalNotReachedColors[0];
			goalNotReachedColorDataXyz[1] = goalNotReachedColors[1];
			goalNotReachedColorDataXyz[2] = goalNotReachedColors[2];
			goalNotReachedColorDataXyz[3] = goalNotReachedColors[3];
			goalNotReachedColorDataXyz[4] = goalNotReachedColors[2];
			goalNotReachedColorDataXyz[5] = goalNotReachedColors[1];
			goalNotReachedColorDataXyz[6] = goalNotReachedColors[0];
			goalNotReachedColorDataXyz[7] = goalNotReachedColors[1];
			goalNotReachedColorDataXyz[8] = goalNotReachedColors[2];
			goalNotReachedColorDataXyz[9] = goalNotReachedColors[3];
			goalNotReachedColorDataXyz[10] = goalNotReachedColors[2];
			goalNotReachedColorDataXyz[11] = goalNotReachedColors[1];
			goalNotReachedColorDataXyz[12] = goalNotReachedColors[0];

			mShader = new SweepGradient(360, bottomViewYStart, goalNotReachedColorDataXyz, null);
			paint.setShader(mShader);
			// End angle 180 + fraction * 180, so a fraction of 0.75 ends at 315 and sweeps 135
			// degrees of the upper half.
			drawGoalArc(canvas, 360, bottomViewYStart, 175, 180, 180 + goalReachedPercent * 180, paint);
		} else {
			// Nine entries mirrored as 0,1,2,1,0,1,2,1,0, again equal at both ends. The reached
			// arc covers the full upper half.
			int[] goalReachColors = new int[goalReachedColors.length * 3];
			goalReachColors[0] = goalReachedColors[0];
			goalReachColors[1] = goalReachedColors[1];
			goalReachColors[2] = goalReachedColors[2];
			goalReachColors[3] = goalReachedColors[1];
			goalReachColors[4] = goalReachedColors[0];
			goalReachColors[5] = goalReachedColors[1];
			goalReachColors[6] = goalReachedColors[2];
			goalReachColors[7] = goalReachedColors[1];
			goalReachColors[8] = goalReachedColors[0];
			mShader = new SweepGradient(360, bottomViewYStart, goalReachColors, null);
			paint.setShader(mShader);
			drawGoalArc(canvas, 360, bottomViewYStart, 175, 180, 360, paint);
		}
		canvas.restore();
	}

	/**
	 * Tags each time with its input index, which becomes the stroke style, then sorts by time,
	 * longest first. Collections.sort is stable, so equal times keep input order. Four inputs
	 * always give four entries.
	 */
	private ArrayList<StrockData> DecsStrokeTime(int b[]) {
		ArrayList<StrockData> DecsStrockData = new ArrayList<StrockData>();
		for (int i = 0; i < b.length; i++) {
			StrockData strockData = new StrockData();
			strockData.setStroke(i);
			strockData.setStrokeTime(b[i]);
			DecsStrockData.add(strockData);
		}
		Collections.sort(DecsStrockData, new Comparator<StrockData>() {
			@Override
			public int compare(StrockData x, StrockData y) {
				if (x.getStrokeTime() > y.getStrokeTime()) {
					return -1;
				} else if (x.getStrokeTime() < y.getStrokeTime()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return DecsStrockData;
	}

	/**
	 * Stroke is an index into mSwimText, circle_icon and circle_iconAlph; StrokeTime is in
	 * seconds.
	 */
	class StrockData {
		int Stroke;
		int StrokeTime;

		public int getStroke() {
			return Stroke;
		}

		public void setStroke(int Stroke) {
			this.Stroke = Stroke;
		}

		public int getStrokeTime() {
			return StrokeTime;
		}

		public void setStrokeTime(int StrokeTime) {
			this.StrokeTime = StrokeTime;
		}
	}

	/**
	 * sweepDegreem is an end angle, not a sweep, so the arc runs from startDegree to it. 180 and
	 * 360 give the upper half with round caps.
	 */
	public void getArc(Canvas canvas, float x, float y, float r, float startDegree, float sweepDegreem, Paint paint) {
		RectF myRectF = new RectF(x - r, y - r, x + r, y + r);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(myRectF, startDegree, sweepDegreem-startDegree, false, paint);
	}

	/**
	 * Adds the unit text width at size 30 plus a 38-unit allowance to boundWidthTotal. The draw
	 * calls set their own size and typeface again afterwards.
	 */
	public void getTotalStringWidth(String text) {
		paint.setTextSize(30);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.getTextBounds(text, 0, text.length(), mTextBound);
		boundWidthTotal += mTextBound.width() + 38;
	}

	/**
	 * Hours start at the header's left edge, and the unit follows 10 units after the digits.
	 * Example: boundWidthTotal 200 puts the digits at x 264. The stored widths shift the minutes
	 * and seconds to the right.
	 */
	public void drawHours(Canvas canvas, int totalSize) {
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(hours, 0, hours.length(), mTextBound);
		canvas.drawText(hours, 364 - boundWidthTotal / 2, 210 + totalSize * 436, paint); // 中间字体大小
		boundWidthH = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(hourUnit, 0, hourUnit.length(), mTextBound);

		canvas.drawText(hourUnit, 364 - boundWidthTotal / 2 + boundWidthH + 10, 210 + totalSize * 436, paint); // 中间字体大小
		boundWidthHU = mTextBound.width();
	}

	/**
	 * Gaps of 14 and 24 after the earlier parts. When hours were not drawn, boundWidthH and
	 * boundWidthHU are 0 and the minutes start at the left edge.
	 */
	public void drawMins(Canvas canvas, int totalSize) {
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(mins, 0, mins.length(), mTextBound);
		canvas.drawText(mins, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + 14, 210 + totalSize * 436, paint); // 中间字体大小
		boundWidthM = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(minUnit, 0, minUnit.length(), mTextBound);
		canvas.drawText(minUnit, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + 24, 210 + totalSize * 436, paint); // 中间字体大小
		boundWidthMU = mTextBound.width();
	}

	/**
	 * Gaps of 28 and 38, so the last unit ends about where boundWidthTotal's 38-unit allowance
	 * puts the right edge.
	 */
	public void drawSeconds(Canvas canvas, int totalSize) {
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(60);
		paint.getTextBounds(seconds, 0, seconds.length(), mTextBound);
		canvas.drawText(seconds, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + boundWidthMU + 28, 210 + totalSize * 436, paint); // 中间字体大小
		boundWidthS = mTextBound.width();
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(30);
		paint.getTextBounds(secondUnit, 0, secondUnit.length(), mTextBound);
		canvas.drawText(secondUnit, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + boundWidthMU + boundWidthS + 38,
				210 + totalSize * 436, paint); // 中间字体大小
	}

	/**
	 * Clears the widths shared by the header methods so that the next frame measures from zero.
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
	 * Formats the goal in whole hours and minutes, dropping leftover seconds. 5400 s gives "1
	 * <hour unit> 30 <minute unit>". A goal under 60 s gives the literal "no goal".
	 */
	public String calculateGoalValue() {
		int h = swimGoal / 3600;
		int m = (swimGoal % 3600) / 60;
		StringBuilder value = new StringBuilder();
		if (h != 0 && m != 0) {
			value.append(h);
			value.append(" ");
			value.append(hourUnit);
			value.append(" ");
			value.append(m);
			value.append(" ");
			value.append(minUnit);
		} else if (h != 0 && m == 0) {
			value.append(h);
			value.append(" ");
			value.append(hourUnit);
		} else if (h == 0 && m != 0) {
			value.append(m);
			value.append(" ");
			value.append(minUnit);
		} else {
			value.append("no goal");
		}
		return value.toString();
	}

	/**
	 * Same as getArc: the fifth argument is an end angle, and the sweep is end minus start.
	 */
	public void drawGoalArc(Canvas canvas, float x, float y, float r, float startDegree, float sweepDegree, Paint paint) {
		RectF myRectF = new RectF(x - r, y - r, x + r, y + r);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(myRectF, startDegree, sweepDegree-startDegree, false, paint);
	}

	/**
	 * The swim icon is released here and loaded again when next drawn. It is first loaded in
	 * initData, which only the two-argument constructor calls.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (iconSwimBitmap != null && !iconSwimBitmap.isRecycled()) {
			iconSwimBitmap.recycle();
			iconSwimBitmap = null;
		}

		// The next draw shows the unreached layout until getDataId_result sets the flag again.
		goalReachedFlag = false;

	}

	/**
	 * Consumes every event and acts only on ACTION_UP. mListSwimSection must be set before any
	 * touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The arrays are new for each event, so a tap outside every column clears all four
		// banners.
		int totalSessions = mListSwimSection.size();

		boolean[] tagStr =new boolean[totalSessions], 
				tagSpm = new boolean[totalSessions], 
				tagLaps= new boolean[totalSessions], 
				tagKcal= new boolean[totalSessions];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			boolean allTagStr = false, allTagSpm = false, allTagLaps = false, allTagKcal = false;
			// Converts the tap from pixels to design units so it can be compared with the drawing
			// coordinates.
			RawX = (int) (event.getX() / ratiox);
			RawY = (int) (event.getY() / ratioy);
			for (int k = 0; k < mListSwimSection.size(); k++) {
				// The else-if chain marks at most one column per section; the str box starts at y
				// 120, the others at 140.
				if (RawX >= 140 && RawX <= 240 && RawY >= k * 436 + 120 && RawY <= k * 436 + 210) {
					tagStr[k] = true;
				} else if (RawX >= 250 && RawX <= 350 && RawY >= k * 436 + 140 && RawY <= k * 436 + 210) {
					tagSpm[k] = true;
				} else if (RawX >= 450 && RawX <= 550 && RawY >= k * 436 + 140 && RawY <= k * 436 + 210) {
					tagLaps[k] = true;
				} else if (RawX >= 620 && RawX <= 750 && RawY >= k * 436 + 140 && RawY <= k * 436 + 210) {
					tagKcal[k] = true;
				} else {
					tagStr[k]=false;
					tagSpm[k]=false;
					tagLaps[k]=false;
					tagKcal[k]=false;
				}
			}
			// ORs each column's hits across all sections. Which section shows the banner is
			// settled in drawSwimBG from RawX and RawY.
			for (int j = 0; j < totalSessions; j++) {
				if (allTagStr || tagStr[j])
					allTagStr = true;
				else
					allTagStr = false;
				if (allTagSpm || tagSpm[j])
					allTagSpm = true;
				else
					allTagSpm = false;
				if (allTagLaps || tagLaps[j])
					allTagLaps = true;
				else
					allTagLaps = false;
				if (allTagKcal || tagKcal[j])
					allTagKcal = true;
				else
					allTagKcal = false;
			}
			showStrTag = allTagStr;
			showSpmTag = allTagSpm;
			showLapsTag = allTagLaps;
			showKcal = allTagKcal;
			// Redraws so drawSwimBG adds or removes the banner.
			invalidate();
			break;
		}
		return true;
	}
}
