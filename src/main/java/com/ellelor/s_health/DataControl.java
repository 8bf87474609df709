/*
 * Each public method builds one record of a single data kind, inserts it through the matching
 * insert helper, then builds a list of five records and inserts them in one call. The one
 * exception is sleep, which inserts two single records and no list. Timestamps come from
 * Method.getTs() times 1000L, so they are in milliseconds, and the time zone is 8 wherever it is
 * set. Loop values step with the index, so each record in a list differs from the others.
 */
package com.ellelor.s_health;

import com.ellelor.s_health.dataClass.BloodGlucoseData;
import com.ellelor.s_health.dataClass.BloodPressureData;
import com.ellelor.s_health.dataClass.PoData;
import com.ellelor.s_health.dataClass.PulseData;
import com.ellelor.s_health.dataClass.SleepData;
import com.ellelor.s_health.dataClass.StepCountData;
import com.ellelor.s_health.dataClass.TempData;
import com.ellelor.s_health.dataClass.WeightData;
import com.ellelor.s_health.insert.BloodGlucoseInstert;
import com.ellelor.s_health.insert.BloodPressureInstert;
import com.ellelor.s_health.insert.PoInsert;
import com.ellelor.s_health.insert.PulseInsert;
import com.ellelor.s_health.insert.SleepInsert;
import com.ellelor.s_health.insert.StepCountInsert;
import com.ellelor.s_health.insert.TempInsert;
import com.ellelor.s_health.insert.WeightInsert;
import com.ellelor.s_health.tools.Method;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.ArrayList;

/**
 * Inserts fake test data of each kind into the given health data store.
 */

public class DataControl {
	/**
	 * Every insert helper built by the methods below is handed this same store. The constructor
	 * stores it without checking it.
	 */
	private final HealthDataStore mStore;

	public DataControl(HealthDataStore store) {
		this.mStore = store;
	}

	public void BgDataControl() {
		BloodGlucoseInstert Bg = new BloodGlucoseInstert(mStore);
		// test insert single data
		BloodGlucoseData singleData = new BloodGlucoseData();
		// The 1000L makes the product a long. The create time is one hour back and the start time
		// is 59 minutes back, so the record starts one minute after it was created.
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setValue(6.9f);
		singleData.setComment("BG_DataID:" + "USERID");
		singleData.setMealType(1);
		singleData.setSourceType(1);
		singleData.setMeasureType(1);
		Bg.insertBG(singleData);

		// test storage of data

		ArrayList<BloodGlucoseData> arrayData = new ArrayList<BloodGlucoseData>();

		// For index i, create times step forward 30 s from one hour ago, and start times step back
		// one minute from now. For example, i = 2 gives create = now - 3,600,000 + 60,000 and
		// start = now - 120,000 ms.
		for (int i = 0; i < 5; i++) {
			BloodGlucoseData tmpData = new BloodGlucoseData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			// getTs is called again for each field, so neighboring times can differ by a second if
			// the clock ticks between calls.
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setValue(20 + i);
			tmpData.setComment("BG_DATAID:" + "USERID" + " " + i);
			// The meal, source and measure types all take the loop index, 0 through 4.
			tmpData.setMealType(i);
			tmpData.setSourceType(i);
			tmpData.setMeasureType(i);

			arrayData.add(tmpData);
		}
		// The whole five-element list goes to the helper in one call, after the single insert
		// above.
		Bg.insertBGArr(arrayData);

	}

	public void BpDataControl() {
		BloodPressureInstert Bp = new BloodPressureInstert(mStore);
		// test insert single data
		BloodPressureData singleData = new BloodPressureData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setTimeZone(8);
		singleData.setSys(110);
		singleData.setDia(90);
		singleData.setMean(80);
		singleData.setComment("BP_DATAID:" + "USERID");
		singleData.setPulse((int) 70);

		Bp.insertBP(singleData);

		// test storage of data

		ArrayList<BloodPressureData> arrayData = new ArrayList<BloodPressureData>();

		// Systolic 111 to 115, diastolic 91 to 95, mean 81 to 85, and pulse 80 to 84 across the
		// five records.
		for (int i = 0; i < 5; i++) {
			BloodPressureData tmpData = new BloodPressureData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			tmpData.setSys(111 + i);
			tmpData.setDia(91 + i);
			tmpData.setMean(81 + i);
			tmpData.setComment("DATAID:" + "USERID" + " " + i);
			tmpData.setPulse(80 + i);

			arrayData.add(tmpData);

		}

		Bp.insertBPArr(arrayData);

	}

	public void PoDataControl() {
		PoInsert Po = new PoInsert(mStore);
		// test insert single data
		PoData singleData = new PoData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		// The single record is 85.9, and the list runs from 86.9 to 90.9 in steps of one.
		singleData.setSpo2(85.9f);
		singleData.setTimeZone(8);
		singleData.setComment("Po_Data:" + "USERID");
		singleData.setHeartRate((float) 49);

		Po.insertPo(singleData);

		// test storage of data

		ArrayList<PoData> arrayData = new ArrayList<PoData>();

		for (int i = 0; i < 5; i++) {
			PoData tmpData = new PoData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			tmpData.setSpo2(86.9f + i);
			tmpData.setComment("Po_Data:" + "USERID" + " " + i);
			tmpData.setHeartRate((float) 50 + i);

			arrayData.add(tmpData);

		}
		Po.insertPoArr(arrayData);

	}

	public void PulseDataControl() {
		PulseInsert Pulse = new PulseInsert(mStore);
		// test insert single data
		PulseData singleData = new PulseData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setTimeZone(8);
		singleData.setHeartRate((float) 79);
		singleData.setHeartBeatCount(80);
		singleData.setComment("Po_Data:" + "USERID");

		Pulse.insertPulse(singleData);

		// test storage of data

		ArrayList<PulseData> arrayData = new ArrayList<PulseData>();

		for (int i = 0; i < 5; i++) {
			PulseData tmpData = new PulseData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			// The sum is cast as a whole, giving heart rates 80.0 to 84.0.
			tmpData.setHeartRate((float) (80 + i));
			tmpData.setHeartBeatCount(81 + i);
			tmpData.setComment("Po_Data:" + "USERID" + " " + i);

			arrayData.add(tmpData);

		}

		Pulse.insertPulseArr(arrayData);

	}

	/**
	 * Two separate records: one from 90 to 60 minutes ago, and one from 30 minutes ago until now.
	 */
	public void SleepDataControl() {
		
		SleepInsert Sp = new SleepInsert(mStore);
		// test insert single data
		SleepData singleData = new SleepData();
		singleData.setStartTime(Method.getTs() * 1000L - 90 * 60 * 1000);
		singleData.setEndTime(Method.getTs() * 1000L - 60 * 60 * 1000);
		singleData.setTimeZone(8);
		singleData.setComment("Sleep_Data:" + "USERID" + " " + "1");

		Sp.insertSleep(singleData);

		// test insert single data

		SleepData singleData2 = new SleepData();
		singleData2.setStartTime(Method.getTs() * 1000L - 30 * 60 * 1000);
		// 0 * 60 * 1000 is zero, so the second record ends at the current time.
		singleData2.setEndTime(Method.getTs() * 1000L - 0 * 60 * 1000);
		singleData2.setTimeZone(8);
		singleData2.setComment("Sleep_Data:" + "USERID" + " " + "2");

		Sp.insertSleep(singleData2);
	}

	public void StepCountDataControl() {
		StepCountInsert Step = new StepCountInsert(mStore);
		// test insert single data
		StepCountData singleData = new StepCountData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setTimeZone(8);
		singleData.setCount(1000);
		singleData.setComment("StepCount_Data:" + "USERID");
		// The end time is now, so this record runs from 59 minutes ago until now.
		singleData.setEndTime(Method.getTs() * 1000L);
		singleData.setDistance(80);
		singleData.setSpeed(80);
		singleData.setSamplePositionType(1);
		singleData.setCalorie((float) 180);

		Step.insertStepCount(singleData);

		// test storage of data
		ArrayList<StepCountData> arrayData = new ArrayList<StepCountData>();

		for (int i = 0; i < 5; i++) {
			StepCountData tmpData = new StepCountData();

			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			// The end time is also now, so at i = 0 the start equals the end and the record has
			// zero length, unless the clock ticks between the calls.
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			// Counts 1100 to 1500, distances 85 to 205, speeds 81 to 85, and position types 1 to
			// 5.
			tmpData.setCount(1100 + i * 100);
			tmpData.setComment("StepCount_Data:" + "USERID" + " " + i);
			tmpData.setEndTime(Method.getTs() * 1000L);
			tmpData.setDistance(85 + i * 30);
			tmpData.setSpeed(81 + i);
			tmpData.setSamplePositionType(1 + i);
			// The cast applies only to 200, and i * 40 is widened afterwards, giving 200 to 360.
			tmpData.setCalorie((float) 200 + i * 40);

			arrayData.add(tmpData);

		}

		Step.insertStepCountArr(arrayData);

	}

	public void TempDataControl() {
		TempInsert Temp = new TempInsert(mStore);
		// test insert single data
		TempData singleData = new TempData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setTimeZone(8);
		singleData.setValue((float) 20);
		singleData.setComment("Temp_Data:" + "USERID");
		Temp.insertTemp(singleData);

		// test storage of data
		ArrayList<TempData> arrayData = new ArrayList<TempData>();

		for (int i = 0; i < 5; i++) {
			TempData tmpData = new TempData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			// The int 21 + i is widened to float, giving 21 to 25 after the single value of 20.
			tmpData.setValue(21 + i);
			tmpData.setComment("Temp_Data:" + "USERID" + " " + i);

			arrayData.add(tmpData);
		}
		Temp.insertTempArr(arrayData);
	}

	public void WeightDataControl() {
		WeightInsert Weight = new WeightInsert(mStore);
		// test insert single data
		WeightData singleData = new WeightData();
		singleData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000); // one hour ago
		singleData.setStartTime(Method.getTs() * 1000L - 59 * 60 * 1000);
		singleData.setTimeZone(8);
		// Weight 70 and height 182 here, then 71 to 75 and 183 to 187 in the list.
		singleData.setWeight(70);
		singleData.setComment("Weight_Data:" + "USERID");
		singleData.setHeight(182);
		Weight.insertWt(singleData);

		// test storage of data
		ArrayList<WeightData> arrayData = new ArrayList<WeightData>();

		for (int i = 0; i < 5; i++) {
			WeightData tmpData = new WeightData();
			tmpData.setCreateTime(Method.getTs() * 1000L - 60 * 60 * 1000
					+ i * (30 * 1000));
			tmpData.setStartTime(Method.getTs() * 1000L - i * (1000 * 60));
			tmpData.setTimeZone(8);
			tmpData.setWeight(71 + i);
			tmpData.setComment("Weight_Data:" + "USERID" + " " + i);
			tmpData.setHeight(183 + i);
			arrayData.add(tmpData);
		}

		Weight.insertWtArr(arrayData);
	}
}
