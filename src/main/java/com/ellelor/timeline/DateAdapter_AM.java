/*
 * Feeds a list view with one timeline row per Data_TB_AM3S record, in list order. getView inflates
 * item_timeline_am, passes the record and its date to TimeLine_AM_View, and fills a date header
 * and a time label from that date through PublicMethod. The header is shown or hidden by comparing
 * a row's formatted day with the row just above it, so only adjacent same-day records share one
 * header.
 */
package com.ellelor.timeline;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.view.TimeLine_AM_View;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;

public class DateAdapter_AM extends BaseAdapter {
	private String TAG = "DateAdapter_AM";
	/**
	 * Stores the caller's list itself rather than a copy, so the caller's later changes to it show
	 * on the next layout pass once the adapter is notified.
	 */
	public DateAdapter_AM(Context context, ArrayList<Data_TB_AM3S> list) {
		this.mContext = context;
		this.mList_AM = list;
	}

	private Context mContext;
	private ArrayList<Data_TB_AM3S> mList_AM;
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows at all.
		return (null == mList_AM) ? 0 : mList_AM.size();
	}

	@Override
	public Object getItem(int position) {
		return (null == mList_AM) ? null : mList_AM.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an id moves to another record when records are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder and a freshly inflated row are made on every call, and the holder is not
		// stored as a tag, so no child lookups carry over between rows.
		ViewHolder viewholder = new ViewHolder();
		Log.i(TAG, "position = "+position);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_timeline_am, parent, false);
			viewholder.timeLine_AM_View = (TimeLine_AM_View) convertView.findViewById(R.id.timeLine_AM_View);
			viewholder.title = (RelativeLayout) convertView
					.findViewById(R.id.rl_title);
			viewholder.img_radio_touming = (ImageView) convertView
					.findViewById(R.id.img_radio_touming);
			viewholder.img_line_touming = (ImageView) convertView
					.findViewById(R.id.img_line_touming);
			viewholder.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			viewholder.rl_content_edit = (RelativeLayout) convertView
					.findViewById(R.id.rl_content_edit);
			viewholder.rl_content_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_content_right);
			viewholder.mImg_crow = (ImageView) convertView
					.findViewById(R.id.img_crow);
			// The crow image is hidden on every row.
			viewholder.mImg_crow.setVisibility(View.GONE);
			viewholder.date = (TextView) convertView
					.findViewById(R.id.txt_date_time);
			viewholder.time = (TextView) convertView.findViewById(R.id.txt_time);
			viewholder.date.setTypeface(AppsDeviceParameters.typeFace);
			viewholder.time.setTypeface(AppsDeviceParameters.typeFace);
			viewholder.rlView = (RelativeLayout) convertView.findViewById(R.id.result3);
		// The position must be below getCount, or the list get throws IndexOutOfBoundsException.
		viewholder.timeLine_AM_View.getAMData(mList_AM.get(position), mList_AM.get(position).getDate());
		
		// The date header is shown only for the first item of each day
		if (position == 0) {
			// Row 0 has no row above it to compare with, so its header is always shown with its
			// own day label.
			String str_date_this = PublicMethod.TS2String(mList_AM.get(position).getDate());
			viewholder.title.setVisibility(View.VISIBLE);
			viewholder.date.setText(PublicMethod.getDefaultTimerStr(mContext,
					str_date_this, 1));
		} else {
			String str_date_this = PublicMethod.getDefaultTimerStr(mContext,
					PublicMethod.TS2String(mList_AM.get(position).getDate()), 1);
			String str_date_last = PublicMethod.getDefaultTimerStr(mContext,
					PublicMethod.TS2String(mList_AM.get(position-1).getDate()), 1);
			
			// Format mode 1 gives the day label; for example, if rows 4 and 5 format to the same
			// day, row 5's header is hidden, and if row 6 formats to a different day, its header
			// shows that day.
			if (str_date_this.equals(str_date_last)) {
				viewholder.title.setVisibility(View.GONE);
			} else {
				String timeString = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(position).getDate()), 1);
				viewholder.title.setVisibility(View.VISIBLE);
				viewholder.date.setText(timeString);
			}
		}
		Log.i(TAG, "睡眠时间---->"+PublicMethod.TS2String(mList_AM.get(position).getDate()));
		Log.i(TAG, "睡眠时间标准时间---->"+PublicMethod.getDefaultTimerStr(mContext,
				PublicMethod.TS2String(mList_AM.get(position).getDate()), 3));
		// Format mode 2 of the same timestamp gives the row's time label, set on every row whether
		// or not the header shows.
		viewholder.time.setText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(position).getDate()), 2));
		
		// The margin change runs only when the device model check matches this string, so other
		// devices keep the layout's own margins.
		if (AdaptationUtils.equalXdevice("Nexus 6")) {
			AdaptationUtils.viewToMargin(viewholder.rlView, 1200, 500, 50, 0,	0, 0);
		}
		return convertView;
	}

	public static class ViewHolder {
		TimeLine_AM_View timeLine_AM_View;
		RelativeLayout title;
		ImageView img_radio_touming;
		ImageView img_line_touming;
		RelativeLayout rl_content;
		RelativeLayout rl_content_edit;
		RelativeLayout rl_content_right;
		ImageView mImg_crow;
		TextView date;
		TextView time;
		RelativeLayout rlView;
	}

}
