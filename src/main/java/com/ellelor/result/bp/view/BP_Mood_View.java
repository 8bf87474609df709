/*
 * Draws a mood picker for a result record: a title, a description line and five mood icons, with
 * the chosen icon drawn in its selected bitmap. All drawing is laid out in a 720x1280 design space
 * and scaled to the screen by ratios computed in onMeasure, and touch points are converted back
 * into that space. A caller supplies a record through getDataId_mood or getDataId_moodOffline,
 * which sets the mood and requests a redraw. onTouch only records press and release points and
 * invalidates. Hit testing, toggling and the database write in ChangeDataBaseDataMood all happen
 * inside onDraw via drawmood, which then clears the touch points.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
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
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

/**
 * 类用途：展示数据的心情
 */

public class BP_Mood_View extends View implements View.OnTouchListener {
    /* 渲染尺寸 */
    private float mRatiox = 0, mRatioy = 0;
    /**
     * Design-space rectangle that all drawing coordinates and hit boxes use; left and top are 0,
     * so rRect.left + 69 is simply 69 design units.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    /**
     * Selected icons for moods 1 to 5; they are decoded anew at the start of every onDraw and
     * recycled in destroyDrawingCache.
     */
    private Bitmap mBitMood1, mBitMood2, mBitMood3, mBitMood4, mBitMood5;
    /**
     * Unselected counterparts, drawn for every mood that is not the current selection.
     */
    private Bitmap mBitMood1_un, mBitMood2_un, mBitMood3_un, mBitMood4_un, mBitMood5_un;

    /**
     * Mood as loaded from the record; it decides the drawing only until the first touch, since
     * drawmood takes the touch branch afterwards.
     */
    private int mBPMood;// 数据的心情标记
    /**
     * Working mood edited by taps, with 0 meaning none selected; this is the value written to the
     * database.
     */
    private int mBPMoodChange;// 数据改变情况标记
    private String mDataId;
    /**
     * Set only by getDataId_mood; while it is null, ChangeDataBaseDataMood returns without
     * writing, which includes views filled only through getDataId_moodOffline.
     */
    TBBPResult mData;
    /**
     * Set on any touch event and never cleared in this class, so once the view is touched every
     * later draw runs the hit-test branch of drawmood.
     */
    private boolean mISTouch = false;

    /**
     * Press point in design units, set on ACTION_DOWN and zeroed after each drawmood, so a redraw
     * without a new press hits no icon.
     */
    private float move_startx = 0, move_starty = 0;// 滑动起始位置
    /**
     * Release point in design units; only onTouch reads it, to require that press and release land
     * in the same icon box.
     */
    private float move_stopx = 0, move_stopy = 0;// 滑动停止位置
    private String TAG = "BP_Mood_View";

    /**
     * The string "true" here blocks all database writes in ChangeDataBaseDataMood;
     * destroyDrawingCache clears it.
     */
    private String mIsOffline = "";

    /**
     * Selection flags for the five icons; after a tap at most one is true, and selectMoodToDraw
     * highlights an icon only when its flag is set.
     */
    private boolean mMood1State = false;
    private boolean mMood2State = false;
    private boolean mMood3State = false;
    private boolean mMood4State = false;
    private boolean mMood5State = false;

    public BP_Mood_View(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used for XML inflation, registers the view as its own touch
     * listener; the other two leave touches unhandled by this class.
     */
    public BP_Mood_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public BP_Mood_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: initMood must decode the bitmaps before drawmood uses them, and the title
        // and description are drawn before the icons.
        initMood(canvas);
        drawtittle(canvas);
        drawdescripe(canvas);
        drawmood(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the full screen, whatever the specs say; the ratios map
        // design units to pixels, e.g. a 1080-pixel width gives 1080/720 = 1.5, so x = 360 lands
        // at pixel 540.
        mRatiox = (float) AppsDeviceParameters.screenWidth / (float) rRect.width();
        mRatioy = (float) AppsDeviceParameters.screenHeigh / (float) rRect.height();
        setMeasuredDimension(AppsDeviceParameters.screenWidth, AppsDeviceParameters.screenHeigh);
    }

    /**
     * 方法用途：获取页面的传过来的心情数据
     */
    public void getDataId_mood(TBBPResult data) {
        // Data must not be null; the working mood starts equal to the stored one, so the first tap
        // toggles from it.
        mData = data;
        mBPMood = data.getBpMood();
        mBPMoodChange = mBPMood;
        mDataId = data.getBpDataID();
        invalidate();
    }

    public void getDataId_moodOffline(TBBPOffLineResult data, String isOffline) {
        // Leaves mData untouched, so unless getDataId_mood was called earlier, taps change the
        // drawing but ChangeDataBaseDataMood stops at its null check.
        mBPMood = data.getBpOfflineMood();
        mBPMoodChange = mBPMood;
        mIsOffline = isOffline;
        mDataId = data.getBpOfflineDataID();
        invalidate();
    }

    /**
     * 方法用途：数据改变后，更新数据库
     */
    private void ChangeDataBaseDataMood() {
        BPDataBaseUtils dataBase = BPDataBaseUtils.getDefault();
        // Timestamp in whole seconds, used as the change time of both the main row and the upload
        // row.
        long longTime = System.currentTimeMillis() / 1000;
        if (mData == null) {
            return;
        }
        // Writes happen only when mIsOffline is null or holds anything other than "true".
        if (null == mIsOffline || !mIsOffline.equals("true")) {
            // The id has its single quotes doubled, the SQL string-literal escape form; everything
            // below runs only when the main-row update reports success.
            if (dataBase.updateBpMood(longTime, mDataId.replace("'", "''"), mBPMoodChange)) {
                // If the record already has an upload row, its mood and mData's mood are updated.
                // Otherwise mData is given the new mood and time, then copied into a new upload row.
                if (null != dataBase.getBpUpData(mDataId.replace("'", "''"))) {
                    dataBase.updateBpUpMood(longTime, mDataId.replace("'", "''"), mBPMoodChange);
                    mData.setBpMood(mBPMoodChange);
                } else {
                    mData.setBpMood(mBPMoodChange);
                    mData.setLastChangeTime(longTime);
                    dataBase.addTBBPResultUp(dataBase.convert(mData));
                }

                // Compares a stored login preference, which has a fixed default, with the current
                // user name; the handler message is sent only when they match.
                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    // The bundle carries the record's measure date and the new mood as text, e.g.
                    // mood 4 gives note "4"; the handler receives it with what = 2.
                    Bundle data = new Bundle();
                    data.putLong("startTime", mData.getBpMeasureDate());
                    data.putString("note", mData.getBpMood() + "");

                    Message message = new Message();
                    message.what = 2;
                    message.setData(data);
                    AppsDeviceParameters.shealthHandler.sendMessage(message);


                }

            }
        }

    }

    /**
     * 方法用途：绘制描述信息
     */
    private void drawdescripe(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(AppsDeviceParameters.typeFace);

        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.parseColor("#999999"));
        // Font size follows the description length: 70 or more characters use 18, 51 to 69 use 20,
        // and shorter text uses 26.
        if (getResources().getString(R.string.BPResult_mooddescripe).length() >= 51) {
            if (getResources().getString(R.string.BPResult_mooddescripe).length() >= 70) {
                p.setTextSize(18);

            } else {
                p.setTextSize(20);
            }
        } else {
            p.setTextSize(26);
        }
        // x = 360 centres the text in the 720-unit width; the baseline is 220 on 1080x2220
        // screens, 210 on 1440x2368 screens and 246 on all others.
        if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220) {
            canvas.drawText(getResources().getString(R.string.BPResult_mooddescripe), 360, rRect.top + 220, p);

        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2368) {
            canvas.drawText(getResources().getString(R.string.BPResult_mooddescripe), 360, rRect.top + 210, p);

        } else {
            canvas.drawText(getResources().getString(R.string.BPResult_mooddescripe), 360, rRect.top + 246, p);

        }
        canvas.restore();
    }

    /**
     * 方法用途：绘制标题
     */
    private void drawtittle(Canvas canvas) {
        canvas.save();
        // Scaling makes the title at (42, 70) and the line from 0 to 720 follow the screen size
        // like the rest of the view.
        canvas.scale(mRatiox, mRatioy);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建画笔
        p.setColor(Color.parseColor("#999999"));
        p.setTextAlign(Paint.Align.LEFT);
        p.setTypeface(Typeface.DEFAULT);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setTypeface(AppsDeviceParameters.typeFace);
        p.setTextSize(34);
        canvas.drawText(getResources().getString(R.string.bpresults_Moodtitle), rRect.left + 42, rRect.top + 70, p);
        p.setStrokeWidth(10);
        p.setColor(Color.parseColor("#f8f8f8"));
        canvas.drawLine(0, 0, 720, 0, p);
        canvas.restore();
    }


    /**
     * 方法用途：初始化心情照片信息
     */
    private void initMood(Canvas canvas) {
        // All ten resources are decoded on every onDraw call, replacing the previous bitmaps; this
        // also restores them after destroyDrawingCache has recycled and cleared them.
        mBitMood1_un = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood1_un);
        mBitMood1 = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood1);

        mBitMood2_un = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood2_un);
        mBitMood2 = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood2);

        mBitMood3_un = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood3_un);
        mBitMood3 = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood3);

        mBitMood4_un = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood4_un);
        mBitMood4 = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood4);

        mBitMood5_un = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood5_un);
        mBitMood5 = BitmapFactory.decodeResource(getResources(), R.drawable.bpresultmood5);
    }


    /**
     * 方法用途：绘制心情项<br>
     */
    private void drawmood(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        // A hit is judged from move_startx/y only; the boxes are 70 units wide at x 69, 197, 327,
        // 452 and 580, matching the icon draw positions, with y from 105 to 175 and up to 210 for
        // the second box.
        if (mISTouch) {
            if (move_startx >= 69 && move_startx <= 139 && move_starty >= 105 && move_starty <= 175) {
                // Tapping the already selected icon clears the mood to 0, and tapping any other
                // icon selects it. Example: with mood 3 selected, a tap at (350, 140) sets
                // mBPMoodChange from 3 to 0 and mMood3State to false, so selectMoodToDraw falls
                // through to drawNull.
                if (mMood1State) {
                    mBPMoodChange = 0;
                } else {
                    mBPMoodChange = 1;
                }
                mMood1State = !mMood1State;
                mMood2State = false;
                mMood3State = false;
                mMood4State = false;
                mMood5State = false;
                selectMoodToDraw(canvas, mBPMoodChange);
                // Each tap on an icon writes the new mood at once, from within onDraw.
                ChangeDataBaseDataMood();
            } else if (move_startx >= 197 && move_startx <= 267 && move_starty >= 105 && move_starty <= 210) {
                if (mMood2State) {
                    mBPMoodChange = 0;
                } else {
                    mBPMoodChange = 2;
                }
                mMood1State = false;
                mMood2State = !mMood2State;
                mMood3State = false;
                mMood4State = false;
                mMood5State = false;
                selectMoodToDraw(canvas, mBPMoodChange);
                ChangeDataBaseDataMood();
            } else if (move_startx >= 327 && move_startx <= 397 && move_starty >= 105 && move_starty <= 175) {
                if (mMood3State) {
                    mBPMoodChange = 0;
                } else {
                    mBPMoodChange = 3;
                }
                mMood1State = false;
                mMood2State = false;
                mMood3State = !mMood3State;
                mMood4State = false;
                mMood5State = false;
                selectMoodToDraw(canvas, mBPMoodChange);
                ChangeDataBaseDataMood();
            } else if (move_startx >= 452 && move_startx <= 522 && move_starty >= 105 && move_starty <= 175) {
                if (mMood4State) {
                    mBPMoodChange = 0;
                } else {
                    mBPMoodChange = 4;
                }
                mMood1State = false;
                mMood2State = false;
                mMood3State = false;
                mMood4State = !mMood4State;
                mMood5State = false;
                selectMoodToDraw(canvas, mBPMoodChange);
                ChangeDataBaseDataMood();
            } else if (move_startx >= 580 && move_startx <= 650 && move_starty >= 105 && move_starty <= 175) {
                if (mMood5State) {
                    mBPMoodChange = 0;
                } else {
                    mBPMoodChange = 5;
                }
                mMood1State = false;
                mMood2State = false;
                mMood3State = false;
                mMood4State = false;
                mMood5State = !mMood5State;
                selectMoodToDraw(canvas, mBPMoodChange);
                ChangeDataBaseDataMood();
            } else {
                // A redraw with no press inside a box re-derives the flags from mBPMoodChange; for
                // 0 the switch changes nothing, and the default case of selectMoodToDraw draws
                // every icon unselected.
                switch (mBPMoodChange) {
                    case 1:
                        mMood1State = true;
                        mMood2State = false;
                        mMood3State = false;
                        mMood4State = false;
                        mMood5State = false;
                        break;
                    case 2:
                        mMood1State = false;
                        mMood2State = true;
                        mMood3State = false;
                        mMood4State = false;
                        mMood5State = false;
                        break;
                    case 3:
                        mMood1State = false;
                        mMood2State = false;
                        mMood3State = true;
                        mMood4State = false;
                        mMood5State = false;
                        break;
                    case 4:
                        mMood1State = false;
                        mMood2State = false;
                        mMood3State = false;
                        mMood4State = true;
                        mMood5State = false;
                        break;
                    case 5:
                        mMood1State = false;
                        mMood2State = false;
                        mMood3State = false;
                        mMood4State = false;
                        mMood5State = true;
                        break;
                }
                selectMoodToDraw(canvas, mBPMoodChange);

                // This path also calls the database update, so every redraw after the first touch
                // writes the current mood again.
                ChangeDataBaseDataMood();
            }
        } else {
            LogUtils.i(TAG, "drawmood------>mBPMood = " + mBPMood);
            // Before any touch, the stored mood sets its own flag to true, leaving the others as
            // they are, and is drawn; values outside 1 to 5 show all icons unselected.
            if (mBPMood == 1) {
                mMood1State = true;
                selectMoodToDraw(canvas, mBPMood);
            } else if (mBPMood == 2) {
                mMood2State = true;
                selectMoodToDraw(canvas, mBPMood);
            } else if (mBPMood == 3) {
                mMood3State = true;
                selectMoodToDraw(canvas, mBPMood);
            } else if (mBPMood == 4) {
                mMood4State = true;
                selectMoodToDraw(canvas, mBPMood);
            } else if (mBPMood == 5) {
                mMood5State = true;
                selectMoodToDraw(canvas, mBPMood);
            } else {
                canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
                canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
                canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
                canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
                canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);
            }
        }
        // Clearing the press point means the next redraw, whatever triggers it, is treated as a
        // press outside every icon.
        move_startx = 0;
        move_starty = 0;
        move_stopx = 0;
        move_stopy = 0;
        canvas.restore();
    }


    /**
     * Draws icon isMood selected and the other four unselected, but only when that icon's flag is
     * also true; otherwise, and for any value outside 1 to 5, it draws all five unselected. E.g.
     * isMood 2 with mMood2State true puts mBitMood2 at x 197.
     */
    private void selectMoodToDraw(Canvas canvas, int isMood) {
        switch (isMood) {
            case 1:
                if (mMood1State) {
                    canvas.drawBitmap(mBitMood1, rRect.left + 69, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);

                } else {
                    drawNull(canvas);
                }
                break;
            case 2:
                if (mMood2State) {
                    canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood2, rRect.left + 197, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);
                } else {
                    drawNull(canvas);
                }
                break;
            case 3:
                if (mMood3State) {
                    canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood3, rRect.left + 327, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);
                } else {
                    drawNull(canvas);
                }
                break;
            case 4:
                if (mMood4State) {
                    canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood4, rRect.left + 452, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);
                } else {
                    drawNull(canvas);
                }
                break;
            case 5:
                if (mMood5State) {
                    canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
                    canvas.drawBitmap(mBitMood5, rRect.left + 580, rRect.top + 105, null);
                } else {
                    drawNull(canvas);
                }
                break;
            default:
                drawNull(canvas);
                break;
        }
    }

    /**
     * Draws all five icons unselected at their fixed x positions, on the row at y = 105.
     */
    private void drawNull(Canvas canvas) {
        canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top + 105, null);
        canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top + 105, null);
        canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top + 105, null);
        canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top + 105, null);
        canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top + 105, null);

    }

    /**
     * 方法用途：点击屏幕，获取绘制详细信息<br>
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Raw pixels are divided by the ratios to give design units, the inverse of the canvas
        // scale, e.g. x 540 on a 1080-wide screen becomes 360.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                move_startx = e.getX() / mRatiox;
                move_starty = e.getY() / mRatioy;
                break;
            case MotionEvent.ACTION_UP:
                move_stopx = e.getX() / mRatiox;
                move_stopy = e.getY() / mRatioy;
                // A redraw is requested only when press and release fall inside the same icon's
                // 70x70 box; a press in one box and a release outside it or in another box
                // triggers nothing.
                if ((move_startx >= 69 && move_startx <= 139) && (move_starty >= 105 && move_starty <= 175)
                        && (move_stopx >= 69 && move_stopx <= 139) && (move_stopy >= 105 && move_stopy <= 175)) {
                    invalidate();
                } else if ((move_startx >= 197 && move_startx <= 267) && (move_starty >= 105 && move_starty <= 175)
                        && (move_stopx >= 197 && move_stopx <= 267) && (move_stopy >= 105 && move_stopy <= 175)) {
                    invalidate();
                } else if ((move_startx >= 327 && move_startx <= 397) && (move_starty >= 105 && move_starty <= 175)
                        && (move_stopx >= 327 && move_stopx <= 397) && (move_stopy >= 105 && move_stopy <= 175)) {
                    invalidate();
                } else if ((move_startx >= 452 && move_startx <= 522) && (move_starty >= 105 && move_starty <= 175)
                        && (move_stopx >= 452 && move_stopx <= 522) && (move_stopy >= 105 && move_stopy <= 175)) {
                    invalidate();
                } else if ((move_startx >= 580 && move_startx <= 650) && (move_starty >= 105 && move_starty <= 175)
                        && (move_stopx >= 580 && move_stopx <= 650) && (move_stopy >= 105 && move_stopy <= 175)) {
                    invalidate();
                }
                break;
        }
        // Set for every event type, including moves; the return value, taken from
        // BPResultActivity, tells the framework whether this listener consumed the event.
        mISTouch = true;
        return BPResultActivity.getOnTouchEvent();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Recycles each decoded bitmap once and nulls the field; drawing still works afterwards
        // because initMood decodes fresh bitmaps at the start of every onDraw.
        if (mBitMood1 != null && !mBitMood1.isRecycled()) {
            mBitMood1.recycle();
        }
        mBitMood1 = null;
        if (mBitMood2 != null && !mBitMood2.isRecycled()) {
            mBitMood2.recycle();
        }
        mBitMood2 = null;
        if (mBitMood3 != null && !mBitMood3.isRecycled()) {
            mBitMood3.recycle();
        }
        mBitMood3 = null;
        if (mBitMood4 != null && !mBitMood4.isRecycled()) {
            mBitMood4.recycle();
        }
        mBitMood4 = null;
        if (mBitMood5 != null && !mBitMood5.isRecycled()) {
            mBitMood5.recycle();
        }
        mBitMood5 = null;

        if (mBitMood1_un != null && !mBitMood1_un.isRecycled()) {
            mBitMood1_un.recycle();
        }
        mBitMood1_un = null;
        if (mBitMood2_un != null && !mBitMood2_un.isRecycled()) {
            mBitMood2_un.recycle();
        }
        mBitMood2_un = null;
        if (mBitMood3_un != null && !mBitMood3_un.isRecycled()) {
            mBitMood3_un.recycle();
        }
        mBitMood3_un = null;
        if (mBitMood4_un != null && !mBitMood4_un.isRecycled()) {
            mBitMood4_un.recycle();
        }
        mBitMood4_un = null;
        if (mBitMood5_un != null && !mBitMood5_un.isRecycled()) {
            mBitMood5_un.recycle();
        }
        mBitMood5_un = null;
        // Resetting the offline flag lets database writes go ahead again once a record that sets
        // mData is supplied.
        mIsOffline = "";
    }
}
