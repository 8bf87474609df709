/*
 * Copies the current user's locally stored measurements into Google Fit: pulse from blood-pressure
 * records, heart rate from AM5 and PO3 rows, step counts, sleep sections and weights. One shared
 * instance is built from the first Context it is given. Its constructor fixes the write
 * permissions and the account used by hasPermissions and requestPermission. Each insert method
 * returns at once unless the user's share switch is on, creates its DAO on first use, and turns
 * rows into data points or sessions. It hands them to insertData or insertSession, which look up
 * the last signed-in account and upload asynchronously.
 */
package com.ellelor.googlefit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GoogleFitManager {
	/**
	 * Also prefixes every stream name, so all streams written here share the class's simple name.
	 */
	private static final String TAG = GoogleFitManager.class.getSimpleName();

	private Context mContext;
	/**
	 * Write-only access for weight, body fat, heart rate, step deltas, activity segments and
	 * activity and sleep sessions; permission checks and requests use this set.
	 */
	private FitnessOptions mOptions;
	/**
	 * Used only for permission checks and requests; the uploads look up the last signed-in account
	 * instead.
	 */
	private GoogleSignInAccount mAccount;

	private AMAResultDao mAmaResultDao;
	private AM5HeartRateDao am5HeartRateDao;
	private AMSResultDao mAMSResultDao;
	private AMSLResultDao mAMSLResultDao;
	private BPResultDao bpResultDao;
	private PoLiveResultDao poLiveResultDao;
	private HsLiveResultDao hsLiveResultDao;

	/**
	 * Created lazily in getInstance and kept for the life of the process, together with the
	 * Context it captured.
	 */
	private static GoogleFitManager sInstance;

	/**
	 * Only the first call's context is stored; contexts passed on later calls are ignored.
	 */
	public static GoogleFitManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (GoogleFitManager.class) {
				if (sInstance == null) {
					sInstance = new GoogleFitManager(context);
				}
			}
		}
		return sInstance;
	}

	private GoogleFitManager() {
	}

	private GoogleFitManager(Context context) {
		mContext = context;
		mOptions = FitnessOptions.builder().addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE) // 体重
			.addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
			.addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE) // 心率
			.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE) // 步数
			.addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
			.accessActivitySessions(FitnessOptions.ACCESS_WRITE)
			.accessSleepSessions(FitnessOptions.ACCESS_WRITE)
			.build();

		mAccount = GoogleSignIn.getAccountForExtension(context, mOptions);
	}

	public boolean isSupportGoogleFit() {
		boolean isHas = false;
		// Flags 0 asks only for basic package info, which is enough to compare package names.
		List<PackageInfo> list = mContext.getPackageManager().getInstalledPackages(0);
		for(PackageInfo info : list) {
			// Returns true on the first matching package; an empty list gives false.
			if("com.google.android.apps.fitness".equals(info.packageName)) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}

	public boolean hasPermissions(Context context) {
		// The result depends only on the account and options built in the constructor; the context
		// argument plays no part.
		return GoogleSignIn.hasPermissions(mAccount, mOptions);
	}

	public void requestPermission(Activity activity, int requestCode) {
		// The outcome comes back to the activity's onActivityResult under the given requestCode.
		GoogleSignIn.requestPermissions(activity, requestCode, mAccount, mOptions);
	}

	public void requestPermission(Fragment fragment, int requestCode) {
		// Same as the activity overload, but the result is delivered to the fragment.
		GoogleSignIn.requestPermissions(fragment, requestCode, mAccount, mOptions);
	}


	/**
	 * Raw source owned by this app's package. Callers that pass the same type and stream name get
	 * the same stream, so all three heart-rate methods write into one stream.
	 */
	private DataSource getSource(DataType dataType, String name) {
		return new DataSource.Builder()
			.setAppPackageName(mContext)
			.setDataType(dataType)
			.setStreamName(name)
			.setType(DataSource.TYPE_RAW)
			.build();
	}

	private boolean isShare() {
		// The key is per user: the current user name followed by "switch". Sharing stays off until
		// that preference is set to true.
		String key = AppsDeviceParameters.CurrentUser_Name + "switch";
		boolean isShare = PreferencesUtils.getInstance().getPreferenceBoolean(key, false);
		return isShare;
	}

	public void insertHR_BP() {
		if (!isShare()) {
			return;
		}

		if (bpResultDao == null) {
			bpResultDao = BPResultDao.getDefault();
		}

		DataSource source = getSource(DataType.TYPE_HEART_RATE_BPM, TAG +  " - heart rate point");
		DataSet.Builder builder = DataSet.builder(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		// Reads the current user's blood-pressure records; only the pulse of each one is sent.
		List<TBBPResult> bpResults = bpResultDao.getBPData(AppsDeviceParameters.CurrentUser_Name);
		for (TBBPResult result : bpResults) {
			long measureDate = result.getBpMeasureDate();
			DataPoint.Builder pointBuilder = DataPoint.builder(source);
			// Start and end are the same second, so each pulse is an instantaneous sample at the
			// measurement time.
			pointBuilder.setTimeInterval(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.setField(Field.FIELD_BPM, (float) result.getPulse());
			builder.add(pointBuilder.build());
		}

		// With no rows the set is empty, and insertData drops it without contacting Fit.
		insertData(builder.build());
	}

	public void insertHR_AM5() {
		if (!isShare()) {
			return;
		}

		if (am5HeartRateDao == null) {
			am5HeartRateDao = new AM5HeartRateDao();
		}
		DataSource source = getSource(DataType.TYPE_HEART_RATE_BPM, TAG +  " - heart rate point");
		DataSet.Builder builder = DataSet.builder(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		// Rows are selected by measure time from 0 up to now; this call passes no user name.
		List<TBAM5HeartRate> heartRates = am5HeartRateDao.getHeartRateListByMeasureTIme(0L, endTime);
		for (TBAM5HeartRate result : heartRates) {
			long measureDate = result.getMeasureTime();
			DataPoint.Builder pointBuilder = DataPoint.builder(source);
			// Timestamps are read as seconds, the same as the blood-pressure pulses.
			pointBuilder.setTimeInterval(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.setField(Field.FIELD_BPM, (float) result.getHeartRate());
			builder.add(pointBuilder.build());
		}

		insertData(builder.build());
	}

	public void insertHR_PO3() {
		if (!isShare()) {
			return;
		}

		if (poLiveResultDao == null) {
			poLiveResultDao = new PoLiveResultDao();
		}

		DataSource source = getSource(DataType.TYPE_HEART_RATE_BPM, TAG +  " - heart rate point");
		DataSet.Builder builder = DataSet.builder(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		// Reads the current user's pulse-oximeter rows; only the pulse rate from getPR is sent as
		// heart rate.
		List<TBSpo2Result> heartRates = poLiveResultDao.getPoListData(AppsDeviceParameters.CurrentUser_Name);
		for (TBSpo2Result result : heartRates) {
			long measureDate = result.getMeasureTime();
			DataPoint.Builder pointBuilder = DataPoint.builder(source);
			pointBuilder.setTimeInterval(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.setField(Field.FIELD_BPM, (float) result.getPR());
			builder.add(pointBuilder.build());
		}

		insertData(builder.build());
	}

	public void insertStep() {
		if (!isShare()) {
			return;
		}

		if (mAmaResultDao == null) {
			mAmaResultDao = new AMAResultDao();
		}
		Calendar cal = Calendar.getInstance();
		// Step rows are queried with an upper bound in seconds, which matches the seconds-based
		// getAmaMeasureTime values.
		long endTime = cal.getTimeInMillis() / 1000L;
		List<TBAMAResult> amaResults = mAmaResultDao.queryAmDetailReportDataAllCol(AppsDeviceParameters.CurrentUser_Name, 0L, endTime);

		for(TBAMAResult result : amaResults) {
			// Resetting the shared Calendar on every row stops the four-minute shift below from
			// piling up across rows. For a measure time of 1,000 s, the interval runs from 760,000
			// ms to 1,000,000 ms.
			cal.setTimeInMillis(result.getAmaMeasureTime() * 1000L);
			long expandEndTime = cal.getTimeInMillis();

			cal.add(Calendar.MINUTE, -4);
			long startTime = cal.getTimeInMillis();

			int amaSteps = result.getAmaSteps();
			// Rows with zero or negative steps produce no point and no upload.
			if (amaSteps <= 0) {
				continue;
			}

			DataSource source = new DataSource.Builder()
				.setAppPackageName(mContext)
				.setDataType(DataType.TYPE_STEP_COUNT_DELTA)
				.setStreamName(TAG + " - step count")
				.setType(DataSource.TYPE_RAW)
				.build();

			DataPoint point = DataPoint.builder(source)
				.setField(Field.FIELD_STEPS, amaSteps)
				.setTimeInterval(startTime, expandEndTime, TimeUnit.MILLISECONDS)
				.build();

			// Each row is uploaded as its own one-point data set, so N rows cause N separate
			// insert calls.
			DataSet dataSet = DataSet.builder(source).add(point).build();
			insertData(dataSet);
		}
	}

	public void insertSleep() {
		if (!isShare()) {
			return;
		}

		if (mAMSLResultDao == null) {
			mAMSLResultDao = new AMSLResultDao();
		}
		if (mAMSResultDao == null) {
			mAMSResultDao = new AMSResultDao();
		}

		// Produces one sleep session per stored sleep section of the current user.
		List<TBAMSLResult> slResult = mAMSLResultDao.queryAmSleepResultData(AppsDeviceParameters.CurrentUser_Name);
		for (TBAMSLResult result : slResult) {
			// The section id fills the name, identifier and description; start and end come from
			// the row in seconds.
			Session session = new Session.Builder()
				.setName(result.getAmslTimeSectionID())
				.setIdentifier(result.getAmslTimeSectionID())
				.setDescription(result.getAmslTimeSectionID())
				.setStartTime(result.getAmslSleepStartTime(), TimeUnit.SECONDS)
				.setEndTime(result.getAmslSleepEndTime(), TimeUnit.SECONDS)
				.setActivity("sleep")
				.build();

			// Each session is sent in its own insert request.
			insertSession(new SessionInsertRequest.Builder()
				.setSession(session)
				.build());
		}
	}

	public void insertWt() {
		if (!isShare()) {
			return;
		}

		if (hsLiveResultDao == null) {
			hsLiveResultDao = new HsLiveResultDao();
		}

		DataSource source = getSource(DataType.TYPE_WEIGHT, TAG +  " - weight point");
		DataSet.Builder builder = DataSet.builder(source);

		long endTime = Calendar.getInstance().getTime().getTime();

		// Rows come oldest first, between time 0 and now.
		List<TBHsOnlineResult> results = hsLiveResultDao.getListAscendByTime(AppsDeviceParameters.CurrentUser_Name, 0L, endTime);
		for (TBHsOnlineResult result : results) {
			long measureDate = result.getMeasureTime();
			// Measure times are in seconds here, the same unit as the SECONDS interval set below.
			if(measureDate < 1000000000L) { // 避免 1970年的时间戳
				continue;
			}

			DataPoint.Builder pointBuilder = DataPoint.builder(source);
			pointBuilder.setTimeInterval(measureDate, measureDate, TimeUnit.SECONDS);
			// The weight value is written as is, with no unit conversion.
			pointBuilder.setField(Field.FIELD_WEIGHT, result.getWeightValue());
			builder.add(pointBuilder.build());
		}
		insertData(builder.build());
	}


	/**
	 * Success is ignored and a failure is only printed, with no retry. Nothing is sent when
	 * GoogleSignIn.getLastSignedInAccount(mContext) returns null.
	 */
	private void insertSession(SessionInsertRequest request) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
		if (account == null) {
			return;
		}
		// Uses the sessions client for the account found above, not mAccount.
		Fitness.getSessionsClient(mContext, account)
			.insertSession(request)
			.addOnSuccessListener(new OnSuccessListener() {
				@Override
				public void onSuccess(Object result) {

				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			});
	}

	private void insertData(DataSet dataSet) {
		// Empty sets return before any account lookup, so a run with nothing to send makes no Fit
		// call.
		if (dataSet.isEmpty()) {
			return;
		}

		// As with sessions, nothing is sent when GoogleSignIn.getLastSignedInAccount(mContext) returns null, and upload failures are only
		// printed.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
		if (account == null) {
			return;
		}
		// Uses the history client, which stores plain data points rather than sessions.
		Fitness.getHistoryClient(mContext, account)
			.insertData(dataSet)
			.addOnSuccessListener(new OnSuccessListener() {
				@Override
				public void onSuccess(Object result) {

				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			});
	}
}
