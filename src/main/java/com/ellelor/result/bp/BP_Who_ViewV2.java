/*
 * Draws a blood-pressure chart: a background bitmap of zones, axis lines with tick labels, and a
 * pin bitmap placed at the point given by the diastolic (x) and systolic (y) values, with a
 * category label next to the pin. A caller passes a measurement to getDataId_who or
 * getDataId_whoOffline. These store the values and the chart type and decode the two bitmaps into
 * bp_icon. onDraw then paints the background with drawRang and the pin and label with drawTuDing.
 * Both scale the canvas from a fixed 720 by 1280 design space using the ratios that onMeasure
 * computes. One chart type picks the pin and label from the stored level; the other picks them
 * from PublicMethod.getJNCrang of the two pressures.
 */
package com.ellelor.result.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class BP_Who_ViewV2 extends View {
	/**
	 * Design-space frame. All drawing coordinates below are written for 720 by 1280 and are scaled
	 * to the screen. Its left and top are 0, so the rRect.left and rRect.top terms added to
	 * coordinates change nothing.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Scale factors from design space to pixels, set in onMeasure. They stay 0 until the first
	 * measure pass, and at 0 all scaled drawing collapses to nothing.
	 */
	private float ratiox = 0, ratioy = 0;
	/**
	 * Filled only by the two-argument constructor. With the other constructors both stay 0, which
	 * makes the ratios and any non-EXACTLY measured size 0.
	 */
	public float screenWidth = 0, screenHeigh = 0;

	/**
	 * Index 0 holds the background zone image and index 1 holds the pin. Both are decoded by
	 * initBitmap and read by both draw methods.
	 */
	private Bitmap bp_icon[] = new Bitmap[4];
	private String TAG="BP_Who_ViewV2";
	// 图片截取位置
	private Rect bitMapRect_src[] = new Rect[4];
	/**
	 * Destination rectangles in design space. Entry 0 is fixed per chart type. Entry 1 is rebuilt
	 * on every draw from the pin position.
	 */
	private Rect bitMapRect_dst[] = new Rect[4];

	final int center_X = 361;
	final float radius_B = 240.5f;
	final int center_Y = 349;
	final float radius_S = 224.0f;
	/**
	 * These defaults are what the pin uses if onDraw runs before any data method has been called.
	 */
	private int mSYS = 120;
	private int mDIA = 80;
	private String mDate;
	/**
	 * Level taken from the record. Only the chart type with mISwho true reads it, to choose the
	 * pin image and label text.
	 */
	private int mBPLevel;
	private int mBPUnit = 0;// 0 ---mmHg 1---- kapa
	/**
	 * Despite the comment, this is a boolean. True selects the level-driven chart with denser
	 * ticks; false selects the chart driven by getJNCrang.
	 */
	private boolean mISwho = false;// 1 -- > who . 0 --- > jnc
	private int[] mColor = new int[] { Color.parseColor("#999999"), Color.parseColor("#dadada"), Color.parseColor("#cccccc"), Color.parseColor("#ffffff") };
	private int[] mWhoColor = new int[] { Color.parseColor("#e55959"), Color.parseColor("#ef9057"), Color.parseColor("#f6c660"), Color.parseColor("#d3db70"), Color.parseColor("#97cb70"), Color.parseColor("#5c9875"), Color.parseColor("#e55959"), Color.parseColor("#ef9057"), Color.parseColor("#f6c660"), Color.parseColor("#97cb70") };

	/**
	 * Built during field initialization, which runs in every constructor before the constructor
	 * body, so the view's resources must already be available. Indices 0 and 1 label the vertical
	 * and horizontal axes. Index 2 is the unit text used when mBPUnit is 0, and index 3 is used
	 * otherwise. Index 4 is the title of the mISwho chart and index 5 is the title of the other
	 * chart.
	 */
	private String txt_str[] = new String[] { getResources().getString(R.string.bpresults_WHOzong), getResources().getString(R.string.bpresults_WHOheng), getResources().getString(R.string.bpresults_bpunit1), getResources().getString(R.string.bpresults_bpunit2), getResources().getString(R.string.bpresults_WHO), getResources().getString(R.string.bpresults_GNC) };
	/**
	 * Added to the y of every axis title, unit and chart title, shifting them 30 design units
	 * down.
	 */
	private final int HEIGHT_OFFSET = 30;

	public BP_Who_ViewV2(Context context) {

		super(context);
	}

	/**
	 * Used for inflation from layout XML. It is the only constructor that records the screen size
	 * needed for scaling.
	 */
	public BP_Who_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public BP_Who_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	/**
	 * Copies a stored measurement into the view's fields and decodes the matching bitmaps.
	 * Systolic and diastolic are cast to int, so fractions are truncated: 119.9 becomes 119.
	 * Nothing here requests a redraw; the new values appear at the next onDraw.
	 */
	public void getDataId_who(Data_TB_BPMeasureResult tbdata,int bpunit, boolean iswho){
		
		
		mSYS = (int) tbdata.getSys();
		mDIA = (int) tbdata.getDia();
		mBPUnit=bpunit;
		mDate= PublicMethod.TS2String(tbdata.getBpMeasureDate());
		mBPLevel = tbdata.getBpLevel();
		mISwho = iswho;
		initBitmap();
	}
	
	/**
	 * Same as getDataId_who, but reads the offline record's getters. Both methods must set the
	 * fields before initBitmap, because initBitmap reads mISwho, mSYS, mDIA and mBPLevel.
	 */
	public void getDataId_whoOffline(Data_TB_BPOffLineResult tbdata,int bpunit,boolean iswho){
		
		
		mSYS = (int) tbdata.getBpoffline_sys();
		mDIA = (int) tbdata.getBpoffline_dia();
		mBPUnit=bpunit;
		mDate= PublicMethod.TS2String(tbdata.getBpoffline_bpMeasureDate());
		mBPLevel = tbdata.getBpoffline_bpLevel();
		mISwho = iswho;
		initBitmap();
		
	}
	

	// 计算页面缩放比例
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a 1080 by 1920 screen gives ratiox = 1080 / 720 = 1.5 and ratioy = 1920 / 1280
		// = 1.5. The ratios always come from the whole screen, not from the size this view is
		// given.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();

		int w_mode = MeasureSpec.getMode(widthMeasureSpec);
		int w_width = MeasureSpec.getSize(widthMeasureSpec);

		int h_mode = MeasureSpec.getMode(heightMeasureSpec);
		int h_width = MeasureSpec.getSize(heightMeasureSpec);
		
		// When the parent does not fix a size (AT_MOST or UNSPECIFIED), the view asks for the full
		// screen width and height.
		if (w_mode != MeasureSpec.EXACTLY) {
			w_width = (int) (screenWidth);
		}
		
		if (h_mode != MeasureSpec.EXACTLY) {
			h_width = (int) (screenHeigh);
		}

		setMeasuredDimension(w_width, h_width);
	}

	private Context mContext;

	
	/**
	 * Picks the background by chart type. The pin for the getJNCrang chart comes from
	 * getJNCrang(mSYS, mDIA): results 1 to 3 map to pins 1 to 3, and 4 and any other result map to
	 * pin 5. The pin for the level chart comes from mBPLevel: 1 to 6 map to the same-numbered pin,
	 * and any other level uses pin 6. Each source rectangle covers the whole decoded bitmap, so
	 * the image is scaled into its destination rather than cropped.
	 */
	private void initBitmap() {

		// 0 为背景色块
		if (!mISwho) {
			bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_jnc);
			bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
			bitMapRect_dst[0] = new Rect(152, 151, 538, 537);
			switch (PublicMethod.getJNCrang(mSYS, mDIA)) {
			case 1:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo1);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 2:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo2);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());

				break;
			case 3:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo3);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 4:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo5);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			default:

				// 为正常情况出现，图片以前5的展示
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo5);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			}
		} else {
			
			// The destination rectangle here ends one design unit short of the other chart's (537
			// against 538).
			bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_who);
			bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
			// 背景图片位置
			bitMapRect_dst[0] = new Rect(152, 151, 537, 536);

			switch (mBPLevel) {
			case 1:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo1);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 2:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo2);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 3:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo3);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 4:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo4);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());

				break;
			case 5:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo5);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			case 6:
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo6);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;
			default:
				// 为正常情况出现，图片以6的展示
				bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bpresult_popo6);
				bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
				break;

			}
		}
	}

	/**
	 * Decodes the bitmaps lazily when entry 0 is missing, for example after destroyDrawingCache or
	 * when no data was ever set. The background is drawn before the pin so the pin stays on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bp_icon[0] == null) {
			initBitmap();
		}
		drawRang(canvas);
		drawTuDing(canvas);
		drawText(canvas);
	}

	/**
	 * Everything here is drawn in design units after one scale call. The save/restore pair keeps
	 * that scale from leaking into drawTuDing, which applies its own. The two 3-unit lines are the
	 * axes: the vertical one at x 152 runs from y 62 down to 537, and the horizontal one at y 537
	 * runs from x 151 to 645.
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setColor(Color.parseColor("#666666"));
	
		mPaint.setStrokeWidth(3);
		canvas.drawLine(152, 62, 152, 537, mPaint);
		canvas.drawLine(151, 537, 645, 537, mPaint);
		

		// 画左侧文字
		mPaint.setTextAlign(Align.RIGHT);
		mPaint.setTextSize(26);

		if (mISwho) {
			
			// Vertical ticks step 55 units, from 180 at y 216 down to 120 at y 436. Horizontal
			// ticks step 55 units, from 80 at x 262 to 110 at x 482. These positions match the
			// anchors drawTuDing uses for this chart.
			if (mBPUnit == 0) {
				canvas.drawText("180", 137, 216, mPaint);
				canvas.drawText("160", 137, 271, mPaint);
				canvas.drawText("140", 137, 326, mPaint);
				canvas.drawText("130", 137, 381, mPaint);
				canvas.drawText("120", 137, 436, mPaint);

				
				
				mPaint.setTextAlign(Align.CENTER);
				
				
				canvas.drawText("80", 262, 566, mPaint);
				canvas.drawText("85", 317, 566, mPaint);
				canvas.drawText("90", 372, 566, mPaint);
				canvas.drawText("100", 427, 566, mPaint);
				canvas.drawText("110", 482, 566, mPaint);

				mPaint.setTextAlign(Align.LEFT);
				// For Arabic, the axis titles shrink (22 for the vertical one, 18 for the
				// horizontal one and the units), presumably to fit the same positions. Other
				// languages stay at 26.
				if (Locale.getDefault().getLanguage().equals("")) {
				}
				if (Locale.getDefault().getLanguage().equals("ar")) {
					
					mPaint.setTextSize(22);
				} else {
					
					mPaint.setTextSize(26);
				}
				// 收缩压
				canvas.drawText(txt_str[0], rRect.left+163, rRect.top+58+HEIGHT_OFFSET, mPaint);
				
				if (Locale.getDefault().getLanguage().equals("ar")) {
					mPaint.setTextSize(18);
				} else {
					mPaint.setTextSize(26);
				}
				// 舒张压
				canvas.drawText(txt_str[1], rRect.left+537, rRect.top+536+HEIGHT_OFFSET, mPaint);

				// 单位
				canvas.drawText("(" + txt_str[2] + ")", rRect.left+163, rRect.top+88+HEIGHT_OFFSET, mPaint);
				canvas.drawText("(" + txt_str[2] + ")", rRect.left+537, rRect.top+566+HEIGHT_OFFSET, mPaint);
				
			} else {

				// The same five tick positions, labelled in kPa (1 kPa is about 7.5 mmHg, so 120
				// becomes 16.0 and 80 becomes 10.7). The labels sit 5 units higher than the mmHg
				// ones and use size 24.
				mPaint.setTextSize(24);
				canvas.drawText("24.0", 137, 211, mPaint);
				canvas.drawText("21.3", 137, 266, mPaint);
				canvas.drawText("18.7", 137, 321, mPaint);
				canvas.drawText("17.3", 137, 376, mPaint);
				canvas.drawText("16.0", 137, 431, mPaint);
				

				mPaint.setTextAlign(Align.CENTER);
				canvas.drawText("10.7", 262, 566, mPaint);
				canvas.drawText("11.3", 317, 566, mPaint);
				canvas.drawText("12.0", 372, 566, mPaint);
				canvas.drawText("13.3", 427, 566, mPaint);
				canvas.drawText("14.7", 482, 566, mPaint);

				mPaint.setTextAlign(Align.LEFT);
				if (Locale.getDefault().getLanguage().equals("ar")) {
					mPaint.setTextSize(22);
				} else {
					mPaint.setTextSize(26);
				}
				// 收缩压
				canvas.drawText(txt_str[0], rRect.left+163, rRect.top+58+HEIGHT_OFFSET, mPaint);
				if (Locale.getDefault().getLanguage().equals("ar")) {
					mPaint.setTextSize(18);
				} else {
					mPaint.setTextSize(26);
				}
				// 舒张压
				canvas.drawText(txt_str[1], rRect.left+537, rRect.top+536+HEIGHT_OFFSET, mPaint);

				// 单位
				canvas.drawText("(" + txt_str[3] + ")", rRect.left+163, rRect.top+88+HEIGHT_OFFSET, mPaint);
				canvas.drawText("(" + txt_str[3] + ")", rRect.left+537, rRect.top+566+HEIGHT_OFFSET, mPaint);

			}

			
			// Title size depends on character count: 10 or more characters gives 15, 6 to 9 gives
			// 25, fewer than 6 gives 40. For example, a 3-character title is drawn at 40,
			// right-aligned to x 133.
			mPaint.setTextAlign(Align.RIGHT);
			if (txt_str[4].length() >= 6) {
				if (txt_str[4].length() >= 10) {
					mPaint.setTextSize(15);
				} else {
					mPaint.setTextSize(25);
				}

			} else {
				mPaint.setTextSize(40);
			}
			canvas.drawText(txt_str[4], rRect.left+133, rRect.top+62+HEIGHT_OFFSET, mPaint);
		} else {
			if (mBPUnit == 0) {

				// This chart has three vertical ticks (120 at y 397, 140 at 316, 160 at 239 after
				// the offset) and three horizontal ticks (80, 90, 100 at x 305, 381, 465). They
				// line up with this chart's anchors in drawTuDing. The vertical title keeps size
				// 26 in every language.
				canvas.drawText("120", rRect.left+137, rRect.top+367+HEIGHT_OFFSET, mPaint);
				canvas.drawText("140", rRect.left+137, rRect.top+286+HEIGHT_OFFSET, mPaint);
				canvas.drawText("160", rRect.left+137, rRect.top+209+HEIGHT_OFFSET, mPaint);

				mPaint.setTextAlign(Align.CENTER);

				canvas.drawText("80", rRect.left+305, rRect.top+536+HEIGHT_OFFSET, mPaint);
				canvas.drawText("90", rRect.left+381, rRect.top+536+HEIGHT_OFFSET, mPaint);
				canvas.drawText("100", rRect.left+465, rRect.top+536+HEIGHT_OFFSET, mPaint);
				mPaint.setTextAlign(Align.LEFT);

				// 收缩压
				canvas.drawText(txt_str[0], rRect.left+163, rRect.top+58+HEIGHT_OFFSET, mPaint);
				if (Locale.getDefault().getLanguage().equals("ar")) {
					mPaint.setTextSize(18);
				} else {
					mPaint.setTextSize(26);
				}
				// 舒张压
				canvas.drawText(txt_str[1], rRect.left+537, rRect.top+536+HEIGHT_OFFSET, mPaint);

				// 单位
				canvas.drawText("(" + txt_str[2] + ")", rRect.left+163, rRect.top+88+HEIGHT_OFFSET, mPaint);
				canvas.drawText("(" + txt_str[2] + ")", rRect.left+537, rRect.top+566+HEIGHT_OFFSET, mPaint);

			} else {

				// kPa labels for the same three tick pairs, at the same positions as the mmHg
				// labels.
				canvas.drawText("16.0", rRect.left+137, rRect.top+367+HEIGHT_OFFSET, mPaint);
				canvas.drawText("18.7", rRect.left+137, rRect.top+286+HEIGHT_OFFSET, mPaint);
				canvas.drawText("21.3", rRect.left+137, rRect.top+209+HEIGHT_OFFSET, mPaint);

				mPaint.setTextAlign(Align.CENTER);

				canvas.drawText("10.7", rRect.left+305, rRect.top+536+HEIGHT_OFFSET, mPaint);
				canvas.drawText("12.0", rRect.left+381, rRect.top+536+HEIGHT_OFFSET, mPaint);
				canvas.drawText("13.3", rRect.left+465, rRect.top+536+HEIGHT_OFFSET, mPaint);

				mPaint.setTextAlign(Align.LEFT);
				// 收缩压
				canvas.drawText(txt_str[0], rRect.left+163, rRect.top+58+HEIGHT_OFFSET, mPaint);
				if (Locale.getDefault().getLanguage().equals("ar")) {
					mPaint.setTextSize(18);
				} else {
					mPaint.setTextSize(26);
				}
				
				// 舒张压
				canvas.drawText(txt_str[1], rRect.left+537, rRect.top+536+HEIGHT_OFFSET, mPaint);

				// 单位
				canvas.drawText("(" + txt_str[3] + ")", rRect.left+163, rRect.top+88+HEIGHT_OFFSET, mPaint);
				canvas.drawText("(" + txt_str[3] + ")", rRect.left+537, rRect.top+566+HEIGHT_OFFSET, mPaint);

			}

			// Same length-based sizing as the other chart's title, applied to index 5.
			mPaint.setTextAlign(Align.RIGHT);
			if (txt_str[5].length() >= 6) {
				if (txt_str[5].length() >= 10) {
					mPaint.setTextSize(15);
				} else {
					mPaint.setTextSize(25);
				}

			} else {
				mPaint.setTextSize(40);
			}
			canvas.drawText(txt_str[5], rRect.left+133, rRect.top+62+HEIGHT_OFFSET, mPaint);
		}
		
		// Drawn last, in design space: a 10-unit light stroke along y 0 across the full 720 width,
		// painted over anything at the top edge.
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, mPaint);

		canvas.restore();
	}

	/**
	 * Draws nothing. The save, scale and restore leave the canvas as it was.
	 */
	private void drawText(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		canvas.restore();
	}

	/**
	 * Maps the pressures to a chart point by piecewise linear interpolation between fixed anchors,
	 * one segment per tick interval. The initial x and y are always overwritten, because for each
	 * chart the branches together cover every integer value. The point then places the pin bitmap
	 * and the translation of the label layout.
	 */
	private void drawTuDing(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);

		float x = 262, y = 777;
		if (mISwho) {
			// This first test is separate from the else-if chain that follows. A value of 80 to 84
			// sets x here and then matches none of the later branches. Example: mDIA 82 gives x =
			// 262 + 51 × 2/5 = 282.4.
			if (mDIA >= 80 && mDIA < 85) {
				x = 262 + 51 * (((mDIA - 80) / (float) 5));
			}
			if (mDIA >= 85 && mDIA < 90) {
				x = 313 + 56 * (((mDIA - 85) / (float) 5));
			} else if (mDIA >= 90 && mDIA < 100) {
				x = 369 + 57 * (((mDIA - 90) / (float) 10));
			} else if (mDIA >= 100 && mDIA < 110) {
				x = 426 + 56 * (((mDIA - 100) / (float) 10));
			} else if (mDIA >= 110) {
				x = 482 + 56 * (((mDIA - 110) / (float) 10));
				if (x > 538) {
					x = 538;
				}
			} else if (mDIA < 80) {
				x = 152 + 110 * ((float) mDIA / 80);
				if (x < 152) {
					x = 152;
				}
			}

			// Higher systolic values move the pin up, so y decreases. Example: 150 gives y = 321 −
			// 57 × 10/20 = 292.5. Values of 180 or more are capped at 151. Below 120, y runs from
			// 537 toward 429 (60 gives 483), and negative values are clamped at 537.
			if (mSYS >= 120 && mSYS < 130) {
				y = 429 - 52 * (((mSYS - 120) / (float) 10));
			} else if (mSYS >= 130 && mSYS < 140) {

				y = 377 - 56 * (((mSYS - 130) / (float) 10));

			} else if (mSYS >= 140 && mSYS < 160) {
				y = 321 - 57 * (((mSYS - 140) / (float) 20));
			} else if (mSYS >= 160 && mSYS < 180) {
				y = 264 - 55 * (((mSYS - 160) / (float) 20));
			} else if (mSYS >= 180) {
				y = 209 - 58 * (((mSYS - 180) / (float) 20));
				if (y < 151) {
					y = 151;
				}
			} else if (mSYS < 120) {
				y = 537 - 108 * ((float) mSYS / 120);

				if (y > 537) {
					y = 537;
				}
			}
		} else {
			// As above, this first test stands outside the chain. Example: mDIA 95 gives x = 384 +
			// 77 × 5/10 = 422.5. The cap is 538 and the floor is 152, as in the other chart.
			if (mDIA >= 80 && mDIA < 90) {
				x = 305 + 79 * (((mDIA - 80) / (float) 10));
			}
			if (mDIA >= 90 && mDIA < 100) {
				x = 384 + 77 * (((mDIA - 90) / (float) 10));
			} else if (mDIA >= 100) {
				x = 461 + 77 * (((mDIA - 100) / (float) 10));
				if (x > 538) {
					x = 538;
				}
			} else if (mDIA < 80) {
				x = 152 + 153 * ((float) mDIA / 80);
				if (x < 152) {
					x = 152;
				}
			}

			// Example: mSYS 130 gives y = 386 − 77 × 10/20 = 347.5. Values of 160 or more are
			// capped at y 153. Below 120, y is scaled from 537 (60 gives 461.5).
			if (mSYS >= 120 && mSYS < 140) {
				y = 386 - 77 * (((mSYS - 120) / (float) 20));
			} else if (mSYS >= 140 && mSYS < 160) {

				y = 309 - 79 * (((mSYS - 140) / (float) 20));

			} else if (mSYS >= 160) {
				y = 230 - 77 * (((mSYS - 160) / (float) 20));
				if (y < 153) {
					y = 153;
				}
			} else if (mSYS < 120) {
				y = 537 - 151 * ((float) mSYS / 120);

				if (y > 537) {
					y = 537;
				}
			}
		}

		// Centres the pin horizontally on x and puts its bottom edge at y, so the pin's tip marks
		// the point. The half width uses integer division, so for an odd width the left edge lands
		// half a unit further right.
		int left = (int) (rRect.left+x - bp_icon[1].getWidth() / 2);
		int top = (int) (rRect.top+y - bp_icon[1].getHeight());
		int right = (int) (rRect.left+x + bp_icon[1].getWidth() / 2);
		int bottom = (int) (rRect.top+y);
		bitMapRect_dst[1] = new Rect(left, top, right, bottom);
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);

		TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
	
		mPaint.setTextAlign(Align.CENTER);

		// A single device model, matched by exact model string, gets a smaller label font.
		if (Build.MODEL.equals("GT-I9200")) {
			mPaint.setTextSize(14);
		} else {
			mPaint.setTextSize(20);
		}

		StaticLayout layout=null,layout1=null;

		// y_pian is the vertical middle of the pin. The labels below are translated to about 23
		// units above it, with per-language adjustments. The wrap widths come from the pin's
		// height, not its width: the full height minus 20, and half the height minus 20 for
		// layout1.
		int y_pian = (int) (y +rRect.top - bp_icon[1].getHeight() / 2);
		int width = bp_icon[1].getHeight() - 20;
		int width1= bp_icon[1].getHeight()/2 - 20;
		String text = "";
		// Line breaks in a StaticLayout are worked out when it is built. setTextSize calls made
		// after that change the size of the drawn text but not where lines wrap. The translate
		// calls accumulate on the canvas and are only undone by the final restore.
		if (!mISwho) {
			
			
			// Unlike initBitmap, this switch has no default. If getJNCrang returns anything but 1
			// to 4, the pin is drawn without a label.
			switch (PublicMethod.getJNCrang(mSYS, mDIA)) {
			case 1:
				text = getResources().getString(R.string.BPResult_4BPRange1);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				
				if (AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800) {
					mPaint.setTextSize(16);
				}

				// For Arabic and Persian, the label moves 40 units left and uses size 16.
				if (isArFa()) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
				}
				layout.draw(canvas);

				break;
			case 2:
				text = getResources().getString(R.string.BPResult_4BPRange2);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				
				if (isArFa()) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
				}
				layout.draw(canvas);
				break;
			case 3:
				text = getResources().getString(R.string.BPResult_4BPRange3);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				
				if (isArFa()) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
				}
				layout.draw(canvas);
				break;
			case 4:
				text = getResources().getString(R.string.BPResult_4BPRange4);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				
				if (isArFa()) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
				}
				layout.draw(canvas);
				break;
			}
		} else {
			
			// Levels outside 1 to 6 also draw no label, though initBitmap still shows pin 6.
			// Within each level, the checks run in a fixed order: Arabic or Persian first, then
			// German, Romanian and Italian, then the default position. The first match decides.
			switch (mBPLevel) {
			case 1:
				text = getResources().getString(R.string.BPResult_6BPRange1);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				if (AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800) {
					mPaint.setTextSize(16);
				}
				// On the special device model, Arabic and Persian use the narrower layout1 and a
				// 15-unit left shift. Elsewhere they use the full-width layout and shift 30 units
				// left.
				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 15, rRect.top+y_pian - 23);
						layout1.draw(canvas);
					} else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 30, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}
				} else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);

				} else if (Locale.getDefault().getLanguage().equals("ro")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 35);
						layout.draw(canvas);

					} else {
						mPaint.setTextSize(14);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 55);
						layout.draw(canvas);
					}
				} else if (Locale.getDefault().getLanguage().equals("it")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 30);
						layout.draw(canvas);
					} else {
						canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}

				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);
				}

				break;
			case 2:
				text = getResources().getString(R.string.BPResult_6BPRange2);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);

				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 15, rRect.top+y_pian - 23);
						layout1.draw(canvas);
					} else{
						mPaint.setTextSize(16);
						
						canvas.translate(rRect.left+x - 30, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}	
					
				} else if(Build.MODEL.equals("GT-I9200")&&AdaptationUtils.equal2L("en")){
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x - 10, rRect.top+y_pian - 23);
					layout1.draw(canvas);
				}else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);

				} else if (Locale.getDefault().getLanguage().equals("ro")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 35);
						layout.draw(canvas);
					} else {
						mPaint.setTextSize(14);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 55);
						layout.draw(canvas);
					}
				} else if (Locale.getDefault().getLanguage().equals("it")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 30);
						layout.draw(canvas);
					} else {
						canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}
				} else if(Locale.getDefault().getLanguage().equals("es") && Build.MODEL.equals("GT-I9200")){
					mPaint.setTextSize(10);
					
					canvas.translate(rRect.left+x, rRect.top+y_pian - 30);
					layout.draw(canvas);
				}else if(Locale.getDefault().getLanguage().equals("pt") && Build.MODEL.equals("GT-I9200")){
					mPaint.setTextSize(12);
					
					canvas.translate(rRect.left+x, rRect.top+y_pian - 30);
					layout.draw(canvas);
				}else if (Locale.getDefault().getLanguage().equals("fr")) {
					
					// Decides by the character count of the level-2 label. At 15 or more
					// characters the text shrinks to 14 and moves 40 units up; shorter labels use
					// 16 at the usual 23.
					if (getResources().getString(R.string.BPResult_6BPRange2).length()>=15) {
						
						mPaint.setTextSize(14);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 40);
						layout.draw(canvas);
					}else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
						layout.draw(canvas);
						
					}
					
				}else {
					canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
					layout.draw(canvas);
				}

				break;
			case 3:
				text = getResources().getString(R.string.BPResult_6BPRange3);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 15, rRect.top+y_pian - 23);
						layout1.draw(canvas);
					} else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 30, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}
				} else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
					layout.draw(canvas);

				} else if (Locale.getDefault().getLanguage().equals("ro")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 35);
						layout.draw(canvas);
					} else {
						mPaint.setTextSize(14);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 55);
						layout.draw(canvas);
					}
				} else if (Locale.getDefault().getLanguage().equals("it")) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(12);
						canvas.translate(rRect.left+x, rRect.top+y_pian - 30);
						layout.draw(canvas);

					} else {
						canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
						layout.draw(canvas);
					}

				} else {
					canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
					layout.draw(canvas);
				}
				break;
			case 4:
				text = getResources().getString(R.string.BPResult_6BPRange4);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 15, rRect.top+y_pian - 23);
						layout1.draw(canvas);
						
					} else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}
				} else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);

				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);
				}

				break;
			case 5:
				text = getResources().getString(R.string.BPResult_6BPRange5);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left + x - 15, rRect.top + y_pian - 23);
						layout1.draw(canvas);
						
					} else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left + x - 40, rRect.top + y_pian - 23);
						layout.draw(canvas);
					}
				} else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);

				}else if (Locale.getDefault().getLanguage().equals("ro")) {
					mPaint.setTextSize(14);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 55);
					layout.draw(canvas);
					
				} else if (AdaptationUtils.equal2L("it")) {
					// Same length rule as the French level-2 case, applied to the level-5 label.
					if (getResources().getString(R.string.BPResult_6BPRange5).length()>=15) {
						
						mPaint.setTextSize(14);
						canvas.translate(rRect.left + x, rRect.top + y_pian - 40);
						layout.draw(canvas);
					}else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
						layout.draw(canvas);
					}

				} else {
					canvas.translate(rRect.left + x, rRect.top + y_pian - 23);
					layout.draw(canvas);
				}

				break;
			case 6:
				text = getResources().getString(R.string.BPResult_6BPRange6);
				 layout = new StaticLayout(text, mPaint, width, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				 layout1 = new StaticLayout(text, mPaint, width1, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
				if (isArFa()) {
					if (Build.MODEL.equals("GT-I9200")) {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
						layout1.draw(canvas);
					} else {
						mPaint.setTextSize(16);
						canvas.translate(rRect.left+x - 40, rRect.top+y_pian - 23);
						layout.draw(canvas);
					}
				} else if (AdaptationUtils.equal2L("de")) {
					mPaint.setTextSize(16);
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);
				} else {
					canvas.translate(rRect.left+x, rRect.top+y_pian - 23);
					layout.draw(canvas);
				}
				break;
			}
		}

		// Undoes the scale and the label translation together. Without this, the next draw would
		// start from a shifted, scaled canvas.
		canvas.restore();
	}

	/**
	 * Recycles both bitmaps and nulls them. onDraw decodes them again.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// The isRecycled checks keep an already recycled bitmap from being recycled again. Nulling
		// entry 0 is what makes onDraw call initBitmap next time.
		if (bp_icon[0] != null && !bp_icon[0].isRecycled()) {
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
	}
	/**
	 * 判断语言是否为阿拉伯语或波斯语
	 * */
	public boolean isArFa() {
		// The default locale is read on every call, so a change of system language shows up on the
		// next draw without recreating the view.
		Locale l = Locale.getDefault();
		return l.getLanguage().equals("ar") || l.getLanguage().equals("fa");
	}

}
