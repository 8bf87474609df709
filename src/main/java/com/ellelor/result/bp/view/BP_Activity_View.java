/*
 * Draws a row of five selectable activity icons under a title and a description, lets a tap pick
 * or clear one, and saves the pick for a result record. A loader method stores the record's value
 * and requests a redraw. onTouch turns a tap into design-space coordinates and requests a redraw
 * only when the tap lands inside one icon. onDraw then decodes the icons and draws the row. Its
 * drawmood step reads the stored tap, updates the selection and calls ChangeDataBaseDataMood to
 * write the change through BPDataBaseUtils. onTouch and drawmood share the tap coordinates and the
 * mISTouch flag, and onMeasure must run before drawing or touch handling because it sets the scale
 * ratios.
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
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

/**
 * All drawing and hit-testing use the fixed 720 by 1280 design space held in rRect, which is
 * scaled to the screen by the ratios computed in onMeasure.
 */
public class BP_Activity_View extends View implements View.OnTouchListener{

    /**
     * Activity value read from the loaded record. drawmood shows it only until the first touch
     * event; after that, mBPActivityChange takes over.
     */
    private int mBPActivity;
    /**
     * The value chosen by the last tap, or the loaded value before any tap, 0 for none or 1..5. It starts at 0 and is what
     * ChangeDataBaseDataMood writes.
     */
    private int mBPActivityChange;
    /**
     * Selected and unselected (_un) icon for each of the five slots. Each stays null until
     * initActivity decodes it during onDraw.
     */
    private Bitmap mBitActivity1, mBitActivity1_un;
    private Bitmap mBitActivity2, mBitActivity2_un;
    private Bitmap mBitActivity3, mBitActivity3_un;
    private Bitmap mBitActivity4, mBitActivity4_un;
    private Bitmap mBitActivity5, mBitActivity5_un;
    private String mDataId;


    /**
     * Screen pixels per design unit on each axis, set in onMeasure. Drawing scales by these
     * ratios, and onTouch divides by them.
     */
    private float mRatiox = 0;
    private float mRatioy = 0;
    /**
     * Design space of 720 by 1280 units. Its left and top are 0, so rRect.left + 76 is simply x
     * 76.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);


    /**
     * Becomes true on the first touch event of any kind and is never reset. This switches drawmood
     * from showing the loaded value to handling taps.
     */
    private boolean mISTouch = false;
    /**
     * Design-space point of the last ACTION_DOWN. drawmood reads it as the tap position and sets
     * it back to 0 after each draw.
     */
    private float mMove_startx = 0;
    private float mMove_starty = 0;
    /**
     * Design-space point of ACTION_UP, used only in onTouch to require that the finger lifts
     * inside the same icon box it went down in.
     */
    private float mMove_stopx = 0;
    private float mMove_stopy = 0;

    private String TAG = "BP_Activity_View";

    public BP_Activity_View(Context context) {
        super(context);
    }


    /**
     * Only this constructor, which layout inflation calls, turns on drawing and registers the view
     * as its own touch listener; the other two constructors do neither.
     */
    public BP_Activity_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.setOnTouchListener(this);
      }

    public BP_Activity_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Online record that ChangeDataBaseDataMood edits in place. Only getDataId_activity sets it.
     */
    TBBPResult mData;
    /**
     * Offline flag passed in with an offline record. ChangeDataBaseDataMood skips its writes only
     * when this equals "true"; the default "" lets the writes run.
     */
    private String mIsOffline = "";
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmaps are decoded first because drawmood draws them. Each of the other three calls
        // scales into design space and restores the canvas on its own.
        initActivity(canvas);
        drawtittle(canvas);
        drawmood(canvas);
        drawdescripe(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ratios map the 720 by 1280 design space onto the screen. On a 1080 by 1920 screen
        // both are 1.5, so a tap at x 330 px becomes 220 units, which is inside the second icon
        // box.
        mRatiox = (float) AppsDeviceParameters.screenWidth / rRect.width();
        mRatioy = (float) AppsDeviceParameters.screenHeigh / rRect.height();
        // The measured size is forced to the full screen size, whatever specs the parent passed.
        setMeasuredDimension(AppsDeviceParameters.screenWidth,AppsDeviceParameters.screenHeigh);
    }


    /**
     * Loads an online record. The activity goes into both fields, so a redraw after a touch that
     * hits no icon still shows the loaded value.
     */
    public void getDataId_activity(TBBPResult data){
        mData = data;
        mBPActivity = data.getBpActivity();
        mBPActivityChange = mBPActivity;
        mDataId = data.getBpDataID();
        invalidate();
    }


    /**
     * Loads an offline record without setting mData. When isOffLine is "true", taps cause no
     * database write.
     */
    public void getDataId_activityOffline(TBBPOffLineResult data, String isOffLine){

        mBPActivity = data.getBpOfflineActivity();
        mBPActivityChange = mBPActivity;
        mDataId = data.getBpOfflineDataID();
        mIsOffline = isOffLine;
        invalidate();
    }
    /**
     * Saves mBPActivityChange for mDataId. The timestamp is in seconds since the epoch, and single
     * quotes in the id are doubled, as in SQL string escaping, before every call.
     */
    private void ChangeDataBaseDataMood()
    {
        // 数据库中修改相应数据
        BPDataBaseUtils dbutils = BPDataBaseUtils.getDefault();
        long currenttimlong = System.currentTimeMillis() / 1000;
        if (mIsOffline == null || !mIsOffline.equals("true"))
        {
            // The remaining steps run only when this main update returns true.
            if (dbutils.updateBpActivity(currenttimlong, mDataId.replace("'", "''"), mBPActivityChange))
            {
                // If an upload row already exists, it is updated in place. Otherwise mData is
                // stamped with the new value and change time, then converted and added as a new
                // upload row.
                if (dbutils.getBpUpData(mDataId.replace("'", "''")) != null)
                {
                    mData.setBpActivity(mBPActivityChange);
                    dbutils.updateBpUpActivity(currenttimlong, mDataId.replace("'", "''"), mBPActivityChange);
                }
                else
                {
                    
                    mData.setBpActivity(mBPActivityChange);
                    mData.setLastChangeTime(currenttimlong);
                    dbutils.addTBBPResultUp(dbutils.convert(mData));
                }            

                // A message is posted to shealthHandler only when the login name read with
                // Constants.ISLOGIN equals the current user. The message has what 2 and carries
                // the measure date as startTime and the new activity, as a string, as note.
                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name))
                {
                    Bundle bundle = new Bundle();
            
                    bundle.putLong("startTime", mData.getBpMeasureDate());
                    bundle.putString("note", mData.getBpActivity()+"");
                    Message msg = new Message();
                    msg.what = 2;
                    msg.setData(bundle);
                    AppsDeviceParameters.shealthHandler.sendMessage(msg);
                }


            }
        }

    }

    /*
     * 画说明文字
     */
    private void drawdescripe(Canvas canvas) {
        // Draws the description text centered at x 360, the middle of the 720-unit width.
        canvas.save();
        canvas.scale(mRatiox, mRatioy);

       
        Paint paintrect = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintrect.setColor(Color.parseColor("#999999"));
        paintrect.setTextAlign(Paint.Align.CENTER);
        paintrect.setTypeface(AppsDeviceParameters.typeFace);
        // Text size steps down with string length: under 51 characters it is 26, under 70 it is
        // 20, and otherwise 18. For example, a 60-character string gets size 20.
        if (getResources().getString(R.string.BPResult_activitydescripe).length() < 51)
           paintrect.setTextSize(26);
        else if (getResources().getString(R.string.BPResult_activitydescripe).length() < 70) {
            paintrect.setTextSize(20);
        } else {
            paintrect.setTextSize(18);
        }
        paintrect.setTypeface(AppsDeviceParameters.typeFace);
        // In design units, the baseline y is 220 on a 1080 by 2220 screen, 210 on a 1440 by 2368
        // screen, and 248 on any other.
        if (AppsDeviceParameters.screenWidth==1080&&AppsDeviceParameters.screenHeigh==2220) {
            canvas.drawText(getResources().getString(R.string.BPResult_activitydescripe), 360, rRect.top + 220, paintrect);
        }else if (AppsDeviceParameters.screenWidth==1440&&AppsDeviceParameters.screenHeigh==2368) {
            canvas.drawText(getResources().getString(R.string.BPResult_activitydescripe), 360, rRect.top + 210, paintrect);
        }else {
            canvas.drawText(getResources().getString(R.string.BPResult_activitydescripe), 360, rRect.top + 248, paintrect);
        }
        canvas.restore();

    }

    private void drawtittle(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
       
        Paint paintrect_tittle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintrect_tittle.setColor(Color.parseColor("#999999"));
        paintrect_tittle.setTextAlign(Paint.Align.LEFT);
        paintrect_tittle.setTypeface(Typeface.DEFAULT);
        paintrect_tittle.setStyle(Paint.Style.FILL_AND_STROKE);
        paintrect_tittle.setTextSize(34);
        paintrect_tittle.setTypeface(AppsDeviceParameters.typeFace);
        canvas.drawText(getResources().getString(R.string.bpresults_Activitytitle), rRect.left + 42, rRect.top + 75, paintrect_tittle);

        
        // The title's paint is reused for the line. Its stroke width and color change only after
        // the text is drawn, so the title is not affected.
        paintrect_tittle.setStrokeWidth(10);
        paintrect_tittle.setColor(Color.parseColor("#f8f8f8"));
        canvas.drawLine(0, 0, 720, 0, paintrect_tittle);

        canvas.restore();
    }

    /**
     * Marks which slot is shown as selected. The touch branches of drawmood flip the tapped slot's
     * flag and clear the rest, and selectActivityToDraw draws a slot as selected only if its flag
     * is true.
     */
    private boolean mActivity1State = false;
    private boolean mActivity2State = false;
    private boolean mActivity3State = false;
    private boolean mActivity4State = false;
    private boolean mActivity5State = false;

    /**
     * Decodes all ten icons from resources on every draw. The canvas argument is not used.
     */
    private void initActivity(Canvas canvas) {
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
    /**
     * Chooses which icons to draw. Before any touch it shows mBPActivity. After a touch, a tap
     * point inside an icon box toggles that slot and saves it; any other point redraws the current
     * choice and saves it again.
     */
    private void drawmood(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
       
        if (mISTouch) {
            // All hit boxes share y 110 to 170, and each starts at the x where its icon is drawn.
            if (mMove_startx >= 76 && mMove_startx <= 145 && mMove_starty >= 110 && mMove_starty <= 170) {
                // Tapping the selected slot clears the choice to 0, and tapping an unselected slot
                // selects it; in both cases the other four flags are cleared.
                if (mActivity1State)
                {
                    mBPActivityChange = 0;
                    
                }
                else
                {  
                    mBPActivityChange = 1;
                }
                mActivity1State = !mActivity1State;
                mActivity2State = false;
                mActivity3State = false;
                mActivity4State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);// 重绘

                ChangeDataBaseDataMood();

            } else if (mMove_startx >= 209 && mMove_startx <= 272 && mMove_starty >= 110 && mMove_starty <= 170) {
                if (mActivity2State)
                {
                    mBPActivityChange = 0;
                    
                }
                else
                {  
                    mBPActivityChange = 2;
                }
                mActivity1State = false;
                mActivity2State = !mActivity2State;
                mActivity3State = false;
                mActivity4State = false;
                mActivity5State = false;
                selectActivityToDraw(canvas, mBPActivityChange);// 重绘

                ChangeDataBaseDataMood();

            } else if (mMove_startx >= 335 && mMove_startx <= 389 && mMove_starty >= 110 && mMove_starty <= 170) {
                // Example: with slot 3 selected, a tap at (350, 140) sets the value to 0 and the
                // flag to false, so drawNull shows all five slots unselected and 0 is saved.
                // Tapping the same spot again sets 3.
                if (mActivity3State)
                {
                    mBPActivityChange = 0;
                    
                }
                else
                {  
                    mBPActivityChange = 3;
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity3State = !mActivity3State;
                mActivity4State = false;
                mActivity5State = false;
             
                selectActivityToDraw(canvas, mBPActivityChange);
             // 重绘

                ChangeDataBaseDataMood();

            } else if (mMove_startx >= 452 && mMove_startx <= 530 && mMove_starty >= 110 && mMove_starty <= 170) {
                if (mActivity4State)
                {
                    mBPActivityChange = 0;
                    
                }
                else
                {  
                    mBPActivityChange = 4;
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity3State = false;
                mActivity4State = !mActivity4State;
                mActivity5State = false;
               
                selectActivityToDraw(canvas, mBPActivityChange);
                // 重绘

                ChangeDataBaseDataMood();

            } else if (mMove_startx >= 598 && mMove_startx <= 653 && mMove_starty >= 110 && mMove_starty <= 170) {
                if (mActivity5State)
                {
                    mBPActivityChange = 0;
                    
                }
                else
                {  
                    mBPActivityChange = 5;
                }
                mActivity1State = false;
                mActivity2State = false;
                mActivity3State = false;
                mActivity4State = false;
                mActivity5State = !mActivity5State;
                
                selectActivityToDraw(canvas, mBPActivityChange);// 重绘

                ChangeDataBaseDataMood();

            } else {

                // This branch runs when the tap point matches no box: it is (0, 0) after each
                // draw, or the point fell between icons. The flags are rebuilt from
                // mBPActivityChange, and a value of 0 leaves them unchanged.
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
                default:
                    break;
                }

                selectActivityToDraw(canvas, mBPActivityChange);// 重绘

                // This path also calls ChangeDataBaseDataMood, so every such redraw writes the
                // current value again.
                ChangeDataBaseDataMood();

            }

        } else {// 未进行触摸操作时
            
            // Only the matching flag is set to true; the other flags keep their values.
            if (mBPActivity == 1) {
                mActivity1State = true;
                selectActivityToDraw(canvas, mBPActivity);
            } else if (mBPActivity == 2) {
                mActivity2State = true;
                selectActivityToDraw(canvas, mBPActivity);

            } else if (mBPActivity == 3) {
                mActivity3State = true;
                selectActivityToDraw(canvas, mBPActivity);

            } else if (mBPActivity == 4) {
                mActivity4State = true;
                selectActivityToDraw(canvas, mBPActivity);

            } else if (mBPActivity == 5)
            {
                mActivity5State = true;
                selectActivityToDraw(canvas, mBPActivity);
            } else
                drawNull(canvas);

        }

        // Both tap coordinates go back to 0. That point is outside every box, since the lowest box
        // x is 76, so later redraws take the no-hit branch until the next ACTION_DOWN.
        mMove_starty = mMove_startx = mMove_startx = mMove_starty = 0;
        canvas.restore();
    }

    /**
     * Converts the touch to design units. On ACTION_UP it requests a redraw only if both the down
     * point and the up point fall in the same icon box, so a drag out of a box gives no redraw.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
        case MotionEvent.ACTION_DOWN:
            // Dividing by the ratios undoes the canvas scale used for drawing.
            mMove_startx = event.getX() / mRatiox;
            mMove_starty = event.getY() / mRatioy;
            break;
        case MotionEvent.ACTION_MOVE:

            break;
        case MotionEvent.ACTION_UP:

            mMove_stopx = event.getX() / mRatiox;
            mMove_stopy = event.getY() / mRatioy;
            if (mMove_startx >= 76 && mMove_startx <= 145 && mMove_starty >= 110 && mMove_starty <= 170
                    && mMove_stopx >= 76 && mMove_stopx <= 145 && mMove_stopy >= 110 && mMove_stopy <= 170) {
                invalidate();
            } else if (mMove_startx >= 209 && mMove_startx <= 272 && mMove_starty >= 110 && mMove_starty <= 170
                    && mMove_stopx >= 209 && mMove_stopx <= 272 && mMove_stopy >= 110 && mMove_stopy <= 170) {
                invalidate();
            } else if (mMove_startx >= 335 && mMove_startx <= 389 && mMove_starty >= 110 && mMove_starty <= 170
                    && mMove_stopx >= 335 && mMove_stopx <= 389 && mMove_stopy >= 110 && mMove_stopy <= 170) {
                invalidate();
            } else if (mMove_startx >= 452 && mMove_startx <= 530 && mMove_starty >= 110 && mMove_starty <= 170
                    && mMove_stopx >= 452 && mMove_stopx <= 530 && mMove_stopy >= 110 && mMove_stopy <= 170) {
                invalidate();
            } else if (mMove_startx >= 598 && mMove_startx <= 653 && mMove_starty >= 110 && mMove_starty <= 170
                    && mMove_stopx >= 598 && mMove_stopx <= 653 && mMove_stopy >= 110 && mMove_stopy <= 170) {
                invalidate();
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            break;
        }
        // Set after every event, including events that trigger no redraw.
        mISTouch = true;
        // BPResultActivity decides whether the event is consumed. A false result on ACTION_DOWN
        // can stop Android from delivering the rest of the gesture, including ACTION_UP, to this
        // listener.
        return BPResultActivity.getOnTouchEvent();

    }

    /**
     * Draws all five slots with only slot mBPActivity selected, and only if that slot's flag is
     * true. Otherwise, and for 0 or any value outside 1 to 5, drawNull shows all five unselected.
     * The parameter shadows the field of the same name.
     */
    private void selectActivityToDraw(Canvas canvas, int mBPActivity) {
        switch (mBPActivity) {
        case 1:
            if (mActivity1State) {
                canvas.drawBitmap(mBitActivity1, rRect.left + 76, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
                canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
            } else {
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
            } else {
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
            } else {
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
            } else {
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
     * Draws all five icons unselected at their fixed x positions on the row at y 110.
     */
    private void drawNull(Canvas canvas) {
        canvas.drawBitmap(mBitActivity1_un, rRect.left + 76, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity2_un, rRect.left + 209, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity3_un, rRect.left + 335, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity4_un, rRect.left + 452, rRect.top + 110, null);
        canvas.drawBitmap(mBitActivity5_un, rRect.left + 598, rRect.top + 110, null);
    }

}
