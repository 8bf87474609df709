/*
 * A mutable holder for one set of sleep trend values. It covers the record's month, day and
 * section counts, its ID, its start and end times and level, plus deep-sleep, sleep and awake
 * figures, each kept as an All, Sum, No and Aver group. Each field has a plain getter and setter
 * with no checks or derived values, so the object stores exactly what callers put in. Unset
 * numbers read as zero and the ID reads as null.
 */
package com.ellelor.trends.am.utils;

/**
 * 1.Sleep_Month
 * 2.Sleep_Day_Num
 * 3.Sleep_Last_Section_Total
 * 4.Sleep_Data_ID
 * 5.Sleep_Num
 * 6.Sleep_Start_Time
 * 7.Sleep_End_Time
 * 8.Sleep_Level
 * 9.deep_Sleep_All
 * 10.deep_Sleep_All_Sum
 * 11.deep_Sleep_All_No
 * 12.deep_Sleep_All_Aver
 * 13.sleep_All
 * 14.sleep_All_Sum
 * 15.sleep_All_No
 * 16.sleep_All_Aver
 * 17.awake_All
 * 18.awake_All_Sum
 * 19.awake_All_No
 * 20.awake_All_Aver
 * 
 *
 */
public class AmSleepTrends {
	/**
	 * The fields are package-private, so code in the same package can read or write them without
	 * going through the accessors below.
	 */
	int sleepMonth;
	int sleepDayNum;
	int sleepLastSectionTotal;
	/**
	 * The only reference-typed field, so it is the only one that starts out null rather than zero.
	 */
	String sleepDataID;
	int sleepNum;
	/**
	 * The start and end times are stored separately, and nothing checks that the end comes after
	 * the start.
	 */
	long sleepStartTime;
	long sleepEndTime;
	int sleepLevel;
	/**
	 * The deep-sleep, sleep and awake groups are split across types: the All values are float,
	 * while Sum, No and Aver are int.
	 */
	float deepSleepAll;
	int deepSleepAllNo;
	/**
	 * Nothing here ties Aver to Sum and No. For example, setting a Sum of 90 and a No of 3 leaves
	 * Aver at whatever it was before, not 30. A caller that changes one value must set the others
	 * itself.
	 */
	int deepSleepAllAver;
	float sleepAll;
	int sleepAllSum;
	int sleepAllNo;
	int sleepAllAver;
	float awakeAll;
	int awakeAllNo;
	int awakeAllAver;
	int deepSleepAllSum;
	int awakeAllSum;
	/**
	 * Stored as a long with no conversion in this class, like the start and end times.
	 */
	long fiveminMeasureTime;
	int sleepAverage;

	/**
	 * Unlike the int groups, these sleep-length figures are floats, so fractional amounts survive
	 * without rounding.
	 */
	float totalSleep;//all sleeping time
	float minimumSleepTime;//最短睡眠时间
	float maximumSleepTime;//最长睡眠时间

	/**
	 * Nothing keeps these in order. A max below the min is stored as given.
	 */
	float totalSleep_max;//最大总睡眠时长
	float totalSleep_min;//最小总睡眠时长
	float totalSleepNumber;//睡眠数目



	/**
	 * Returns the count field as a float, matching its declared type, so callers comparing it with
	 * the int No fields get a float result.
	 */
	public float getTotalSleepNumber() {
		return totalSleepNumber;
	}

	public void setTotalSleepNumber(float totalSleepNumber) {
		this.totalSleepNumber = totalSleepNumber;
	}

	public float getMinimumSleepTime() {
		return minimumSleepTime;
	}

	public void setMinimumSleepTime(float minimumSleepTime) {
		this.minimumSleepTime = minimumSleepTime;
	}

	public float getMaximumSleepTime() {
		return maximumSleepTime;
	}

	public void setMaximumSleepTime(float maximumSleepTime) {
		this.maximumSleepTime = maximumSleepTime;
	}

	public float getAwakeAll() {
		return awakeAll;
	}


	public void setAwakeAll(float awakeAll) {
		this.awakeAll = awakeAll;
	}

	public int getAwakeAllAver() {
		return awakeAllAver;
	}


	public void setAwakeAllAver(int awakeAllAver) {
		this.awakeAllAver = awakeAllAver;
	}

	public int getAwakeAllNo() {
		return awakeAllNo;
	}


	public void setAwakeAllNo(int awakeAllNo) {
		this.awakeAllNo = awakeAllNo;
	}

	public int getAwakeAllSum() {
		return awakeAllSum;
	}


	public void setAwakeAllSum(int awakeAllSum) {
		this.awakeAllSum = awakeAllSum;
	}

	public float getDeepSleepAll() {
		return deepSleepAll;
	}


	public void setDeepSleepAll(float deepSleepAll) {
		this.deepSleepAll = deepSleepAll;
	}

	public int getDeepSleepAllAver() {
		return deepSleepAllAver;
	}


	public void setDeepSleepAllAver(int deepSleepAllAver) {
		this.deepSleepAllAver = deepSleepAllAver;
	}

	public int getDeepSleepAllNo() {
		return deepSleepAllNo;
	}


	public void setDeepSleepAllNo(int deepSleepAllNo) {
		this.deepSleepAllNo = deepSleepAllNo;
	}

	public int getDeepSleepAllSum() {
		return deepSleepAllSum;
	}


	public void setDeepSleepAllSum(int deepSleepAllSum) {
		this.deepSleepAllSum = deepSleepAllSum;
	}

	public long getFiveminMeasureTime() {
		return fiveminMeasureTime;
	}


	public void setFiveminMeasureTime(long fiveminMeasureTime) {
		this.fiveminMeasureTime = fiveminMeasureTime;
	}

	public float getSleepAll() {
		return sleepAll;
	}


	public void setSleepAll(float sleepAll) {
		this.sleepAll = sleepAll;
	}

	public int getSleepAllAver() {
		return sleepAllAver;
	}


	public void setSleepAllAver(int sleepAllAver) {
		this.sleepAllAver = sleepAllAver;
	}

	public int getSleepAllNo() {
		return sleepAllNo;
	}


	public void setSleepAllNo(int sleepAllNo) {
		this.sleepAllNo = sleepAllNo;
	}

	public int getSleepAllSum() {
		return sleepAllSum;
	}


	public void setSleepAllSum(int sleepAllSum) {
		this.sleepAllSum = sleepAllSum;
	}

	public int getSleepAverage() {
		return sleepAverage;
	}


	public void setSleepAverage(int sleepAverage) {
		this.sleepAverage = sleepAverage;
	}
	/**
	 * May return null if no ID was ever set.
	 */
	public String getSleepDataID() {
		return sleepDataID;
	}


	public void setSleepDataID(String sleepDataID) {
		this.sleepDataID = sleepDataID;
	}


	public int getSleepDayNum() {
		return sleepDayNum;
	}

	public void setSleepDayNum(int sleepDayNum) {
		this.sleepDayNum = sleepDayNum;
	}


	public long getSleepEndTime() {
		return sleepEndTime;
	}


	public void setSleepEndTime(long sleepEndTime) {
		this.sleepEndTime = sleepEndTime;
	}


	public int getSleepLastSectionTotal() {
		return sleepLastSectionTotal;
	}


	public void setSleepLastSectionTotal(int sleepLastSectionTotal) {
		this.sleepLastSectionTotal = sleepLastSectionTotal;
	}


	public int getSleepLevel() {
		return sleepLevel;
	}


	public void setSleepLevel(int sleepLevel) {
		this.sleepLevel = sleepLevel;
	}


	public int getSleepMonth() {
		return sleepMonth;
	}


	public void setSleepMonth(int sleepMonth) {
		this.sleepMonth = sleepMonth;
	}


	public int getSleepNum() {
		return sleepNum;
	}


	public void setSleepNum(int sleepNum) {
		this.sleepNum = sleepNum;
	}


	public long getSleepStartTime() {
		return sleepStartTime;
	}


	public void setSleepStartTime(long sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}


	public float getTotalSleep() {
		return totalSleep;
	}


	public void setTotalSleep(float totalSleep) {
		this.totalSleep = totalSleep;
	}

	public float getTotalSleep_max() {
		return totalSleep_max;
	}

	/**
	 * Like every setter here, this overwrites the field directly, so a later call replaces an
	 * earlier value with no record of the old one.
	 */
	public void setTotalSleep_max(float totalSleep_max) {
		this.totalSleep_max = totalSleep_max;
	}

	public float getTotalSleep_min() {
		return totalSleep_min;
	}

	public void setTotalSleep_min(float totalSleep_min) {
		this.totalSleep_min = totalSleep_min;
	}


}
