/*
 * Shows a row of five mood icons for one stored measurement result and lets the user pick or clear
 * a mood by tapping. Everything is laid out on a 720x1280 reference rectangle and scaled to the
 * screen size from AppsDeviceParameters in onMeasure. Touch positions are divided by the same
 * ratios, so hit tests use reference units. A caller first passes in a record through
 * getDataId_mood or getDataId_moodOffline, which sets the mood and asks for a redraw. onTouch
 * records a tap, and the next onDraw, through drawmood, turns it into a new selection, redraws the
 * icons and stores the mood via ChangeDataBaseDataMood.
 */
package com.ellelor.result.bp;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

public class BP_Mood_View extends View implements View.OnTouchListener {
	
	/**
	 * Scale factors from the 720x1280 reference rectangle rRect to the screen, set in onMeasure;
	 * on a 1080-pixel-wide screen mRatiox is 1080 / 720 = 1.5. They stay 0 until the first measure
	 * pass.
	 */
	private float mRatiox = 0;
	private float mRatioy = 0;
	
	Data_TB_BPMeasureResult mData;
	/**
	 * Mood read from the record and used for drawing until the first touch; 0 or any value outside
	 * 1..5 shows no icon selected.
	 */
	private int mBPMood;
	
    /**
     * Working selection changed by taps, where 0 means cleared; this is the value written to the
     * database.
     */
    private int mBPMoodChange;
    
	private Bitmap mBitMood1;
	private Bitmap mBitMood1_un;
	private Bitmap mBitMood2;
	private Bitmap mBitMood2_un;
	private Bitmap mBitMood3;
	private Bitmap mBitMood3_un;
	private Bitmap mBitMood4;
	private Bitmap mBitMood4_un;
	private Bitmap mBitMood5;
	private Bitmap mBitMood5_un;
	
	private String mDataId;
	/**
	 * Reference design area that every drawing and hit-test coordinate is expressed in.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	
	private DataBaseTools db;
	
	/**
	 * Set on any touch event and never cleared here, so every later draw goes through the touch
	 * branch of drawmood.
	 */
	private boolean mISTouch = false;
	/**
	 * Press and release positions in reference units; drawmood resets them to 0 after each draw,
	 * so a tap is acted on by one draw only.
	 */
	private float move_startx = 0,move_starty = 0,move_stopx = 0,move_stopy = 0;
	private String TAG = "BP_Mood_View";
	/**
	 * The string "true" here stops database writes; set by getDataId_moodOffline and reset to
	 * empty in destroyDrawingCache.
	 */
	private String mIsOffline = "";
	
	/**
	 * Which icon is currently selected; a tap on the selected icon clears its flag, and a tap on
	 * another icon sets that flag and clears the rest.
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
	 * Only this constructor creates the database helper and registers the touch listener; Android
	 * uses it when inflating the view from a layout.
	 */
	public BP_Mood_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		db = new DataBaseTools(context);
		setOnTouchListener(this);
	}

	public BP_Mood_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bitmaps are decoded again on every draw, so they exist even after destroyDrawingCache
		// has recycled them.
		initMood(canvas);
		
		drawtittle(canvas);
		
		drawdescripe(canvas);
		
		drawmood(canvas);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always takes the full screen size; the ratios
		// scale every later draw and convert touch points.
		mRatiox = (float) AppsDeviceParameters.screenWidth
				/ rRect.width();
		mRatioy = (float) AppsDeviceParameters.screenHeigh
				/ rRect.height();
		setMeasuredDimension(AppsDeviceParameters.screenWidth, AppsDeviceParameters.screenHeigh);
	}
	
	
	/**
	 * Keeps the record in mData for later updates and inserts, copies its mood into both the
	 * original and the working value, and requests a redraw.
	 */
	public void getDataId_mood(Data_TB_BPMeasureResult d){
		mData = d;
		mBPMood = d.getBpMood();
		mBPMoodChange = mBPMood;
		mDataId = d.getBpDataID();
		invalidate();
	}
	
	
	/**
	 * Offline variant: it does not set mData, and a state of "true" makes ChangeDataBaseDataMood
	 * skip writing.
	 */
	public void getDataId_moodOffline(Data_TB_BPOffLineResult d, String state){
		
		mBPMood = d.getBpoffline_bpMood();
		mBPMoodChange = mBPMood;
		mIsOffline = state;
		mDataId = d.getBpoffline_bpDataID();
		
		invalidate();
		
	}
	
	
	private void ChangeDataBaseDataMood(){
		// Timestamp in seconds, stored as lastChangeTime in both tables.
		long time = System.currentTimeMillis() / 1000l;
		
		// offline results are not written to the database
		if(null != mIsOffline){
			if(mIsOffline.equals("true")){
				return;
			}
		}
		// mData is needed both for the fallback insert and for the measure date sent to the
		// handler.
		if (mData == null) {
			return;
		}
		
		// Single quotes in the user name and data id are doubled so they stay inside the SQL
		// string literals of the where clause. The second table and the handler are touched only
		// when this update reports success.
		if (db
				.updateData(
						"TB_BPResult",
						"iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''")
								+ "' and bpDataID = '"
								+ mDataId
										.replace("'", "''") + "' ",
						"bpMood= " + mBPMoodChange + " ,"
								+ "lastChangeTime= "
								+ time + " ")) {
			// Looks for the record's row in TB_BPResult_up; if one exists it is updated, otherwise
			// the whole record with the new mood and time is inserted there.
			Cursor cTB_BPResult_up = db
					.selectData(
							"TB_BPResult_up",
							null,
							"iHealthCloud = '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''")
									+ "' and bpDataID = '"
									+ mDataId
											.replace("'", "''")
									+ "' ");
			if (cTB_BPResult_up != null
					&& cTB_BPResult_up.getCount() > 0) {
				db.updateData(
						"TB_BPResult_up",
						"iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''")
								+ "' and bpDataID = '"
								+ mDataId
										.replace("'", "''") + "' ",
						"bpMood= " + mBPMoodChange + " ,"
								+ "lastChangeTime= "
								+ time + " ").booleanValue();
				cTB_BPResult_up.close();
			} else {
				// mData itself is changed so the inserted copy carries the new mood and timestamp.
				mData.setBpMood(mBPMoodChange);
				long newtime = time;
				mData.setLastChangeTime(newtime);
				db.addData("TB_BPResult_up", mData).booleanValue();
			}
			// The change is forwarded only when the logged-in name in preferences matches the
			// current user, as message code 2 carrying the measure date and the mood as text.
			String user = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
			if(user.equals(AppsDeviceParameters.CurrentUser_Name)){
				Bundle b = new Bundle();
				b.putLong("startTime", mData.getBpMeasureDate());
				b.putString("note", mBPMoodChange + "");
				
				Message msg = new Message();
				msg.what = 2;
				msg.setData(b);
				AppsDeviceParameters.shealthHandler.sendMessage(msg);
				
			}
		}
	}

	private void drawdescripe(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		Paint mpaintDescripe = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaintDescripe.setTypeface(AppsDeviceParameters.typeFace);
		
		mpaintDescripe.setTextAlign(Paint.Align.CENTER);
		mpaintDescripe.setColor(Color.parseColor("#999999"));

		// shrink the text for longer descriptions
		if(getResources().getString(R.string.BPResult_mooddescripe).length() >= 51){
			if(getResources().getString(R.string.BPResult_mooddescripe).length() >= 70){
				mpaintDescripe.setTextSize(18);
			}else{
				mpaintDescripe.setTextSize(20);
			}
		}else{
			mpaintDescripe.setTextSize(26);
		}

			canvas.drawText(
					getResources().getString(R.string.BPResult_mooddescripe),
					360,
					rRect.top + 246, mpaintDescripe);
			
		canvas.restore();
	}

	private void drawtittle(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		Paint mpaintTittle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaintTittle.setColor(Color.parseColor("#999999"));
		mpaintTittle.setTextAlign(Paint.Align.LEFT);
		mpaintTittle.setTypeface(Typeface.DEFAULT);
		
		mpaintTittle.setStyle(Paint.Style.FILL_AND_STROKE);

		mpaintTittle.setTypeface(AppsDeviceParameters.typeFace);
		mpaintTittle.setTextSize(34);

		// Title sits at 42,70 in reference units, scaled with the canvas.
		canvas.drawText(
				getResources().getString(R.string.bpresults_Moodtitle),
				rRect.left + 42, rRect.top + 70, mpaintTittle);

		// The same paint is reused for a 10-unit-wide light line along the top edge, so the line
		// is drawn after the text to keep the title gray.
		mpaintTittle.setStrokeWidth(10);
		mpaintTittle.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, mpaintTittle);

		canvas.restore();
	}
	
	private void initMood(Canvas canvas){
		mBitMood1_un = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood1_un);
		mBitMood1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood1);

		mBitMood2_un = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood2_un);
		mBitMood2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood2);

		mBitMood3_un = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood3_un);
		mBitMood3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood3);
		
		mBitMood4_un = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood4_un);
		mBitMood4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood4);

		mBitMood5_un = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood5_un);
		mBitMood5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bpresultmood5);
	}
	
	
	private void drawmood(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		if (mISTouch) {
			// Hit boxes are 70 reference units wide starting at x 69, 197, 327, 452 and 580, where
			// the icons are drawn. For example, with mRatiox 1.5 a press at x 150 pixels maps to
			// 100 and lands in the first box.
			if (move_startx >= 69 && move_startx <= 139
					&& move_starty >= 105 && move_starty <= 175) {

				// Tapping the selected icon clears the mood to 0, and tapping an unselected one
				// selects it. The flag flips only after this test, so the test reads the old
				// state.
				if (mMood1State) {
					mBPMoodChange = 0;
				} else {
					mBPMoodChange = 1;
				}
				mMood1State = mMood1State ? false : true;
				mMood2State = false;
				mMood3State = false;
				mMood4State = false;
				mMood5State = false;

				selectMoodToDraw(canvas, mBPMoodChange);

				// Each handled tap stores the new mood at once.
				ChangeDataBaseDataMood();
			}
			else if (move_startx >= 197 && move_startx <= 267
					&& move_starty >= 105 && move_starty <= 210) {
				
				if (mMood2State) {
					mBPMoodChange = 0;
				} else {
					mBPMoodChange = 2;
				}
				mMood1State = false;
				mMood2State = mMood2State ? false : true;
				mMood3State = false;
				mMood4State = false;
				mMood5State = false;

				selectMoodToDraw(canvas, mBPMoodChange);

				ChangeDataBaseDataMood();
				
			}
			else if (move_startx >= 327 && move_startx <= 397
					&& move_starty >= 105 && move_starty <= 175) {
				
				if (mMood3State) {
					mBPMoodChange = 0;
				} else {
					mBPMoodChange = 3;
				}
				mMood1State = false;
				mMood2State = false;
				mMood3State = mMood3State ? false : true;
				mMood4State = false;
				mMood5State = false;

				selectMoodToDraw(canvas, mBPMoodChange);

				ChangeDataBaseDataMood();
				
			}
			else if (move_startx >= 452 && move_startx <= 522
					&& move_starty >= 105 && move_starty <= 175) {
				
				if (mMood4State) {
					mBPMoodChange = 0;
				} else {
					mBPMoodChange = 4;
				}
				mMood1State = false;
				mMood2State = false;
				mMood3State = false;
				mMood4State = mMood4State ? false : true;
				mMood5State = false;

				selectMoodToDraw(canvas, mBPMoodChange);

				ChangeDataBaseDataMood();
				
			}
			else if (move_startx >= 580 && move_startx <= 650
					&& move_starty >= 105 && move_starty <= 175) {
				
				if (mMood5State) {
					mBPMoodChange = 0;
				} else {
					mBPMoodChange = 5;
				}
				mMood1State = false;
				mMood2State = false;
				mMood3State = false;
				mMood4State = false;
				mMood5State = mMood5State ? false : true;
				
				selectMoodToDraw(canvas, mBPMoodChange);
				
				ChangeDataBaseDataMood();
				
			}
			else {

				// Reached by any draw without a press inside a box, including every draw after the
				// first touch once the coordinates were reset. The flags are rebuilt from
				// mBPMoodChange, the icons are redrawn, and the mood is written again.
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

				ChangeDataBaseDataMood();
			
			}
			
		} else {

			// Before any touch, the mood loaded from the record decides which icon is highlighted;
			// flags are only set here, never cleared.
			Log.i(TAG, "drawmood------>mBPMood = " + mBPMood);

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
				canvas.drawBitmap(mBitMood1_un, rRect.left + 69,
						rRect.top + 105, null);
				canvas.drawBitmap(mBitMood2_un, rRect.left + 197,
						rRect.top + 105, null);
				canvas.drawBitmap(mBitMood3_un, rRect.left + 327,
						rRect.top + 105, null);
				canvas.drawBitmap(mBitMood4_un, rRect.left + 452,
						rRect.top + 105, null);
				canvas.drawBitmap(mBitMood5_un, rRect.left + 580,
						rRect.top + 105, null);
			}

		}

		// Clearing the positions makes the next draw without a new press fall into the else branch
		// instead of repeating the toggle.
		move_startx = 0;
		move_starty = 0;
		move_stopx = 0;
		move_stopy = 0;
		
		canvas.restore();
	}

	/**
	 * Draws the highlighted icon for bpmood only if its flag is set, with the other four
	 * unselected. A cleared flag or a mood outside 1..5 draws all five unselected via drawNull.
	 */
	private void selectMoodToDraw(Canvas canvas, int bpmood) {
		
		switch (bpmood) {
		case 1:
			if (mMood1State) {
				canvas.drawBitmap(mBitMood1, rRect.left + 69, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top
						+ 105, null);
				
			} else {
				
				drawNull(canvas);
				
			}
			break;

		case 2:
			if (mMood2State) {
				canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood2, rRect.left + 197, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top
						+ 105, null);
			} else {
				
				drawNull(canvas);
				
			}

			break;

		case 3:

			if (mMood3State) {
				canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood3, rRect.left + 327, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top
						+ 105, null);
				
			} else {
				drawNull(canvas);
			}

			break;

		case 4:

			if (mMood4State) {
				canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood4, rRect.left + 452, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top
						+ 105, null);
				
			} else {
				drawNull(canvas);
			}

			break;

		case 5:
			if (mMood5State) {
				canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top
						+ 105, null);
				canvas.drawBitmap(mBitMood5, rRect.left + 580, rRect.top
						+ 105, null);
				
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
	 * All five icons in their unselected form at the shared positions.
	 */
	private void drawNull(Canvas canvas){
			canvas.drawBitmap(mBitMood1_un, rRect.left + 69, rRect.top
					+ 105, null);
			canvas.drawBitmap(mBitMood2_un, rRect.left + 197, rRect.top
					+ 105, null);
			canvas.drawBitmap(mBitMood3_un, rRect.left + 327, rRect.top
					+ 105, null);
			canvas.drawBitmap(mBitMood4_un, rRect.left + 452, rRect.top
					+ 105, null);
			canvas.drawBitmap(mBitMood5_un, rRect.left + 580, rRect.top
					+ 105, null);
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The press is remembered on down and compared with the release on up; other actions
		// change no positions.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX() / mRatiox;
			move_starty = event.getY() / mRatioy;

			break;
		case MotionEvent.ACTION_UP:
			// Converted to reference units like the press, so both can be tested against the fixed
			// layout numbers.
			move_stopx = event.getX() / mRatiox;
			move_stopy = event.getY() / mRatioy;
			
			// redraw only when press and release land on the same mood icon
			if ((move_startx >= 69 && move_startx <= 139
					&& move_starty >= 105 && move_starty <= 175
					&& move_stopx >= 69 && move_stopx <= 139
					&& move_stopy >= 105 && move_stopy <= 175)
					|| (move_startx >= 197 && move_startx <= 267
							&& move_starty >= 105 && move_starty <= 175
							&& move_stopx >= 197 && move_stopx <= 267
							&& move_stopy >= 105 && move_stopy <= 175)
					|| (move_startx >= 327 && move_startx <= 397
							&& move_starty >= 105 && move_starty <= 175
							&& move_stopx >= 327 && move_stopx <= 397
							&& move_stopy >= 105 && move_stopy <= 175)
					|| (move_startx >= 452 && move_startx <= 522
							&& move_starty >= 105 && move_starty <= 175
							&& move_stopx >= 452 && move_stopx <= 522
							&& move_stopy >= 105 && move_stopy <= 175)
					|| (move_startx >= 580 && move_startx <= 650
							&& move_starty >= 105 && move_starty <= 175
							&& move_stopx >= 580 && move_stopx <= 650
							&& move_stopy >= 105 && move_stopy <= 175)) {
				// The redraw is what applies the tap: drawmood reads the press position and
				// updates the mood.
				invalidate();
			}
			
			break;
		}
		// Set for every action, including moves and cancels.
		mISTouch = true;
		// The return value, taken from BP_Result_ActV2, decides whether Android treats the event
		// as consumed.
		return BP_Result_ActV2.getOnTouchEvent();
	}
	
	
	/**
	 * Recycles all ten bitmaps and nulls them; the next onDraw decodes fresh ones through
	 * initMood. Clearing mIsOffline lets a later online record be written again.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (mBitMood1 != null) {
			if (!mBitMood1.isRecycled())
				mBitMood1.recycle();
		}
		mBitMood1 = null;
		
		if (mBitMood2 != null) {
			if (!mBitMood2.isRecycled())
				mBitMood2.recycle();
		}
		mBitMood2 = null;
		
		if (mBitMood3 != null) {
			if (!mBitMood3.isRecycled())
				mBitMood3.recycle();
		}
		mBitMood3 = null;
		
		if (mBitMood4 != null) {
			if (!mBitMood4.isRecycled())
				mBitMood4.recycle();
		}
		mBitMood4 = null;
		
		if (mBitMood5 != null) {
			if (!mBitMood5.isRecycled())
				mBitMood5.recycle();
		}
		mBitMood5 = null;
		
		if (mBitMood1_un != null) {
			if (!mBitMood1_un.isRecycled())
				mBitMood1_un.recycle();
		}
		mBitMood1_un = null;
		
		if (mBitMood2_un != null) {
			if (!mBitMood2_un.isRecycled())
				mBitMood2_un.recycle();
		}
		mBitMood2_un = null;
		
		if (mBitMood3_un != null) {
			if (!mBitMood3_un.isRecycled())
				mBitMood3_un.recycle();
		}
		mBitMood3_un = null;
		
		if (mBitMood4_un != null) {
			if (!mBitMood4_un.isRecycled())
				mBitMood4_un.recycle();
		}
		mBitMood4_un = null;

		if (mBitMood5_un != null) {
			if (!mBitMood5_un.isRecycled())
				mBitMood5_un.recycle();
		}
		mBitMood5_un = null;
		
		
		mIsOffline = "";
		
	}

}
