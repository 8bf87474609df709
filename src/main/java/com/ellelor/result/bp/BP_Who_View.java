/*
 * Draws a blood-pressure result card: a title row with two time strings and icons, a range strip,
 * and a tag with a label marking the reading's category. getDataId_who stores a measurement and a
 * scale choice, then initBitmap decodes the four bitmaps into bp_icon with matching source and
 * destination rects. onDraw re-decodes them if slot 0 is empty and calls drawBPRang, which paints
 * everything in a fixed 720 by 1280 design space scaled to the screen. The mISwho flag chooses
 * between a four-step scale computed from systolic and diastolic values and a six-step scale taken
 * from the stored level.
 */
package com.ellelor.result.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

public class BP_Who_View extends View {

	/**
	 * Design-space reference size; onMeasure divides the screen size by it, so every hard-coded
	 * coordinate in this class is in 720 by 1280 units.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);

	private float ratiox = 0;
	private float ratioy = 0;
	public float screenWidth = 0;
	public float screenHeigh = 0;
	private String mDate;
	private int mBPLevel;
	/**
	 * Slot 0 is the range strip, slots 1 and 2 the title-row icons, slot 3 the category tag; the
	 * two Rect arrays below use the same indexes.
	 */
	private Bitmap[] bp_icon = new Bitmap[4];
	private String TAG = "BP_Wave_View";

	private Rect[] bitMapRect_src = new Rect[4];
	private Rect[] bitMapRect_dst = new Rect[4];

	final int center_X = 361;
	final int center_Y = 349;
	final float radius_B = 240.5f;
	final float radius_S = 224f;
	private Context mContext;
	private int mSYS = 120;
	private int mDIA = 80;
	private int mBPUnit = 0;
	/**
	 * Text palette; drawBPRang uses index 2 for the title row and index 3 for the tag label.
	 */
	private int[] mColor;
	/**
	 * False selects the four-step scale from getJNCrang, true the six-step scale from mBPLevel;
	 * initBitmap and drawBPRang branch the same way so tag image and label text match.
	 */
	private boolean mISwho = false;

	public BP_Who_View(Context context) {
		super(context);
		mColor = new int[] { Color.parseColor("#999999"),
				Color.parseColor("#dadada"), Color.parseColor("#cccccc"),
				Color.parseColor("#ffffff") };
	}

	public BP_Who_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColor = new int[] { Color.parseColor("#999999"),
				Color.parseColor("#dadada"), Color.parseColor("#cccccc"),
				Color.parseColor("#ffffff") };
		this.mContext = context;
		// The display size captured here becomes the view's measured size and the numerator of the
		// scale factors.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public BP_Who_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mColor = new int[] { Color.parseColor("#999999"),
				Color.parseColor("#dadada"), Color.parseColor("#cccccc"),
				Color.parseColor("#ffffff") };
	}

	/**
	 * Stores a measurement, truncating systolic and diastolic to int, and decodes the matching
	 * bitmaps at once; it does not call invalidate, so the new values appear on the next redraw.
	 */
	public void getDataId_who(Data_TB_BPMeasureResult result, int BPUnit,
			boolean iswho) {
		this.mSYS = (int) result.getSys();
		this.mDIA = (int) result.getDia();
		this.mBPUnit = BPUnit;
		this.mDate = PublicMethod.TS2String(result.getBpMeasureDate());
		this.mBPLevel = result.getBpLevel();
		this.mISwho = iswho;
		initBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 1080 by 1920 screen gives ratiox 1080 / 720 = 1.5 and ratioy 1920 / 1280 =
		// 1.5; the size from the super call is then replaced by the full screen size.
		ratiox = screenWidth / (float) rRect.width();
		ratioy = screenHeigh / (float) rRect.height();
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}

	/**
	 * 初始化各种Bitmap以及对应的Rect
	 */
	private void initBitmap() {

		// Slots 1 and 2 are the same for both scales; each source rect spans the whole decoded
		// bitmap so drawBitmap stretches it into the destination rect.
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_logo);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
				bp_icon[1].getHeight());
		bitMapRect_dst[1] = new Rect(308, 38, 333, 63);
		bp_icon[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.potimer_logo);
		bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(),
				bp_icon[2].getHeight());
		bitMapRect_dst[2] = new Rect(526, 38, 550, 63);

		if (!mISwho) {
			bp_icon[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.bpresult_range_us);
			bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
					bp_icon[0].getHeight());
			bitMapRect_dst[0] = new Rect(0, 93, 720, 234);
			// Tags on this scale are 113 units wide and move 157 to the left as the category
			// number rises, from x 527 for category 1 to x 56 for category 4.
			int jncrang = PublicMethod.getJNCrang(mSYS, mDIA);
			switch (jncrang) {
			case 1:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag1_us);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(527, 114, 640, 175);
				break;
			case 2:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag2_us);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(370, 114, 483, 175);
				break;
			case 3:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag3_us);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(213, 114, 326, 175);
				break;
			case 4:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag4_us);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(56, 114, 169, 175);
				break;
			}
		} else {
			bp_icon[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.bpresult_range);
			bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
					bp_icon[0].getHeight());
			bitMapRect_dst[0] = new Rect(0, 93, 720, 234);

			// Six-step tags are 134 units wide and move 105 to the left per level, from x 556 for
			// level 1 to x 31 for level 6.
			switch (mBPLevel) {
			case 1:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag1);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(556, 114, 690, 175);
				break;
			case 2:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag2);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(451, 114, 585, 175);
				break;
			case 3:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag3);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(346, 114, 480, 175);
				break;
			case 4:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag4);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(241, 114, 375, 175);
				break;
			case 5:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag5);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(136, 114, 270, 175);
				break;
			case 6:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag6);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(31, 114, 165, 175);
				break;
			default:
				bp_icon[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.bpresult_tag6);
				bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
						bp_icon[3].getHeight());
				bitMapRect_dst[3] = new Rect(556, 114, 690, 175);
				break;
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Slot 0 is empty before any data arrives or after destroyDrawingCache; decoding then uses
		// whatever mSYS, mDIA, mBPLevel and mISwho hold, starting from 120, 80, 0 and false.
		if (bp_icon[0] == null) {
			initBitmap();
		}
		drawBPRang(canvas);
	}

	/**
	 * 绘制血压范围结果显示的界面
	 * 
	 * @param canvas
	 */
	private void drawBPRang(Canvas canvas) {
		// Save, scale and restore keep the design-space scaling local to this drawing so anything
		// drawn later on the same canvas is unaffected.
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColor[2]);
		paint.setTextSize(26);
		// --------绘制标题栏
		canvas.drawText(getResources().getString(R.string.BPResult_BPRange), 45,
				60, paint);
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, mDate, 1),
				343, 60, paint);
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, mDate, 2),
				560, 60, paint);
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1],
				null);
		canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2],
				null);
		canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3],
				null);
		paint.setColor(mColor[3]);
		// Centered alignment makes each label's x the middle of its tag, e.g. (527 + 640) / 2 ≈
		// 583 for category 1 and (556 + 690) / 2 = 623 for level 1.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);

		if (!mISwho) {
			int jncrang = PublicMethod.getJNCrang(mSYS, mDIA);
			switch (jncrang) {
			case 1:
				canvas.drawText(getResources().getString(R.string.BPResult_4BPRange1),
						583, 144, paint);
				break;
			case 2:
				canvas.drawText(getResources().getString(R.string.BPResult_4BPRange2),
						426, 144, paint);
				break;
			case 3:
				canvas.drawText(getResources().getString(R.string.BPResult_4BPRange3),
						269, 144, paint);
				break;
			case 4:
				canvas.drawText(getResources().getString(R.string.BPResult_4BPRange4),
						112, 144, paint);
				break;
			}

		} else {
			// Levels outside 1 to 6 reuse the level 6 text and position.
			switch (mBPLevel) {
			case 1:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange1),
						623, 144, paint);
				break;
			case 2:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange2),
						518, 144, paint);
				break;
			case 3:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange3),
						413, 144, paint);
				break;
			case 4:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange4),
						308, 144, paint);
				break;
			case 5:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange5),
						203, 144, paint);
				break;
			case 6:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange6),
						98, 144, paint);
				break;
			default:
				canvas.drawText(getResources().getString(R.string.BPResult_6BPRange6),
						98, 144, paint);
				break;
			}
		}
		canvas.restore();
	}

	/**
	 * Recycles the four bitmaps and clears their slots. onDraw decodes them again.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// The isRecycled check avoids recycling twice, and nulling slot 0 is what lets onDraw's
		// null test trigger a fresh decode.
		if (bp_icon[0] != null && !bp_icon[0].isRecycled()) {
			bp_icon[0].recycle();
			bp_icon[0] = null;

		}
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;

		}
		if (bp_icon[2] != null && !bp_icon[2].isRecycled()) {
			bp_icon[2].recycle();
			bp_icon[2] = null;

		}
		if (bp_icon[3] != null && !bp_icon[3].isRecycled()) {
			bp_icon[3].recycle();
			bp_icon[3] = null;

		}
	}

}
