package com.ellelor.utils;

import android.content.Context;

import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * SpO2 trend data, in the way of HSTrendsToolsV2: the user's readings of a period, grouped into
 * the chart's buckets (type 0: the last 7 readings, 1: 7 days, 2: 30 days, 3: 12 months) with
 * the average, highest and lowest SpO2, pulse rate and perfusion index of each bucket.
 */
public class POTrendsToolsV2 {

	/**
	 * One bucket. The Max and Min of the last bucket hold the extremes over all buckets, and
	 * Po_Last the latest SpO2. A Max or Min of 0 means no reading.
	 */
	public static class POTrends {
		float po_Average = 0f, po_Sum = 0f, po_Max = 0f, po_Min = 0f, po_Last = 0f;
		int po_Num = 0;
		float pr_Average = 0f, pr_Sum = 0f, pr_Max = 0f, pr_Min = 0f;
		int pr_Num = 0;
		float pi_Average = 0f, pi_Sum = 0f, pi_Max = 0f, pi_Min = 0f;
		int pi_Num = 0;
		long TS = 0L;

		public long getTS() {
			return TS;
		}

		public void setTS(long tS) {
			TS = tS;
		}

		public float getPo_Average() {
			return po_Average;
		}

		public float getPo_Max() {
			return po_Max;
		}

		public float getPo_Min() {
			return po_Min;
		}

		public float getPo_Last() {
			return po_Last;
		}

		public float getPr_Average() {
			return pr_Average;
		}

		public float getPr_Max() {
			return pr_Max;
		}

		public float getPr_Min() {
			return pr_Min;
		}

		public float getPi_Average() {
			return pi_Average;
		}

		public float getPi_Max() {
			return pi_Max;
		}

		public float getPi_Min() {
			return pi_Min;
		}

		/** Adds one reading; values of 0 or below are not readings. */
		void add(float po, float pr, float pi) {
			if (po > 0) {
				po_Sum += po;
				po_Num++;
				po_Max = Math.max(po_Max, po);
				po_Min = po_Min == 0 ? po : Math.min(po_Min, po);
			}
			if (pr > 0) {
				pr_Sum += pr;
				pr_Num++;
				pr_Max = Math.max(pr_Max, pr);
				pr_Min = pr_Min == 0 ? pr : Math.min(pr_Min, pr);
			}
			if (pi > 0) {
				pi_Sum += pi;
				pi_Num++;
				pi_Max = Math.max(pi_Max, pi);
				pi_Min = pi_Min == 0 ? pi : Math.min(pi_Min, pi);
			}
		}

		void average() {
			po_Average = po_Num > 0 ? po_Sum / po_Num : 0;
			pr_Average = pr_Num > 0 ? pr_Sum / pr_Num : 0;
			pi_Average = pi_Num > 0 ? pi_Sum / pi_Num : 0;
		}
	}

	public static ArrayList<Data_TB_Spo2Result> getPOTrendsDate(Context context, int type) {
		return getPOTrendsDate(AppsDeviceParameters.CurrentUser_Name, type);
	}

	/**
	 * The user's SpO2 readings of the period, oldest first (type 0: the last 7; 1: today and the
	 * 6 days before; 2: today and the 29 days before; 3: the year view; other: all).
	 */
	public static ArrayList<Data_TB_Spo2Result> getPOTrendsDate(String userName, int type) {
		long nowTS = System.currentTimeMillis() / 1000;
		long start = 0;
		String endOfToday = PublicMethod.TS2String(nowTS).split(" ")[0] + " 23:59:59";
		switch (type) {
		case 1:
			start = PublicMethod.String2TS(endOfToday) - 7 * 86400;
			break;
		case 2:
			start = PublicMethod.String2TS(endOfToday) - 30 * 86400;
			break;
		case 3:
			start = PublicMethod.getOneYearAgo(nowTS);
			break;
		}
		// newest first from the database
		List<TBSpo2Result> rows = PoLiveResultDao.getDefault().getPoListData(userName);
		ArrayList<Data_TB_Spo2Result> list = new ArrayList<Data_TB_Spo2Result>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			TBSpo2Result row = rows.get(i);
			if (row.getMeasureTime() <= start) {
				continue;
			}
			Data_TB_Spo2Result data = new Data_TB_Spo2Result();
			data.setMeasureTime(row.getMeasureTime());
			data.setResult(row.getResult());
			data.setPR(row.getPR());
			data.setPI(row.getPI());
			list.add(data);
		}
		if (type == 0 && list.size() > 7) {
			list = new ArrayList<Data_TB_Spo2Result>(list.subList(list.size() - 7, list.size()));
		}
		return list;
	}

	public static LinkedHashMap<Integer, POTrends> dealWithForDay(Context context, int showtype,
			ArrayList<Data_TB_Spo2Result> list) {
		return dealWithForDay(showtype, list);
	}

	/** Groups readings (oldest first) into the buckets of the showtype. */
	public static LinkedHashMap<Integer, POTrends> dealWithForDay(int showtype, ArrayList<Data_TB_Spo2Result> list) {
		int size = 0;
		switch (showtype) {
		case 0:
		case 1:
			size = 7;
			break;
		case 2:
			size = 30;
			break;
		case 3:
			size = 12;
			break;
		}
		LinkedHashMap<Integer, POTrends> map = new LinkedHashMap<Integer, POTrends>();
		for (int i = 0; i < size; i++) {
			map.put(i, new POTrends());
		}
		long todayStart = PublicMethod.String2TS(
				PublicMethod.TS2String(System.currentTimeMillis() / 1000).split(" ")[0] + " 00:00:00");
		for (int i = 0; i < list.size(); i++) {
			Data_TB_Spo2Result data = list.get(i);
			int index;
			switch (showtype) {
			case 0:
				index = i;
				break;
			case 1:
			case 2:
				long dayStart = PublicMethod.String2TS(PublicMethod.TS2String(data.getMeasureTime()).split(" ")[0] + " 00:00:00");
				index = size - (int) ((todayStart - dayStart) / 86400) - 1;
				break;
			default:
				index = PublicMethod.getIndex(data.getMeasureTime(), size);
				break;
			}
			POTrends trends = map.get(index);
			if (trends == null) {
				continue;
			}
			trends.add(data.getResult(), data.getPR(), data.getPI());
			trends.setTS(data.getMeasureTime());
		}
		POTrends all = new POTrends();
		for (POTrends trends : map.values()) {
			trends.average();
			if (trends.po_Num > 0 || trends.pr_Num > 0 || trends.pi_Num > 0) {
				all.add(trends.po_Max, trends.pr_Max, trends.pi_Max);
				all.add(trends.po_Min, trends.pr_Min, trends.pi_Min);
			}
		}
		if (size > 0) {
			POTrends last = map.get(size - 1);
			last.po_Max = all.po_Max;
			last.po_Min = all.po_Min;
			last.pr_Max = all.pr_Max;
			last.pr_Min = all.pr_Min;
			last.pi_Max = all.pi_Max;
			last.pi_Min = all.pi_Min;
			if (list.size() > 0) {
				last.po_Last = list.get(list.size() - 1).getResult();
			}
		}
		return map;
	}

	/** Mean SpO2 of the readings, leaving out readings of 0. */
	public static float dealWithForAverage(Context context, int showtype, ArrayList<Data_TB_Spo2Result> list) {
		float sum = 0f;
		int num = 0;
		for (Data_TB_Spo2Result data : list) {
			if (data.getResult() > 0) {
				sum += data.getResult();
				num++;
			}
		}
		return num > 0 ? sum / num : 0f;
	}

	/**
	 * One bucket per reading, in list order, for the landscape charts; the last bucket holds the
	 * extremes of all readings.
	 */
	public static LinkedHashMap<Integer, POTrends> getAllDataRang(Context context, ArrayList<Data_TB_Spo2Result> list) {
		LinkedHashMap<Integer, POTrends> map = new LinkedHashMap<Integer, POTrends>();
		POTrends all = new POTrends();
		for (int i = 0; i < list.size(); i++) {
			Data_TB_Spo2Result data = list.get(i);
			POTrends trends = new POTrends();
			trends.add(data.getResult(), data.getPR(), data.getPI());
			trends.average();
			trends.setTS(data.getMeasureTime());
			all.add(data.getResult(), data.getPR(), data.getPI());
			map.put(i, trends);
		}
		if (list.size() > 0) {
			POTrends last = map.get(list.size() - 1);
			last.po_Max = all.po_Max;
			last.po_Min = all.po_Min;
			last.pr_Max = all.pr_Max;
			last.pr_Min = all.pr_Min;
			last.pi_Max = all.pi_Max;
			last.pi_Min = all.pi_Min;
			last.po_Last = list.get(list.size() - 1).getResult();
		}
		return map;
	}
}
