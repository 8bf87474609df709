/*
 * Feeds a list view with one timeline row per Data_TB_AM3S record, reusing a tagged row when one
 * is passed in. getView hands the record and its date to TimeLine_AM_View_V2, hands only the date
 * to TimeLine_AM_View_Swim, and redraws both views. It then sets the day header by comparing each
 * row's formatted date with the row above and sets the time label. Last, it queries the database
 * for that date's swim total to decide whether the swim section shows.
 */
package com.ellelor.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.timeline.view.TimeLine_AM_View_Swim;
import com.ellelor.timeline.view.TimeLine_AM_View_V2;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;

public class DateAdapter_AM_V2 extends BaseAdapter {
	private String TAG = "DateAdapter_AM_V2";
	public DateAdapter_AM_V2(Context context, ArrayList<Data_TB_AM3S> list) {
		this.mContext = context;
		this.mList_AM = list;
	}
	
	/**
	 * Replaces the list without notifying observers, so the list view picks up the new rows only
	 * after notifyDataSetChanged is called on this adapter.
	 */
	public void setList(ArrayList<Data_TB_AM3S> list) {
		mList_AM = list;
	}

	private Context mContext;
	private ArrayList<Data_TB_AM3S> mList_AM;
	/**
	 * Holds the swim total of the row most recently bound; each getView overwrites it, so it says
	 * nothing about the other rows.
	 */
	private int swimTime;

	@Override
	public int getCount() {
		return (null == mList_AM) ? 0 : mList_AM.size();
	}

	@Override
	public Object getItem(int position) {
		return (null == mList_AM) ? null : mList_AM.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This holder is discarded when a recycled row is passed in, and the one stored in that
		// row's tag is used instead.
		ViewHolder viewholder = new ViewHolder();
		Log.i(TAG, "position = "+position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_timeline_am_v2, parent,false);

			viewholder.rlSwim = (RelativeLayout) convertView.findViewById(R.id.rl_content_swim);
			viewholder.timeLine_AM_View_V2 = (TimeLine_AM_View_V2) convertView.findViewById(R.id.timeLine_AM_View);
			viewholder.timeLine_AM_View_Swim = (TimeLine_AM_View_Swim) convertView.findViewById(R.id.timeLine_AM_Swim);

			viewholder.title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
			viewholder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			viewholder.rl_content_right = (RelativeLayout) convertView.findViewById(R.id.rl_content_right);
			viewholder.date = (TextView) convertView.findViewById(R.id.txt_date_time);
			viewholder.time = (TextView) convertView.findViewById(R.id.txt_time);
			viewholder.date.setTypeface(AppsDeviceParameters.typeFace);
			viewholder.time.setTypeface(AppsDeviceParameters.typeFace);
			viewholder.rlView = (RelativeLayout) convertView.findViewById(R.id.result3);

			// Tagging the holder lets later calls that receive this row skip both inflation and
			// the findViewById lookups.
			convertView.setTag(viewholder);
		}
		else viewholder = (ViewHolder) convertView.getTag();

		LogUtils.i("position:"+position+"--"+mList_AM.get(position).getSteps());
		// Invalidate asks both views to redraw once their data is replaced, which matters when the
		// row was recycled from another position.
		viewholder.timeLine_AM_View_V2.getAMData(mList_AM.get(position), mList_AM.get(position).getDate());
		viewholder.timeLine_AM_View_Swim.getAMData(mList_AM.get(position).getDate());
		viewholder.timeLine_AM_View_V2.invalidate();
		viewholder.timeLine_AM_View_Swim.invalidate();
		
		// The date header is shown only for the first item of each day
		if (position == 0) {
			// Row 0 has no predecessor, so its header is always visible and shows its own day
			// label.
			String str_date_this = PublicMethod.TS2String(mList_AM.get(position).getDate());
			viewholder.title.setVisibility(View.VISIBLE);
			viewholder.date.setText(PublicMethod.getDefaultTimerStr(mContext,
					str_date_this, 1));
		} else {
			String str_date_this = PublicMethod.getDefaultTimerStr(mContext,
					PublicMethod.TS2String(mList_AM.get(position).getDate()), 1);
			String str_date_last = PublicMethod.getDefaultTimerStr(mContext,
					PublicMethod.TS2String(mList_AM.get(position-1).getDate()), 1);
			Log.i(TAG, "str_date_this=="+str_date_this);
			Log.i(TAG, "str_date_last=="+str_date_last);
			// Header text is set only in the visible branches; a recycled row hidden here keeps
			// its old text, which is not seen while the header is GONE.
			if (str_date_this.equals(str_date_last)) {
				viewholder.title.setVisibility(View.GONE);
			} else {
				String timeString = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(position).getDate()), 1);
				viewholder.title.setVisibility(View.VISIBLE);
				viewholder.date.setText(timeString);
			}
		}

		viewholder.time.setText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(position).getDate()), 2));
		
		// The swim row is hidden when there is no swim time for this date
		DataBaseTools tools = new DataBaseTools(mContext);
		GetAM3SData data_controller = new GetAM3SData(tools);
		swimTime = data_controller.getSwimTotalTime(mList_AM.get(position).getDate());
		// Both branches set visibility, so a recycled row never keeps the previous row's swim
		// state; for example, a total of 0 hides the section, and any other value shows it.
		if(swimTime==0)viewholder.rlSwim.setVisibility(View.GONE);
		else viewholder.rlSwim.setVisibility(View.VISIBLE);
		return convertView;
	}

	public static class ViewHolder {
		TimeLine_AM_View_V2 timeLine_AM_View_V2;
		TimeLine_AM_View_Swim timeLine_AM_View_Swim;

		RelativeLayout title;
		RelativeLayout rl_content;
		RelativeLayout rl_content_right;
		RelativeLayout rlSwim;

		TextView date;
		TextView time;
		RelativeLayout rlView;
	}

}
