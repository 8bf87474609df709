/*
 * Loads the current user's stored blood-pressure results for a period and folds them into numbered
 * Trends slots for charting. getBPTrendsDate returns the rows oldest first and stores the newest
 * systolic and diastolic values in static fields. dealWithForDay and dealWithForDate copy those
 * static values onto their last slot, so they belong after a getBPTrendsDate call on the same
 * data. In each method, tag picks the period: 0 is the seven newest readings, 1 a week, 2 a month
 * and 3 a year. Per-slot figures stay in each slot, while totals over the whole list go on the
 * last slot.
 */
package com.ellelor.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 血压趋势工具类
 */
public class BPTrendsToolsV2 {

	private static final String TAG = "BPTrendsToolsV2";
	/**
	 * Holds the newest reading from the latest getBPTrendsDate call that found rows. It is shared
	 * by all callers and is left unchanged when a query returns nothing.
	 */
	private static float last_sys = 0;
	private static float last_dia = 0;

	// 获取趋势测量所需数据集合
	public static List<TBBPResult> getBPTrendsDate(Context context, int tag) {

		UserController controller = new UserController(context);

		long start = 0;
		List<TBBPResult> bpList = new ArrayList<TBBPResult>();
		Calendar cal = Calendar.getInstance();
		Calendar beforeCal = Calendar.getInstance();
		// beforeCal becomes the midnight that starts tomorrow. Tags 1-3 step back from there, so
		// tag 1 begins at midnight six days ago and covers seven calendar days including today.
		beforeCal.set(Calendar.HOUR_OF_DAY, 0);
		beforeCal.set(Calendar.SECOND, 0);
		beforeCal.set(Calendar.MINUTE, 0);
		beforeCal.add(Calendar.DAY_OF_MONTH, 1);
		try {
			// 血压测量结果Dao对象
			BPResultDao bpResultDao = BPResultDao.getDefault();
			// 查询构造器
			QueryBuilder<TBBPResult, Integer> builder = bpResultDao.getQueryBuilder();

			// Restricts rows to the current user's name and to ChangeType.STORE; the time window
			// is chained onto this same where clause further down.
			Where<TBBPResult, Integer> where = builder.where();
			try {

				where.eq("iHealthCloud", controller.getCurrentUserName()).and().eq("changeType", ChangeType.STORE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Tag 0 keeps start at 0, moves the upper bound to this time tomorrow and takes the
			// seven newest rows in descending order. The other tags sort ascending and use now as
			// the upper bound.
			if (tag == 0) {
				cal.add(Calendar.DAY_OF_MONTH, 1);
				// 按照时间降序排列
				builder.orderBy("bpMeasureDate", false);
				builder.limit(7L);
			} else if (tag == 1) {
				builder.orderBy("bpMeasureDate", true);
				// 得到七天前秒数
				beforeCal.add(Calendar.DAY_OF_MONTH, -7);
				// Bounds are epoch seconds compared with strict gt and lt, so a row exactly at
				// either bound is excluded.
				start = beforeCal.getTimeInMillis() / 1000;

			} else if (tag == 2) {
				builder.orderBy("bpMeasureDate", true);
				beforeCal.add(Calendar.DAY_OF_MONTH, -30);
				start = beforeCal.getTimeInMillis() / 1000;

			} else if (tag == 3) {
				builder.orderBy("bpMeasureDate", true);
				beforeCal.add(Calendar.YEAR, -1);
				start = beforeCal.getTimeInMillis() / 1000;

			}

			where.and().gt("bpMeasureDate", start).and().lt("bpMeasureDate", cal.getTimeInMillis() / 1000);
			// 通过dao对象的getQueryBuilder获取查询构造器,从而获取一个血压测量结果的集合
			List<TBBPResult> bpResultPros = bpResultDao.select(builder);
			List<TBBPResult> disposedList = new ArrayList<>();

			// Reverses tag 0's descending rows so that bpList comes out oldest first, like the
			// other tags. Because the query caps rows at seven, the else branch normally does the
			// work.
			if (tag == 0) {
				// 日数据取最新7条数据
				if (bpResultPros != null && bpResultPros.size() > 7) {
					for (int i = bpResultPros.size() - 1; i >= bpResultPros.size() - 7; i--) {
						disposedList.add(bpResultPros.get(i));
					}
				} else {
					for (int i = bpResultPros.size() - 1; i >= 0; i--) {
						disposedList.add(bpResultPros.get(i));
					}
				}
				bpList.addAll(disposedList);
			} else {
				if (bpResultPros != null) {
					bpList.addAll(bpResultPros);
				}
			}

			// With oldest-first order, the last element is the newest reading.
			if (bpList.size() > 0) {
				TBBPResult bpResultPro = bpList.get(bpList.size() - 1);
				last_sys = bpResultPro.getSys();
				last_dia = bpResultPro.getDia();
			}

		} catch (SQLException e) {
			// A query failure is only printed, and the caller still receives bpList, possibly
			// empty.
			e.printStackTrace();
		}

		return bpList;
	}

	/**
	 * 根据血压测量最新结果及当天参考区间最大最小值
	 * 
	 * @param tag
	 * @param bpList
	 * @return
	 */
	public static LinkedHashMap<Integer, Trends> dealWithForDay(Context context, int tag, List<TBBPResult> bpList) {
		LogUtils.i(TAG, "type ----dealWithForDay= " + tag);
		// Slots are keyed 0..count-1 in insertion order. Tag 0 gets seven slots, one per list
		// position; tags 1-3 get 24 hour-of-day slots, so readings from different days with the
		// same hour share a slot. Any other tag yields an empty map.
		LinkedHashMap<Integer, Trends> trends = new LinkedHashMap<Integer, Trends>();
		int count = 0;
		if (tag == 0) {
			count = 7;
		} else if (tag == 1 || tag == 2 || tag == 3) {
			// day
			count = 24;
		}
		// 每天一条记录，七天七条，每天24小时24条
		for (int i = 0; i < count; i++) {
			Trends ts = new Trends();
			trends.put(i, ts);
		}

		float sys_max_all = 0;
		float dia_min_all = 0;
		float sys_min_all = 0;
		float dia_max_all = 0;

		for (int j = 0; j < bpList.size(); j++) {
			TBBPResult bp = bpList.get(j);
			long LTS = bp.getBpMeasureDate();
			LogUtils.i(TAG, "获取数据时间---dealWithForDay = " + PublicMethod.TS2String(LTS));

			int index = 0;
			// 每天一条记录，七天七条
			if (tag == 0) {
				index = j;
				// 每天24小时24条
			} else {
				Calendar cal = Calendar.getInstance();
				// Converts the stored seconds to milliseconds and uses the local hour, 0-23, as
				// the slot.
				cal.setTimeInMillis(LTS * 1000);
				index = cal.get(Calendar.HOUR_OF_DAY);
			}
			LogUtils.i(TAG, "MAP索引dealWithForDay = " + index);

			// Equivalent to index < 0.
			if (index <= 0 && index != 0) {
				continue;
			}

			// Equivalent to index > count. index == count passes this check but finds no map
			// entry, so the null check skips it, as it does tag 0 positions beyond 6.
			if (index >= count && index != count) {
				continue;
			}
			Trends ts;
			try {
				ts = trends.get(index);
				if (ts == null)
					continue;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}

			if (bp.getSys() > ts.getSys_max())
				ts.setSys_max(bp.getSys());
			// Zero marks an unset minimum, so the first reading in a slot always sets sys_min and
			// dia_min.
			if (ts.getSys_min() == 0 || bp.getSys() < ts.getSys_min())
				ts.setSys_min(bp.getSys());
			if (bp.getDia() > ts.getDia_max())
				ts.setDia_max(bp.getDia());
			if (ts.getDia_min() == 0 || bp.getDia() < ts.getDia_min())
				ts.setDia_min(bp.getDia());
			ts.setPr_Sum(ts.getPr_Sum() + bp.getPulse());
			ts.setPr_Num(ts.getPr_Num() + 1);

			// 全部数据 最高最低
			if (sys_max_all == 0) {
				sys_max_all = bp.getSys();
			} else if (sys_max_all < bp.getSys()) {
				sys_max_all = bp.getSys();
			}
			if (dia_min_all == 0) {
				dia_min_all = bp.getDia();
			} else if (dia_min_all > bp.getDia()) {
				dia_min_all = bp.getDia();
			}
			if (sys_min_all == 0) {
				sys_min_all = bp.getSys();
			} else if (sys_min_all > bp.getSys()) {
				sys_min_all = bp.getSys();
			}
			if (dia_max_all == 0) {
				dia_max_all = bp.getDia();
			} else if (dia_max_all < bp.getDia()) {
				dia_max_all = bp.getDia();
			}
			// 脉率最高、 最低
			if (ts.getPr_Max() < bp.getPulse()) {
				ts.setPr_Max(bp.getPulse());
			}
			if (ts.getPr_Min() == 0 || ts.getPr_Min() > bp.getPulse()) {
				ts.setPr_Min(bp.getPulse());
			}

			// Each reading overwrites TS and BPLevel, so a slot keeps the values of the last
			// reading placed in it, which is the newest for oldest-first input.
			ts.setTS(bp.getBpMeasureDate());
			ts.setBPLevel(bp.getBpLevel());
			// Runs only for the final list entry, and only if that entry passed the slot checks
			// above. It writes the totals and the static last readings onto the last slot.
			if (j == bpList.size() - 1) {
				Trends ts_all = trends.get(trends.size() - 1);
				ts_all.setSys_max_all(sys_max_all);
				ts_all.setDia_min_all(dia_min_all);
				ts_all.setSys_min_all(sys_min_all);
				ts_all.setDia_max_all(dia_max_all);
				ts_all.setLast_sys(last_sys);
				ts_all.setLast_dia(last_dia);
			}
		}

		int n = 0;
		float pr_max_all = 0;
		float pr_min_all = 0;
		// The second pass computes each filled slot's average pulse by float division, so 216 over
		// 3 gives 72. It also tracks the highest slot maximum and the lowest slot minimum, with
		// zero treated as unset. It then overwrites the last slot's own pr_Max and pr_Min with
		// these totals.
		for (Map.Entry<Integer, Trends> entry : trends.entrySet()) {
			Trends t = entry.getValue();
			if (t.getPr_Num() > 0) {
				t.setPr_Average(t.getPr_Sum() / t.getPr_Num());
				if (pr_max_all < t.getPr_Max()) {
					pr_max_all = t.getPr_Max();
				}
				if (pr_min_all == 0 || pr_min_all > t.getPr_Min()) {
					pr_min_all = t.getPr_Min();
				}
			}
			n++;
			// n equals count only at the last entry, because the map holds exactly count slots.
			if (n == count) {
				t.setPr_Max(pr_max_all);
				t.setPr_Min(pr_min_all);
			}
		}
		return trends;
	}

	/**
	 * 根据血压测量最新结果及当天参考区间最大最小值
	 * 
	 * @param bpList
	 * @return
	 */
	public static LinkedHashMap<Integer, Trends> dealWithForDate(Context context, int tag, List<TBBPResult> bpList) {
		LinkedHashMap<Integer, Trends> trends = new LinkedHashMap<Integer, Trends>();
		int count = 0;
		// Slot counts are 7 for tags 0 and 1, 30 for tag 2 and 12 for tag 3. Here tag 1 gets one
		// slot per day rather than per hour.
		if (tag == 0 || tag == 1) {
			// 7
			count = 7;
		} else if (tag == 2) {
			// 30
			count = 30;
		} else if (tag == 3) {
			// year
			count = 12;
		}

		for (int i = 0; i < count; i++) {
			Trends ts = new Trends();
			trends.put(i, ts);
		}

		float sys_max_all = 0;
		float dia_min_all = 0;
		float sys_min_all = 0;
		float dia_max_all = 0;

		for (int j = 0; j < bpList.size(); j++) {
			TBBPResult bp = bpList.get(j);
			long LTS = bp.getBpMeasureDate();
			String TS = PublicMethod.TS2String(LTS);

			int index = 0;
			// For tags 1 and 2, both the reading's midnight and today's midnight come from the
			// date part of the formatted timestamp, before the space. index = count - days - 1, so
			// today fills the last slot. With count 7, a reading from six days ago gets slot 0,
			// and one from seven days ago gets -1 and is dropped. For tag 3, the slot comes from
			// PublicMethod.getIndex.
			if (tag == 0) {
				// day
				index = j;
			} else if (tag == 1 || tag == 2) {
				// week,month
				long start = PublicMethod.String2TS(TS.split(" ")[0] + " 00:00:00");
				// 7 30
				index = count - (int) ((PublicMethod
						.String2TS(PublicMethod.TS2String(System.currentTimeMillis() / 1000).split(" ")[0] + " 00:00:00")
						- start) / 86400) - 1;
			} else if (tag == 3) {
				// 月
				index = PublicMethod.getIndex(LTS, count);
			}
			// Equivalent to index < 0.
			if (index <= 0 && index != 0) {
				continue;
			}

			// Equivalent to index > count; index == count finds no map entry and is skipped by the
			// null check.
			if (index >= count && index != count) {
				continue;
			}
			Trends ts;
			try {
				ts = trends.get(index);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (ts == null)
				continue;

			// Per-slot extremes, pulse sums and whole-list totals follow the same zero-as-unset
			// rules as dealWithForDay.
			if (bp.getSys() > ts.getSys_max())
				ts.setSys_max(bp.getSys());
			if (ts.getSys_min() == 0 || bp.getSys() < ts.getSys_min())
				ts.setSys_min(bp.getSys());
			if (bp.getDia() > ts.getDia_max())
				ts.setDia_max(bp.getDia());
			if (ts.getDia_min() == 0 || bp.getDia() < ts.getDia_min())
				ts.setDia_min(bp.getDia());
			ts.setPr_Sum(ts.getPr_Sum() + bp.getPulse());
			ts.setPr_Num(ts.getPr_Num() + 1);

			// 全部数据 最高最低
			if (sys_max_all == 0) {
				sys_max_all = bp.getSys();
			} else if (sys_max_all < bp.getSys()) {
				sys_max_all = bp.getSys();
			}
			if (dia_min_all == 0) {
				dia_min_all = bp.getDia();
			} else if (dia_min_all > bp.getDia()) {
				dia_min_all = bp.getDia();
			}
			if (sys_min_all == 0) {
				sys_min_all = bp.getSys();
			} else if (sys_min_all > bp.getSys()) {
				sys_min_all = bp.getSys();
			}
			if (dia_max_all == 0) {
				dia_max_all = bp.getDia();
			} else if (dia_max_all < bp.getDia()) {
				dia_max_all = bp.getDia();
			}
			// 脉率最高、 最低
			if (ts.getPr_Max() < bp.getPulse()) {
				ts.setPr_Max(bp.getPulse());
			}
			if (ts.getPr_Min() == 0 || ts.getPr_Min() > bp.getPulse()) {
				ts.setPr_Min(bp.getPulse());
			}

			ts.setTS(bp.getBpMeasureDate());
			ts.setBPLevel(bp.getBpLevel());

			// Reached only for the final list entry, and only if that entry landed in a slot.
			if (j == bpList.size() - 1) {
				Trends ts_all = trends.get(trends.size() - 1);
				ts_all.setSys_max_all(sys_max_all);
				ts_all.setDia_min_all(dia_min_all);
				ts_all.setSys_min_all(sys_min_all);
				ts_all.setDia_max_all(dia_max_all);
				ts_all.setLast_sys(last_sys);
				ts_all.setLast_dia(last_dia);
			}
		}

		int n = 0;
		float pr_max_all = 0;
		float pr_min_all = 0;
		// Same second pass as dealWithForDay: it averages the pulse per slot, then replaces the
		// last slot's pr_Max and pr_Min with the range over all filled slots.
		for (Map.Entry<Integer, Trends> entry : trends.entrySet()) {
			Trends t = entry.getValue();
			if (t.getPr_Num() > 0) {
				t.setPr_Average(t.getPr_Sum() / t.getPr_Num());
				if (pr_max_all < t.getPr_Max()) {
					pr_max_all = t.getPr_Max();
				}
				if (pr_min_all == 0 || pr_min_all > t.getPr_Min()) {
					pr_min_all = t.getPr_Min();
				}
			}
			n++;
			if (n == count) {
				t.setPr_Max(pr_max_all);
				t.setPr_Min(pr_min_all);
			}
		}
		return trends;
	}

	// all所有血压测量结果的最高血压最低血压
	public static class Trends implements Parcelable {
		float sys_max = 0;// 一天的收缩压的最高值
		float sys_min = 0;
		float dia_max = 0;// 一天的舒张压的最高值
		float dia_min = 0;
		float sys_max_all = 0;// 全部血压测量结果的收缩压的最高值
		float dia_min_all = 0;
		float sys_min_all = 0;
		float dia_max_all = 0;
		float last_sys = 0;
		float last_dia = 0;
		long TS = 0;
		int BPLevel = 0;
		float pr_Average = 0;// 脉率均值
		float pr_Sum = 0;
		int pr_Num = 0;// 脉率个数
		float pr_Max = 0;
		float pr_Min = 0;
		/**
		 * Android uses this static CREATOR to rebuild Trends instances from a Parcel.
		 */
		public static final Parcelable.Creator<Trends> CREATOR = new Parcelable.Creator<Trends>() {

			@Override
			public Trends[] newArray(int size) {
				return new Trends[size];
			}

			@Override
			public Trends createFromParcel(Parcel parcel) {
				return new Trends(parcel);
			}
		};

		public Trends() {

		}

		/**
		 * Reads fields in exactly the order that writeToParcel writes them, with TS and BPLevel
		 * placed between dia_max_all and last_sys. Adding or moving a field needs the same change
		 * in both methods.
		 */
		public Trends(Parcel parcel) {
			sys_max = parcel.readFloat();
			sys_min = parcel.readFloat();
			dia_max = parcel.readFloat();
			dia_min = parcel.readFloat();
			sys_max_all = parcel.readFloat();
			dia_min_all = parcel.readFloat();
			sys_min_all = parcel.readFloat();
			dia_max_all = parcel.readFloat();
			TS = parcel.readLong();
			BPLevel = parcel.readInt();
			last_sys = parcel.readFloat();
			last_dia = parcel.readFloat();
			pr_Average = parcel.readFloat();
			pr_Sum = parcel.readFloat();
			pr_Num = parcel.readInt();
			pr_Max = parcel.readFloat();
			pr_Min = parcel.readFloat();
		}

		public float getLast_sys() {
			return last_sys;
		}

		public void setLast_sys(float last_sys) {
			this.last_sys = last_sys;
		}

		public float getLast_dia() {
			return last_dia;
		}

		public void setLast_dia(float last_dia) {
			this.last_dia = last_dia;
		}

		public int getBPLevel() {
			return BPLevel;
		}

		public void setBPLevel(int bPLevel) {
			BPLevel = bPLevel;
		}

		public float getSys_max_all() {
			return sys_max_all;
		}

		public void setSys_max_all(float sys_max_all) {
			this.sys_max_all = sys_max_all;
		}

		public float getDia_min_all() {
			return dia_min_all;
		}

		public void setDia_min_all(float dia_min_all) {
			this.dia_min_all = dia_min_all;
		}

		public float getSys_min_all() {
			return sys_min_all;
		}

		public void setSys_min_all(float sys_min_all) {
			this.sys_min_all = sys_min_all;
		}

		public float getDia_max_all() {
			return dia_max_all;
		}

		public void setDia_max_all(float dia_max_all) {
			this.dia_max_all = dia_max_all;
		}

		public float getSys_max() {
			return sys_max;
		}

		public void setSys_max(float sys_max) {
			this.sys_max = sys_max;
		}

		public float getSys_min() {
			return sys_min;
		}

		public void setSys_min(float sys_min) {
			this.sys_min = sys_min;
		}

		public float getDia_max() {
			return dia_max;
		}

		public void setDia_max(float dia_max) {
			this.dia_max = dia_max;
		}

		public float getDia_min() {
			return dia_min;
		}

		public void setDia_min(float dia_min) {
			this.dia_min = dia_min;
		}

		public long getTS() {
			return TS;
		}

		public void setTS(long tS) {
			TS = tS;
		}

		public float getPr_Average() {
			return pr_Average;
		}

		public void setPr_Average(float pr_Average) {
			this.pr_Average = pr_Average;
		}

		public float getPr_Sum() {
			return pr_Sum;
		}

		public void setPr_Sum(float pr_Sum) {
			this.pr_Sum = pr_Sum;
		}

		public int getPr_Num() {
			return pr_Num;
		}

		public void setPr_Num(int pr_Num) {
			this.pr_Num = pr_Num;
		}

		public float getPr_Max() {
			return pr_Max;
		}

		public void setPr_Max(float pr_Max) {
			this.pr_Max = pr_Max;
		}

		public float getPr_Min() {
			return pr_Min;
		}

		public void setPr_Min(float pr_Min) {
			this.pr_Min = pr_Min;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flag) {
			parcel.writeFloat(sys_max);
			parcel.writeFloat(sys_min);
			parcel.writeFloat(dia_max);
			parcel.writeFloat(dia_min);
			parcel.writeFloat(sys_max_all);
			parcel.writeFloat(dia_min_all);
			parcel.writeFloat(sys_min_all);
			parcel.writeFloat(dia_max_all);
			parcel.writeLong(TS);
			parcel.writeInt(BPLevel);
			parcel.writeFloat(last_sys);
			parcel.writeFloat(last_dia);
			parcel.writeFloat(pr_Average);
			parcel.writeFloat(pr_Sum);
			parcel.writeInt(pr_Num);
			parcel.writeFloat(pr_Max);
			parcel.writeFloat(pr_Min);
		}
	}

	/**
	 * 根据血压测量最新结果及当天参考区间最大最小值(All Data)
	 * 
	 * @param bpList
	 * @return
	 */
	public static LinkedHashMap<Integer, Trends> getAllDataRang(Context context, ArrayList<TBBPResult> bpList) {
		// Makes one slot per reading in list order, so an empty list gives an empty map. Each slot
		// stores the reading's systolic in sys_max, its diastolic in dia_min and its pulse in
		// pr_Average.
		LinkedHashMap<Integer, Trends> trends = new LinkedHashMap<Integer, Trends>();
		for (int i = 0; i < bpList.size(); i++) {
			Trends ts = new Trends();
			trends.put(i, ts);
		}
		LogUtils.i(TAG, "bpList.size()=" + bpList.size());
		float sys_max_all = 0;
		float dia_min_all = 0;
		float sys_min_all = 0;
		float dia_max_all = 0;
		float pr_Max = 0;
		float pr_Min = 0;
		for (int j = 0; j < bpList.size(); j++) {
			TBBPResult bp = bpList.get(j);
			Trends ts;
			try {
				ts = trends.get(j);
				if (ts == null)
					continue;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			ts.setSys_max(bp.getSys());
			ts.setDia_min(bp.getDia());
			ts.setTS(bp.getBpMeasureDate());
			ts.setBPLevel(bp.getBpLevel());
			ts.pr_Average = bp.getPulse();
			// 全部数据 最高最低
			if (sys_max_all == 0) {
				sys_max_all = bp.getSys();
			} else if (sys_max_all < bp.getSys()) {
				sys_max_all = bp.getSys();
			}
			if (dia_min_all == 0) {
				dia_min_all = bp.getDia();
			} else if (dia_min_all > bp.getDia()) {
				dia_min_all = bp.getDia();
			}
			if (sys_min_all == 0) {
				sys_min_all = bp.getSys();
			} else if (sys_min_all > bp.getSys()) {
				sys_min_all = bp.getSys();
			}
			if (dia_max_all == 0) {
				dia_max_all = bp.getDia();
			} else if (dia_max_all < bp.getDia()) {
				dia_max_all = bp.getDia();
			}

			// 脉率最高
			if (pr_Max == 0) {
				// Once pr_Min is set, the minimum ignores zero or negative pulses. For example,
				// pulses 70, 0 and 64 give pr_Min 64 and pr_Max 70.
				pr_Max = bp.getPulse();
			} else if (pr_Max < bp.getPulse()) {
				pr_Max = bp.getPulse();
			}

			// 脉率最低
			if (pr_Min == 0) {
				pr_Min = bp.getPulse();
			} else if (bp.getPulse() > 0 && pr_Min > bp.getPulse()) {
				pr_Min = bp.getPulse();
			}

			// The last slot receives the totals, including pr_Max and pr_Min. Unlike the other two
			// builders, this one does not set last_sys or last_dia.
			if (j == bpList.size() - 1) {
				Trends ts_all = trends.get(trends.size() - 1);
				ts_all.setSys_max_all(sys_max_all);
				ts_all.setDia_min_all(dia_min_all);
				ts_all.setSys_min_all(sys_min_all);
				ts_all.setDia_max_all(dia_max_all);
				ts_all.setPr_Max(pr_Max);
				ts_all.setPr_Min(pr_Min);
			}
		}
		return trends;
	}
}
