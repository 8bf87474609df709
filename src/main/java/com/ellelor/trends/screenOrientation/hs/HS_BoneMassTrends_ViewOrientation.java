/*
 * Draws a landscape bone-mass trend chart: a line with a shaded area through each record's
 * average, range labels, dates under each point and a year label. Everything is laid out in a 1280
 * by 720 design space, and each draw step scales that space to the screen. setValue filters the
 * records and sizes the position arrays; until it accepts data, the chart shows the no-data text.
 * Each onDraw places the records through repaintStation into mStopXCur, which the date and year
 * passes then read. With more than six records, horizontal drags feed mTagLeft through
 * repaintView, and repaintStation keeps the row between a right-aligned end and a left-aligned
 * end. A short tap inside the plot shows a value tag for the nearest point.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class HS_BoneMassTrends_ViewOrientation extends View implements View.OnTouchListener {

  private final String TAG = "HS_BoneMassTrends_ViewOrientation";

  /**
   * Design space is 1280 units along x and 720 along y; onMeasure divides the screen's long side
   * by 1280 and its short side by 720.
   */
  private float mBackgroundWidth = 720.0f;

  private float mBackgroundHeight = 1280.0f;

  /**
   * Multiply design units to get pixels; touch coordinates are divided by these to get back into
   * design units.
   */
  private float mRatioX = 1, mRatioY = 1;

  /**
   * mStopXCur holds each record's x for the current frame in design units. mStopXOrg holds the
   * positions a free scroll starts from.
   */
  private float[] mStopXCur, mStopXOrg;

  /**
   * Horizontal drag in design units that has not yet been added to the node positions; onDraw
   * clears it after placing the nodes.
   */
  private float mTagLeft = 0f;

  // 当前触点坐标
  private float move_startx, move_starty;

  /**
   * Set by move and up events; the up position is used for the tap test and for hit-testing the
   * value tag.
   */
  private float move_stopx, move_stopy;

  /**
   * Drag distance in whole design units, truncated toward zero by the int cast.
   */
  private int movelength;

  /**
   * A record is drawn only when its x lies strictly between rangLeft and rangRight, both scaled
   * from device parameters by screen height over 1280.
   */
  private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils
      .getScreenHeigh() / mBackgroundHeight;
  private float rangLeft = -AppsDeviceParameters.view_left
      * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;

  private int mColorBG[] = {Color.parseColor("#333333"), Color.parseColor("#f9f9f9"),
      Color.parseColor("#cccccc"), Color.parseColor("#999999")};

  /**
   * Index 0 is the chart title; indexes 1 to 3 are the unit labels picked by mUnitHS values 0, 1
   * and 2.
   */
  private String mTitle[] = {getResources().getString(R.string.input_hs_bodymass),
      getResources().getString(R.string.input_hs_weight_unit_kg),
      getResources().getString(R.string.input_hs_weight_unit_lbs),
      getResources().getString(R.string.input_hs_weight_unit_st)};

  private String mTextNoData = getResources().getString(R.string.trends_nodata);

  private int mColorText[] = {Color.parseColor("#8098b4"), Color.parseColor("#6591fc"),
      Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"),
      Color.parseColor("#dedede"), Color.parseColor("#333333")};

  /**
   * Read once when the view is built, so a later unit change is seen only by a new view.
   */
  private int mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

  private RectF mWRealRect = null;

  private RectF mTimeRect = null;

  /**
   * Station arrays are {x, y} text anchors in design units; line arrays are {x1, y1, x2, y2}.
   */
  private int mStation_Title[] = {28, 64};

  private int mStationLine_Top[] = {0, 96, 1280, 96};

  /**
   * y = 614 is both the bottom of the plot and the top of the date band.
   */
  private int mStationLine_Down[] = {0, 614, 1280, 614};

  private int mStation_max[] = {132, 222};

  private int mStation_min[] = {132, 596};

  private int mStation_Unit[] = {132, 144};

  private float mTheFirstNum, mTheLastNum;

  /**
   * Spacing between neighbouring records in design units; nodes sit 95 units inside the plot
   * edges, so the right-aligned end puts index 0 at 1202 - 95 = 1107.
   */
  private float mNodeInterval = 175;

  /**
   * Org values snapshot the Crr values at the start of each drag step; while both Org values are
   * 0, no drag has happened and the default layout is used.
   */
  private float mFirstNumOrg = 0, mLastNumOrg = 0, mFirstNumCrr = 0, mLastNumCrr = 0;

  /**
   * Keyed by position 0 to size-1; setValue reads entries by those indexes.
   */
  private LinkedHashMap<Integer,HSTrendsToolsV2.HSTrends> mMap_HS_date = null;

  private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_Temp = null;

  /**
   * The records actually drawn, all with a positive average.
   */
  private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_date = null;

  /**
   * Rebuilt in drawDate on every frame and then read by drawYear.
   */
  private ArrayList<Long> arrList_TS;

  private int mHSMapSize,mHSArrSize;

  private Context mContext;

  private Paint paint;

  private String mUnitText = "";

  /**
   * After getRang the minimum is always 0, so the y axis starts at zero.
   */
  private float mBoneMassMax, mBoneMassMin;

  /**
   * Design units per unit of bone mass: the plot height of 392 divided by the value range.
   */
  float unitY = 0.0f;

  private boolean isNoData = false;

  private boolean isShowTag = false;

  private Bitmap bp_icon[] = new Bitmap[2];

  private Rect bitMapRect_src[] = new Rect[2];

  private Rect bitMapRect_dst[] = new Rect[2];

  /**
   * Cleared once a drag has scrolled the chart, so lifting the finger after a scroll shows no tag.
   */
  boolean tag_falg = true;

  /**
   * Last drag distance handled, so repeated move events with the same distance are skipped.
   */
  int stay = 0;

  public HS_BoneMassTrends_ViewOrientation(Context context) {
    this(context, null);
  }

  public HS_BoneMassTrends_ViewOrientation(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HS_BoneMassTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mContext = context;
    initBitmap();
    this.mMap_HS_date = new LinkedHashMap<>();
    this.mArr_HS_Temp = new ArrayList<HSTrendsToolsV2.HSTrends>();
    this.mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();
    // Plot area is x 152 to 1202 and y 222 to 614; the 152-unit left strip holds the axis labels
    // and the 78-unit right strip is masked.
    mWRealRect = new RectF(152, 222, 1280 - 78, mStationLine_Down[1]);
    // Date band is the strip from the plot bottom down to the design height of 720.
    mTimeRect = new RectF(152, mStationLine_Down[1], 1280 - 78, 720);
    setOnTouchListener(this);

  }

  private void initBitmap() {
    bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
    bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
    bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
  }

  /**
   * Decodes the tag image each time it is drawn and places it 122 units wide and 100 tall, ending
   * 9 units above the point. Example: a point at (500, 408) gets the rect (439, 299, 561, 399).
   */
  private void initTagBitmap(float moveX, float moveY) {
    bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendbonemass_orientation);
    bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
    bitMapRect_dst[1] =
        new Rect((int) (moveX - 61), (int) (moveY - 9 - 100), (int) (moveX + 61), (int) (moveY - 9));
  }

  /**
   * Returns true only when at least one record has a positive bone-mass average. An empty map, or
   * one with no such record, leaves the previously drawn records in place.
   */
  public boolean setValue(LinkedHashMap<Integer,HSTrendsToolsV2.HSTrends> map) {
    boolean flag = false;
    if (0!=map.size()) {
      mMap_HS_date = map;
      mHSMapSize = mMap_HS_date.size();
      // The axis range comes from the entry with the highest key only.
      mBoneMassMax = mMap_HS_date.get(mHSMapSize-1).getBoneMass_Max();
      mBoneMassMin = mMap_HS_date.get(mHSMapSize-1).getBoneMass_Min();
      mArr_HS_Temp.clear();
      if(mHSMapSize > 0) {
        for (int i = 0; i < mHSMapSize; i++) {
          HSTrendsToolsV2.HSTrends tmp = mMap_HS_date.get(i);
          // Records without a positive average are dropped, so none of them get a point, a segment
          // or a date.
          if (tmp.getBoneMass_Average() > 0) {
            mArr_HS_Temp.add(tmp);
          }
        }
      }
      if (0 != mArr_HS_Temp.size()) {
        flag = true;
        mArr_HS_date.clear();
        // Both branches place the first filtered entry rightmost. Above six records, index 0 is
        // laid out at the right and runs leftward. At six or fewer, the list is reversed and laid
        // out left to right from index 0.
        if (mArr_HS_Temp.size() > 6) {
          for (int i = 0; i < mArr_HS_Temp.size(); i++) {
            HSTrendsToolsV2.HSTrends tmp = mArr_HS_Temp.get(i);
            mArr_HS_date.add(tmp);
          }
        } else {
          for (int i = mArr_HS_Temp.size()-1; i >= 0; i--) {
            HSTrendsToolsV2.HSTrends tmp = mArr_HS_Temp.get(i);
            mArr_HS_date.add(tmp);
          }
        }
        initValue();
      }
    }
    return flag;
  }


  /**
   * Must run after mArr_HS_date is filled, because the position arrays are sized to it and
   * repaintStation writes one slot per record.
   */
  private void initValue() {
    mHSArrSize = mArr_HS_date.size();
    mStopXOrg = new float[mHSArrSize];
    mStopXCur = new float[mHSArrSize];
    getRang();
    // Example: a maximum of 4 gives 392 / 4 = 98 units per unit of mass, so an average of 2 is
    // drawn at y = 614 - 10 - 2 * 98 = 408.
    unitY = mWRealRect.height() / (mBoneMassMax - mBoneMassMin);
  }


  private void getRang() {
    Log.i(TAG, "mBoneMassMax = " + mBoneMassMax);
    Log.i(TAG, "mBoneMassMin = " + mBoneMassMin);
    // Only when both ends are 0 is a 450 ceiling used and isNoData set. Example: max 4.2 and min
    // 1.8 give an axis from 0 to 4.2. Calling this again in drawRang leaves the values unchanged,
    // since min is already 0.
    if (mBoneMassMax == mBoneMassMin) {
      if (mBoneMassMax == 0) {
        mBoneMassMax = 450;
        mBoneMassMin = 0;
        isNoData = true;
      } else {
        mBoneMassMin = 0;
      }
    } else {
      mBoneMassMin = 0;
    }
  }

  /**
   * The view is landscape: measured width is the screen height and measured height is the screen
   * width. Example: a 1080 by 1920 screen gives a 1920 by 1080 view and both ratios equal 1.5.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int ViewWight = AppsDeviceParameters.screenWidth;
    int VewHeigh = AppsDeviceParameters.screenHeigh;
    mRatioX = VewHeigh / mBackgroundHeight;
    mRatioY = ViewWight / mBackgroundWidth;
    setMeasuredDimension(VewHeigh, ViewWight);
  }

  /**
   * Order matters. The wave pass fills mStopXCur, which the date pass reads. The range pass paints
   * over the side strips after the wave. The year pass needs arrList_TS from the date pass.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    drawTitleAndBackground(canvas);
    drawWaveNewV2(canvas);
    // The drag offset is now stored in mStopXOrg, so it must not be applied again.
    mTagLeft = 0;
    drawRang(canvas);
    drawDate(canvas);

    drawYear(canvas);

  }

  private void drawTitleAndBackground(Canvas canvas) {
    canvas.save();
    canvas.scale(mRatioX, mRatioY);
    boolean isMyVitals = false;
    TrendsBG trendsBG = new TrendsBG();
    trendsBG.setTitle(mTitle);
    trendsBG.setStation_Title(mStation_Title);
    trendsBG.setMyVitals(isMyVitals);
    trendsBG.setColor(mColorBG);
    trendsBG.setStationLineTop(mStationLine_Top);
    trendsBG.setStationLineBottom(mStationLine_Down);
    trendsBG.setIsbp(true);
    trendsBG.drawBG_Orientation(canvas);
    canvas.restore();
  }

  /**
   * Masks the left label strip in white and the right strip in the light background colour,
   * covering any line or fill that scrolled into them. Then draws the max label at the plot top, 0
   * near the bottom, and the unit label.
   */
  private void drawRang(Canvas canvas) {
    canvas.save();
    canvas.scale(mRatioX, mRatioY);
    getRang();
    String strmax = "", strmin = "", strUnit = "";
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setTypeface(AppsDeviceParameters.typeFace);
    p.setColor(Color.parseColor("#ffffff"));
    canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1]
        - 1, p);
    p.setColor(mColorBG[1]);
    canvas.drawRect(1280 - 78, mStationLine_Top[1] + 1, 1280,
        mStationLine_Down[1] - 1, p);
    p.setTextAlign(Paint.Align.RIGHT);
    p.setTextSize(36);
    p.setColor(mColorBG[0]);
    switch (mUnitHS) {
      case 0:
        // Each case passes the unit code to the formatter and picks the matching label; any other
        // unit code leaves all three strings empty.
        strmax = Method.weightConvert3(mBoneMassMax + "", mUnitHS);
        strmin = Method.weightConvert3(mBoneMassMin + "", mUnitHS);
        strUnit = mTitle[1];

        break;
      case 1:
        strmax = Method.weightConvert3(mBoneMassMax + "", mUnitHS);
        strmin = Method.weightConvert3(mBoneMassMin + "", mUnitHS);
        strUnit = mTitle[2];

        break;
      case 2:
        strmax = Method.weightConvert3(mBoneMassMax + "", mUnitHS);
        strmin = Method.weightConvert3(mBoneMassMin + "", mUnitHS);
        strUnit = mTitle[3];

        break;
      default:
        break;
    }
    canvas.drawText(strmax, mStation_max[0], mStation_max[1], p);
    canvas.drawText(strmin, mStation_min[0], mStation_min[1], p);
    p.setTextSize(33);

    canvas.drawText(strUnit, mStation_Unit[0], mStation_Unit[1], p);

    p.setColor(mColorBG[2]);
    canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1],
        mStationLine_Down[2], mStationLine_Down[3], p);
    canvas.restore();
  }

  /**
   * First pass draws a shaded band and a line segment between each pair of consecutive visible
   * points. Second pass draws the point markers and the value tag on top, so segments never cover
   * markers.
   */
  private void drawWaveNewV2(Canvas canvas) {
    canvas.save();
    canvas.scale(mRatioX, mRatioY);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTypeface(AppsDeviceParameters.typeFace);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    paint.setTextSize(32);
    // The start values sit at x 78 and y 5 units below the point threshold, so the first visible
    // point draws no segment and only becomes the start of the next one.
    float pointNumber_old = 78;
    /** 在后一个record中属性值 */
    float BoneMass_new = 0;
    // 後一点中画属性值
    float initY_BoneMass_new = 0;
    float initY = mWRealRect.bottom - 5, initY_new = mWRealRect.bottom - 5;

    if (mArr_HS_date.size() > 0) {
      for (int i = 0; i < mArr_HS_date.size(); i++) {
        BoneMass_new = mArr_HS_date.get(i).getBoneMass_Average();
        initY_BoneMass_new = mWRealRect.bottom - 10 - (BoneMass_new - mBoneMassMin) * unitY;

        // Computed for every record, visible or not, because drawDate and drawYear read all of
        // mStopXCur.
        mStopXCur[i]=repaintStation(i);

        LogUtils.i("rangRightrangRightrangRightrangRight:"+rangRight+"--"+ AdaptationUtils.getScreenWidth());
        if(mStopXCur[i]<rangRight&&mStopXCur[i]>rangLeft) {

          if ((initY <= mWRealRect.bottom - 10) && (initY_BoneMass_new <= mWRealRect.bottom - 10) && BoneMass_new > 0) {
            Path ph = new Path();// 实例化一个路径
            paint.setColor(Color.parseColor("#cfa972"));
            paint.setAlpha(22);
            ph.moveTo(pointNumber_old, initY);
            ph.lineTo(pointNumber_old, mWRealRect.bottom);
            ph.lineTo(mStopXCur[i], mWRealRect.bottom);
            ph.lineTo(mStopXCur[i], initY_BoneMass_new);
            ph.close();
            canvas.drawPath(ph, paint);

            paint.setAlpha(255);
            paint.setStrokeWidth(3f);
            canvas.drawLine(pointNumber_old, initY, mStopXCur[i], initY_BoneMass_new, paint);
          }

          // The previous point only advances through visible records, so a segment always joins
          // two drawn points.
          if (BoneMass_new > 0) {
            pointNumber_old = mStopXCur[i];
            initY = initY_BoneMass_new;
          }
        }
      }

      for (int i = 0; i < mArr_HS_date.size(); i++) {
        if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
          BoneMass_new = mArr_HS_date.get(i).getBoneMass_Average();
          initY_BoneMass_new = mWRealRect.bottom - 10 - (BoneMass_new - mBoneMassMin) * unitY;

          // 点击位置靠近该点时显示数值标签
          if (isShowTag
              && move_stopx / mRatioX >= mStopXCur[i] - 45
              && move_stopx / mRatioX <= mStopXCur[i] + 45
              && move_stopy / mRatioY >= initY_BoneMass_new - 45
              && move_stopy / mRatioY <= initY_BoneMass_new + 45) {
            initTagBitmap(mStopXCur[i], initY_BoneMass_new);
            canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], this.paint);
            this.paint.setColor(Color.parseColor("#cfa972"));
            this.paint.setAlpha(102);
            if (BoneMass_new > 0) {
              canvas.drawCircle(mStopXCur[i], initY_BoneMass_new, 20f, this.paint);
            }
            this.paint.setAlpha(255);
            this.paint.setTextSize(38);
            this.paint.setColor(Color.WHITE);
            this.paint.setTextAlign(Paint.Align.CENTER);
            String strValue = "";
            switch (mUnitHS) {
              case 0:
                strValue = Method.weightConvert3(BoneMass_new + "", mUnitHS);
                break;
              case 1:
                strValue = Method.weightConvert3(BoneMass_new + "", mUnitHS);
                break;
              case 2:
                strValue = Method.weightConvert3(BoneMass_new + "", mUnitHS);
                break;
              default:
                break;
            }
            // Labels longer than six characters use a smaller text size so they fit the 122-unit
            // tag image.
            if (strValue.length() > 6) {
              this.paint.setTextSize(30);
            } else {
              this.paint.setTextSize(38);
            }
            canvas.drawText(strValue, mStopXCur[i], initY_BoneMass_new - 60, this.paint);
          }

          if (BoneMass_new > 0) {
            paint.setColor(Color.parseColor("#cfa972"));
            canvas.drawCircle(mStopXCur[i], initY_BoneMass_new, 9f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(mStopXCur[i], initY_BoneMass_new, 5f, paint);
          }
        }
      }
    } else {
      // Shown when no records are set, centred in the plot at (638, 375).
      paint.setTextSize(54);
      paint.setColor(mColorText[5]);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(mTextNoData, 638f, 375f, paint);
    }
    canvas.restore();
  }

  /**
   * Draws a formatted label for each record at y 656 under its point. With more than six records,
   * it also draws an MM-dd line at y 694 whenever the format-1 string changes from the last one
   * drawn. Timestamps are in seconds.
   */
  private void drawDate(Canvas canvas) {
    canvas.save();
    canvas.scale(mRatioX, mRatioY);
    arrList_TS = new ArrayList<Long>();
    for (int i = 0; i < mArr_HS_date.size(); i++) {
      arrList_TS.add(mArr_HS_date.get(i).getTS());
    }
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(22);
    paint.setColor(mColorBG[0]);
    paint.setStrokeWidth(2);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(AppsDeviceParameters.typeFace);
    paint.setTextSize(32);
    String curDate = "", nextDate = "";
    if (arrList_TS != null && arrList_TS.size() > 0) {
      for (int i = 0; i < arrList_TS.size(); i++) {
        paint.setColor(mColorBG[0]);
        paint.setTextAlign(Paint.Align.CENTER);
        // Records with a zero timestamp get no date text.
        if (arrList_TS.get(i) != 0) {
          canvas.drawText(
                  "" + PublicMethod.getDefaultTimerStr(mContext,
                  PublicMethod.TS2String(arrList_TS.get(i)), 2),
                  mStopXCur[i], 656f, paint);

          nextDate = PublicMethod.getDefaultTimerStr(mContext,
              PublicMethod.TS2String(arrList_TS.get(i)), 1);


          // The MM-dd line is drawn only when there are more than six records.
          if (arrList_TS.size() > 6) {
            // For the last record, the date line goes under the previous record, and also under
            // the last record itself when it is visible.
            if (i == (arrList_TS.size() - 1)) {
              if(mStopXCur[i]<rangRight&&mStopXCur[i]>rangLeft){
              canvas.drawText(""
                      + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000L)),
                  mStopXCur[i], 694f, paint);
              if (nextDate != null
                  && !nextDate.equals(curDate)) {
                if (i - 1 > 0) {
                  canvas.drawText(
                      ""
                          + new SimpleDateFormat("MM-dd").format(new Date(
                          arrList_TS.get(i - 1) * 1000L)),
                          mStopXCur[i - 1], 694f, paint);
                }
                curDate = nextDate;}
              }else{
                if (nextDate != null
                        && !nextDate.equals(curDate)) {
                  if (i - 1 >= 0) {
                    canvas.drawText(
                            ""
                                    + new SimpleDateFormat("MM-dd").format(new Date(
                                    arrList_TS.get(i - 1) * 1000L)),
                            mStopXCur[i - 1], 694f, paint);
                  }
                  curDate = nextDate;}
              }
            } else {
              // curDate starts empty, so the first record always gets its MM-dd; later records
              // sharing the same format-1 string are skipped.
              if (nextDate != null
                  && !nextDate.equals(curDate)) {
                canvas.drawText(""
                    + new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000L)),
                    mStopXCur[i], 694f, paint);
                curDate = nextDate;}
            }
          }
        }
      }
    }
    canvas.restore();
  }
  /**
   * Needs arrList_TS from drawDate. Dates are read through Calendar in the device's default time
   * zone.
   */
  private void drawYear(Canvas canvas) {
    canvas.save();
    canvas.scale(mRatioX, mRatioY);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(22);
    paint.setColor(mColorBG[0]);
    paint.setStrokeWidth(2);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(AppsDeviceParameters.typeFace);
    paint.setTextSize(32);
    int lastYear = 0;
    int curYear = 0;
    for (int i = 0; i < arrList_TS.size(); i++) {
      if (arrList_TS.get(i) != 0) {
        // From six records up, the year follows whichever node sits in the first 175-unit slot of
        // the plot, x 152 to 327, so it changes while scrolling.
        if (arrList_TS.size() >= 6) {

          if(mStopXCur[i]>=152f&&mStopXCur[i]<327f){
            Calendar cc = Calendar.getInstance();
            cc.setTimeInMillis(arrList_TS.get(i) * 1000L);
            curYear = cc.get(Calendar.YEAR);
            if (curYear != lastYear) {
              paint.setColor(Color.parseColor("#ffffff"));
              // Clears the year area under the label strip before drawing, so an older year is not
              // left showing underneath.
              canvas.drawRect(new RectF(0, 614,
                      152f, 700), paint);
              paint.setColor(mColorBG[0]);
              paint.setTextAlign(Paint.Align.RIGHT);
              canvas.drawText("" + curYear, mStation_Unit[0], 656f, paint);
              lastYear=curYear;}
          }
        } else {
          // Below six records, the year of the last timestamp in the list is drawn, at the same
          // spot for each record.
          Calendar cc = Calendar.getInstance();
          cc.setTimeInMillis(arrList_TS.get(arrList_TS.size()-1) * 1000L);
          curYear = cc.get(Calendar.YEAR);
          paint.setColor(mColorBG[0]);
          paint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText("" + curYear, mStation_Unit[0], 656f, paint);
        }
      }
    }
    canvas.restore();
  }

  /**
   * Returns record i's x in design units. Up to six records are fixed; above six, the row either
   * moves freely by mTagLeft or snaps to one of two ends. Right-aligned puts index 0 at 1107.
   * Left-aligned puts the last index at 247.
   */
  private float repaintStation(int i) {
    float mCurNum;
    if (mHSArrSize > 6) {
      // Example with 8 records: the left-aligned end places index 0 at 247 + 7 * 175 = 1472, and
      // the right-aligned end places index 7 at 1107 - 1225 = -118, so index 0 can travel between
      // 1107 and 1472.
      if (mLastNumOrg >= mWRealRect.left + 95) {
        mTheFirstNum = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
        mTheLastNum = mWRealRect.left + 95;
      } else {
        mTheFirstNum = mWRealRect.right - 95;
        mTheLastNum = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
      }

      // Before any drag, the default is the right-aligned layout, 1107 - i * 175.
      if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
        mFirstNumCrr = mTagLeft + mTheFirstNum;
        mLastNumCrr = mTagLeft + mTheLastNum;
        mStopXOrg[i] = (mWRealRect.right - 95 - (float) i * mNodeInterval);
      } else {
        mFirstNumCrr = mStopXOrg[0] + mTagLeft;
        mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;
      }

      // If the leftmost node ends at or right of 247, the row snaps left-aligned. If index 0 ends
      // at or left of 1107, it snaps right-aligned. Otherwise each node moves by mTagLeft.
      // Example: leftmost at 247 and a drag of -20 gives 227, so the nodes move freely.
      if (mLastNumOrg >= mWRealRect.left + 95) {
        if (mLastNumCrr >= mWRealRect.left + 95) {
          mCurNum = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval - (float) i * mNodeInterval;
          mFirstNumCrr = mTheFirstNum;
          mLastNumCrr = mTheLastNum;
        } else {
          if (mFirstNumCrr <= mWRealRect.right - 95) {
            mCurNum = mWRealRect.right - 95 - (float) i * mNodeInterval;
            mFirstNumCrr = mWRealRect.right - 95;
            mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
          } else {
            mCurNum = mStopXOrg[i] + mTagLeft;
          }

        }
      } else {
        // Both branches below hold the same tests; the right-aligned snap is checked before the
        // left-aligned one.
        if (mFirstNumOrg <= mWRealRect.right - 95) {
          if (mFirstNumCrr <= mWRealRect.right - 95) {
            mCurNum = mWRealRect.right - 95 - (float) i * mNodeInterval;
            mFirstNumCrr = mWRealRect.right - 95;
            mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
          } else {
            if (mLastNumCrr >= mWRealRect.left + 95) {
              mCurNum = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval - (float) i * mNodeInterval;
              mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
              mLastNumCrr = mWRealRect.left + 95;
            } else {
              mCurNum = mStopXOrg[i] + mTagLeft;
            }
          }
        } else {
          if (mFirstNumCrr <= mWRealRect.right - 95) {
            mCurNum = mWRealRect.right - 95 - (float) i * mNodeInterval;
            mFirstNumCrr = mWRealRect.right - 95;
            mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * mNodeInterval;
          } else {
            if (mLastNumCrr >= mWRealRect.left + 95) {
              mCurNum = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval - (float) i * mNodeInterval;
              mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * mNodeInterval;
              mLastNumCrr = mWRealRect.left + 95;
            } else {
              mCurNum = mStopXOrg[i] + mTagLeft;
            }
          }
        }
      }
    } else {
      // Example: with six or fewer records, index i sits at 247 + i * 175, so indexes 0 to 5 run
      // from 247 to 1122.
      mCurNum = mWRealRect.left + 95 + (float) i * mNodeInterval;
    }
    // Stored so the next frame offsets from this frame's positions. mTagLeft holds only the drag
    // steps not drawn yet; onDraw clears it.
    mStopXOrg[i] = mCurNum;

    return mCurNum;
  }

  /**
   * Always returns true, so this view consumes every touch event it receives.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      // With no break, a down event also runs the move case; start and stop are then equal, so
      // movelength is 0.
      case MotionEvent.ACTION_DOWN:
        move_startx = event.getX();
        move_starty = event.getY();
        tag_falg = true;
        isShowTag = false;

      case MotionEvent.ACTION_MOVE:
        move_stopx = event.getX();
        // Drag distance in design units, measured from the last scroll step, not from the down
        // point, so moves under 5 add up.
        movelength = (int) ((move_stopx - move_startx) / mRatioX);

        if (stay != movelength) {
          // Scrolling is only possible above six records, and each step needs at least 5 design
          // units.
          if(mHSArrSize>6) {
            if (Math.abs(movelength) >= 5) {
              repaintView(movelength);
              tag_falg = false;
              // Resetting the start makes each step's distance incremental.
              move_startx = move_stopx;
            }
          }
          stay = movelength;
        }
        break;
      // A tap is a lift whose start x lies inside the plot's horizontal range and that moved under
      // 40 design units from the down point on both axes.
      case MotionEvent.ACTION_UP:
        move_stopx = event.getX();

        move_stopy = event.getY();

        if (move_startx / mRatioX >= mWRealRect.left
            && move_startx / mRatioX <= mWRealRect.right
            && move_stopy / mRatioY >= mWRealRect.left
            && move_stopy / mRatioY <= mWRealRect.right
            && Math.abs((move_stopx / mRatioX)
            - (move_startx / mRatioX)) < 40
            && Math.abs((move_stopy / mRatioY)
            - (move_starty / mRatioY)) < 40) {
          Log.i(TAG, "\u663e\u793a\u5185\u5bb9\u6807\u7b7e------");
          // Setting mTagLeft to 0 here drops any drag step not yet drawn before the tag frame is
          // drawn.
          if (tag_falg) {
            isShowTag = true;
            mTagLeft = 0;
            invalidate();
          }
        }
        break;
      default:
        break;
    }

    return true;
  }



  /**
   * mTagLeft becomes this step's distance plus the steps not drawn yet. A step that would pull
   * an edge node further inside than its margin is dropped to 0.
   */
  public void repaintView(float movelength2) {

    // Steps not yet drawn are held aside and added back at the end, so the end check below judges
    // only this step.
    float pending = mTagLeft;
    mTagLeft = 0;
    // Snapshot of the edge positions from the last placed frame; repaintStation uses them to
    // choose its clamp branch.
    mFirstNumOrg = mFirstNumCrr;
    mLastNumOrg = mLastNumCrr;

    // At the left-aligned end, rightward steps are dropped and leftward ones kept.
    if (mLastNumOrg >= mWRealRect.left + 95) {
      if (movelength2 > 0) {
        mTagLeft = 0;
      } else {
        mTagLeft += movelength2;
      }
    } else {
      // At the right-aligned end, leftward steps are dropped; anywhere between the two ends, every
      // step is kept.
      if (mFirstNumOrg <= mWRealRect.right - 95) {
        if (movelength2 < 0) {
          mTagLeft = 0;
        } else {
          mTagLeft += movelength2;
        }
      } else {
        mTagLeft += movelength2;
      }
    }
    mTagLeft += pending;

    invalidate();
  }

  /**
   * 释放绘图位图所使用的内存
   */
  @Override
  public void destroyDrawingCache() {
    // Only the tag bitmap is released; a later tap decodes it again in initTagBitmap.
    super.destroyDrawingCache();
    if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
      bp_icon[1].recycle();
      bp_icon[1] = null;
    }
    isNoData = false;
  }
}
