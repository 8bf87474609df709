/*
 * Draws the activity-value picker for a blood pressure record: a title, a row of five icons and a
 * line of description text, laid out on a 720x1280 design grid and scaled to the screen. A caller
 * first passes a record through getDataId_activity or getDataId_activityOffline, which stores its
 * value and asks for a redraw. onTouch records the down and up points in grid units and
 * invalidates only when both fall inside the same icon box. The next onDraw toggles that icon in
 * drawmood, and ChangeDataBaseDataMood then writes the new value to the result tables and sends a
 * message to a shared handler. The five state flags and mBPActivityChange carry the selection from
 * one draw to the next.
 */
package com.ellelor.result.bp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

/**
 * 血压活动的心情class
 */
@SuppressLint("ClickableViewAccessibility")
public class BP_Activity_View extends View implements View.OnTouchListener {

    /**
     * Each icon has an unselected (_un) and a selected bitmap. All ten are decoded again in
     * initActivity on every draw.
     */
    private Bitmap mBitActivity1_un, mBitActivity1, mBitActivity2_un, mBitActivity2, mBitActivity3_un,
            mBitActivity3, mBitActivity4_un, mBitActivity4, mBitActivity5_un, mBitActivity5;

    /**
     * mBPActivity is the value loaded from the record, and only 1 to 5 show as a selected icon.
     * mBPActivityChange is the value after the user's taps, and it is the one written back.
     */
    private int mBPActivity, mBPActivityChange;
    private String mDataId;
    /**
     * Screen-to-grid ratios set in onMeasure. For example, a screen 1080 pixels wide gives mRatiox
     * = 1080 / 720 = 1.5.
     */
    private float mRatiox = 0, mRatioy = 0;
    /**
     * Every drawing and hit-test coordinate uses this grid. Its left and top are 0, so rRect.left
     * + 76 is simply x = 76.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    /**
     * Set on the first touch event of any kind and never cleared. From then on, drawmood handles
     * taps instead of just showing the stored value.
     */
    private boolean mISTouch = false;
    /**
     * Positions are already divided by the ratios, so they compare directly with the grid boxes.
     * The stop values are read only in onTouch.
     */
    private float mMove_startx = 0, mMove_starty = 0, mMove_stopx = 0, mMove_stopy = 0;

    private DataBaseTools db;
    Data_TB_BPMeasureResult mData;

    private String TAG = "BP_Activity_View";
    /**
     * The value "true" marks a record from the offline table, and in that case
     * ChangeDataBaseDataMood writes nothing.
     */
    private String mIsOffline = "";
    /**
     * After a tap is handled, at most one flag is true. A true flag means its icon is selected, so
     * tapping that icon again clears the value to 0.
     */
    private boolean mActivity1State = false;
    private boolean mActivity2State = false;
    private boolean mActivity3State = false;
    private boolean mActivity4State = false;
    private boolean mActivity5State = false;

    public BP_Activity_View(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout file uses this constructor. It turns on drawing, makes the view its
     * own touch listener and creates the database helper used by ChangeDataBaseDataMood.
     */
    public BP_Activity_View(Context context, AttributeSet defStyle) {
        super(context, defStyle);
        setWillNotDraw(false);
        setOnTouchListener(this);
        db = new DataBaseTools(context);
    }

    public BP_Activity_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps are decoded before drawmood uses them. Each draw step then saves, scales and
        // restores the canvas on its own.
        super.onDraw(canvas);
        initActivity(canvas);
        drawtittle(canvas);
        drawmood(canvas);
        drawdescripe(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. The view always takes the full screen size, and both
        // ratios come from the shared screen dimensions.
        mRatiox = AppsDeviceParameters.screenWidth / (float) rRect.width();
        mRatioy = AppsDeviceParameters.screenHeigh / (float) rRect.height();
        setMeasuredDimension(AppsDeviceParameters.screenWidth, AppsDeviceParameters.screenHeigh);
    }

    /**
     * 获取血压dataid及血压心情数据
     * 
     * */
    public void getDataId_activity(Data_TB_BPMeasureResult mData) {
        // The record is kept so ChangeDataBaseDataMood can update it and insert it. Both values
        // start equal, so the stored value is what is written until a tap changes it.
        this.mData = mData;
        mBPActivity = mData.getBpActivity();
        mBPActivityChange = mBPActivity;
        mDataId = mData.getBpDataID();
        invalidate();
    }

    /**
     * 获取血压dataid及血压心情数据
     * 
     * */
    public void getDataId_activityOffline(Data_TB_BPOffLineResult result, String IsOffline) {
        // This path does not set mData, and it marks the view as offline through IsOffline.
        mBPActivity = result.getBpoffline_bpActivity();
        mBPActivityChange = mBPActivity;
        mDataId = result.getBpoffline_bpDataID();
        mIsOffline = IsOffline;
        invalidate();
    }

    /***
     * 更改数据库中血压心情数据
     * */
    private void ChangeDataBaseDataMood() {
        // Seconds since the epoch. This time is stored as lastChangeTime in both tables and in the
        // record.
        long time = System.currentTimeMillis() / 1000;
        // The database is written only when mIsOffline is null or anything other than "true".
        if (mIsOffline == null || !mIsOffline.equals("true")) {
            // Single quotes are doubled so that names and ids containing an apostrophe stay valid
            // SQL literals. The TB_BPResult_up table is touched only when this update reports
            // success.
            if (db.updateData("TB_BPResult", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and bpDataID = '" + mDataId.replace("'", "''") + "' ", "bpActivity= " + mBPActivityChange
                    + " ,lastChangeTime= " + time + " ")) {
                Cursor cursor = db.selectData("TB_BPResult_up", null, "iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and bpDataID = '"
                        + mDataId.replace("'", "''") + "' ");
                // If a matching row already exists in TB_BPResult_up, it is updated in place.
                // Otherwise the record is inserted with its new value and time set first.
                if (cursor != null && cursor.getCount() > 0) {
                    db.updateData("TB_BPResult_up", "iHealthCloud = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and bpDataID = '"
                            + mDataId.replace("'", "''")
                            + "' ", "bpActivity= " + mBPActivityChange + " ," + "lastChangeTime= " + time + " ");
                    mData.setBpActivity(mBPActivityChange);
                    mData.setLastChangeTime(time);
                    cursor.close();
                }
                else {
                    mData.setBpActivity(mBPActivityChange);
                    mData.setLastChangeTime(time);
                    db.addData("TB_BPResult_up", mData);
                }

                // The message is sent only when the stored login name equals the current user. It
                // has what = 2 and a bundle holding the measure date as startTime and the activity
                // value as text under note.
                if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(
                        AppsDeviceParameters.CurrentUser_Name)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("startTime", mData.getBpMeasureDate());
                    bundle.putString("note", mData.getBpActivity() + "");
                    Message message = new Message();
                    message.what = 2;
                    message.setData(bundle);
                    AppsDeviceParameters.shealthHandler.sendMessage(message);
                }
            }
        }
    }

    /***
     * 描述文字
     * */
    private void drawdescripe(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);

        // The text size depends on the string length: 70 or more characters gives 18, 51 to 69
        // gives 20, and anything shorter gives 26. For example, a 60-character string is drawn at
        // size 20.
        if (getResources().getString(R.string.BPResult_activitydescripe).length() >= 51) {
            if (getResources().getString(R.string.BPResult_activitydescripe).length() >= 70) {
                paint.setTextSize(18);
            }
            else {
                paint.setTextSize(20);
            }
        }
        else {
            paint.setTextSize(26);
        }

        //设置最后一段文字
        paint.setTypeface(AppsDeviceParameters.typeFace);
        // The text is centred at x = 360, the middle of the 720-wide grid, with its baseline at y
        // = 248.
        canvas.drawText(getResources().getString(R.string.BPResult_activitydescripe), (float) 360,
                rRect.top + 248, paint);

        canvas.restore();
    }

    /***
     * 标题
     * */
    private void drawtittle(Canvas canvas) {
        canvas.save();
        // The title is drawn at grid point (42, 75) in size 34. The divider runs across the full
        // grid width, centred on the view's top edge, with a 10-unit stroke.
        canvas.scale(mRatiox, mRatioy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(34);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        // 设置第一段文字
        canvas.drawText(getResources().getString(R.string.bpresults_Activitytitle), rRect.left + 42, rRect.top + 75,
                paint);
        // 画分割线
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor("#f8f8f8"));
        canvas.drawLine(0, 0, 720, 0, paint);
        canvas.restore();

    }

    private void initActivity(Canvas canvas) {
        // The decoded bitmaps are drawn at their own size on the scaled canvas, so they shrink or
        // grow with the grid.
        mBitActivity1_un = BitmapFactory.decodeResource(getResources(), R.drawable.activity1_un);
        mBitActivity1 = BitmapFactory.decodeResource(getResources(), R.drawable.activity1);
        mBitActivity2_un = BitmapFactory.decodeResource(getResources(), R.drawable.activity2_un);
        mBitActivity2 = BitmapFactory.decodeResource(getResources(), R.drawable.activity2);
        mBitActivity3_un = BitmapFactory.decodeResource(getResources(), R.drawable.activity3_un);
        mBitActivity3 = BitmapFactory.decodeResource(getResources(), R.drawable.activity3);
        mBitActivity4_un = BitmapFactory.decodeResource(getResources(), R.drawable.activity4_un);
        mBitActivity4 = BitmapFactory.decodeResource(getResources(), R.drawable.activity4);
        mBitActivity5_un = BitmapFactory.decodeResource(getResources(), R.drawable.activity5_un);
        mBitActivity5 = BitmapFactory.decodeResource(getResources(), R.drawable.activity5);
    }

    /***
     * 设置心情并绘制
     * */
    private void drawmood(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        // This branch runs once any touch has been seen. mMove_startx and mMove_starty decide
        // which icon, if any, was tapped.
        if (mISTouch) {// 已经点击了心情
            // All boxes span y from 110 to 170, and each x range starts where that icon's bitmap
            // is drawn. For example, a tap at grid point (100, 140) falls in box 1.
            if (mMove_startx >= 76 && mMove_startx <= 145 && mMove_starty >= 110 && mMove_starty <= 170) { // 图片1范围
                // Tapping the selected icon sets the value to 0, and tapping any other icon
                // selects it.
                if (mActivity1State) {
                    mActivity1State = false;
                    mBPActivityChange = 0;// 取消1心情
                }
                else {
                    mActivity1State = true;
                    mBPActivityChange = 1;// 选择1心情
                }
                // Clearing the other flags keeps at most one icon selected before drawing and
                // saving.
                mActivity2State = false;
                mActivity3State = false;
                mActivity4State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
            else if (mMove_startx >= 209 && mMove_startx <= 272 && mMove_starty >= 110 && mMove_starty <= 170) { // 图片2范围
                if (mActivity2State) {
                    mActivity2State = false;
                    mBPActivityChange = 0;// 取消2心情
                }
                else {
                    mActivity2State = true;
                    mBPActivityChange = 2;// 选择2心情
                }
                mActivity1State = false;
                mActivity3State = false;
                mActivity4State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
            else if (mMove_startx >= 335 && mMove_startx <= 389 && mMove_starty >= 110 && mMove_starty <= 170) { // 图片3范围
                if (mActivity3State) {
                    mActivity3State = false;
                    mBPActivityChange = 0;// 取消3心情
                }
                else {
                    mActivity3State = true;
                    mBPActivityChange = 3;// 选择3心情
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity4State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
            else if (mMove_startx >= 452 && mMove_startx <= 530 && mMove_starty >= 110 && mMove_starty <= 170) { // 图片4范围
                if (mActivity4State) {
                    mActivity4State = false;
                    mBPActivityChange = 0;// 取消4心情
                }
                else {
                    mActivity4State = true;
                    mBPActivityChange = 4;// 选择4心情
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity3State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
            else if (mMove_startx >= 598 && mMove_startx <= 653 && mMove_starty >= 110 && mMove_starty <= 170) { // 图片5范围
                if (mActivity5State) {
                    mActivity5State = false;
                    mBPActivityChange = 0;// 取消5心情
                }
                else {
                    mActivity5State = true;
                    mBPActivityChange = 5;// 选择5心情
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity3State = false;
                mActivity4State = false;
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
            else {
                // This branch runs for a touch outside every box. It also runs on every later
                // redraw, because the positions are reset to 0,0 at the end of each draw. Flags
                // are rebuilt from mBPActivityChange; a value of 0 leaves them unchanged and draws
                // all icons unselected. The save still runs with the same value and a new
                // lastChangeTime.
                switch (mBPActivityChange) {
                case 1:
                    mActivity1State = true;
                    mActivity2State = false;
                    mActivity3State = false;
                    mActivity4State = false;
                    mActivity5State = false;
                    break;

                case 2:
                    mActivity1State = false;
                    mActivity2State = true;
                    mActivity3State = false;
                    mActivity4State = false;
                    mActivity5State = false;
                    break;

                case 3:
                    mActivity1State = false;
                    mActivity2State = false;
                    mActivity3State = true;
                    mActivity4State = false;
                    mActivity5State = false;
                    break;

                case 4:
                    mActivity1State = false;
                    mActivity2State = false;
                    mActivity3State = false;
                    mActivity4State = true;
                    mActivity5State = false;
                    break;

                case 5:
                    mActivity1State = false;
                    mActivity2State = false;
                    mActivity3State = false;
                    mActivity4State = false;
                    mActivity5State = true;
                    break;

                }
                selectActivityToDraw(canvas, mBPActivityChange);
                ChangeDataBaseDataMood();
            }
        }
        else {// 还没点击心情
            // Before any touch, only the stored value's flag is set. That way a first tap on the
            // same icon toggles it off.
            if (mBPActivity == 1) {
                mActivity1State = true;
                selectActivityToDraw(canvas, mBPActivity);
            }
            else if (mBPActivity == 2) {
                mActivity2State = true;
                selectActivityToDraw(canvas, mBPActivity);
            }
            else if (mBPActivity == 3) {
                mActivity3State = true;
                selectActivityToDraw(canvas, mBPActivity);
            }
            else if (mBPActivity == 4) {
                mActivity4State = true;
                selectActivityToDraw(canvas, mBPActivity);
            }
            else if (mBPActivity == 5) {
                mActivity5State = true;
                selectActivityToDraw(canvas, mBPActivity);
            }
            else {
                drawNull(canvas);
            }
        }

        // restore touch data
        mMove_startx = 0;
        mMove_starty = 0;
        mMove_startx = 0;
        mMove_starty = 0;
        canvas.restore();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are recorded; move and other events change nothing here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Dividing by the ratio turns screen pixels into grid units. For example, x = 150 with
            // a ratio of 1.5 becomes 100.
            mMove_startx = event.getX() / mRatiox;
            mMove_starty = event.getY() / mRatioy;
            break;
        case MotionEvent.ACTION_UP:
            mMove_stopx = event.getX() / mRatiox;
            mMove_stopy = event.getY() / mRatioy;
            // && binds tighter than ||, so each pair of lines tests that both down and up are in
            // the same box. A drag from one icon to another causes no redraw.
            if ((mMove_startx >= 76 && mMove_startx <= 145 && mMove_starty >= 110 && mMove_starty <= 170)
                    && (mMove_stopx >= 76 && mMove_stopx <= 145 && mMove_stopy >= 110 && mMove_stopy <= 170)
                    || (mMove_startx >= 209 && mMove_startx <= 272 && mMove_starty >= 110 && mMove_starty <= 170)
                    && (mMove_stopx >= 209 && mMove_stopx <= 272 && mMove_stopy >= 110 && mMove_stopy <= 170)
                    || (mMove_startx >= 335 && mMove_startx <= 389 && mMove_starty >= 110 && mMove_starty <= 170)
                    && (mMove_stopx >= 335 && mMove_stopx <= 389 && mMove_stopy >= 110 && mMove_stopy <= 170)
                    || (mMove_startx >= 452 && mMove_startx <= 530 && mMove_starty >= 110 && mMove_starty <= 170)
                    && (mMove_stopx >= 452 && mMove_stopx <= 530 && mMove_stopy >= 110 && mMove_stopy <= 170)
                    || (mMove_startx >= 598 && mMove_startx <= 653 && mMove_starty >= 110 && mMove_starty <= 170)
                    && (mMove_stopx >= 598 && mMove_stopx <= 653 && mMove_stopy >= 110 && mMove_stopy <= 170)) {
                invalidate();
            }
            break;
        default:
            break;
        }
        // Set on every event, including moves and touches outside the boxes.
        mISTouch = true;
        // Whether the event counts as consumed is decided by BP_Result_ActV2.getOnTouchEvent(),
        // not by this view.
        return BP_Result_ActV2.getOnTouchEvent();
    }

    /**
     * 选择图片展示
     * */
    private void selectActivityToDraw(Canvas canvas, int mood) {
        // For a mood of 1 to 5, that icon is drawn selected when its flag is true; otherwise all
        // five are drawn unselected. Any other value, including 0, also draws all five unselected.
        switch (mood) {
        case 1:
            if (mActivity1State) {
                canvas.drawBitmap(mBitActivity1, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
            }
            else {
                drawNull(canvas);
            }
            break;

        case 2:
            if (mActivity2State) {
                canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
            }
            else {
                drawNull(canvas);
            }
            break;

        case 3:
            if (mActivity3State) {
                canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
            }
            else {
                drawNull(canvas);
            }
            break;

        case 4:
            if (mActivity4State) {
                canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
            }
            else {
                drawNull(canvas);
            }
            break;

        case 5:
            if (mActivity5State) {
                canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5, rRect.left + 598, rRect.top + 110, null);
            }
            else {
                drawNull(canvas);
            }
            break;
        default:
            drawNull(canvas);
            break;
        }
    }

    /**
     * 心情全部不选中
     * */
    private void drawNull(Canvas canvas) {
        // These x positions (76, 209, 335, 452, 598 at y = 110) are the left edges of the hit
        // boxes tested in drawmood and onTouch.
        canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
    }

}
