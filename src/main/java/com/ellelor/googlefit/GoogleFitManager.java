package com.ellelor.googlefit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.c.b_2;
import com.google.android.gms.fitness.c_2;
import com.google.android.gms.fitness.d_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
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

/**
 * Singleton that uploads the current user's stored readings. Every insert method returns at once
 * unless the user's share switch is on, and each DAO is created on first use.
 */
public class GoogleFitManager {
	private static final String TAG = GoogleFitManager.class.getSimpleName();

	private Context mContext;
	private d_2 mOptions;
	private GoogleSignInAccount mAccount;

	private AMAResultDao mAmaResultDao;
	private AM5HeartRateDao am5HeartRateDao;
	private AMSResultDao mAMSResultDao;
	private AMSLResultDao mAMSLResultDao;
	private BPResultDao bpResultDao;
	private PoLiveResultDao poLiveResultDao;
	private HsLiveResultDao hsLiveResultDao;

	private static GoogleFitManager sInstance;

	/**
	 * Only the context from the first call is kept. Later callers get the same instance whatever
	 * context they pass.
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
		mOptions = d_2.b().a(DataType.v, 1) // 体重
			.a(DataType.w, 1)
			.a(DataType.j, 1) // 心率
			.a(DataType.a, 1) // 步数
			.a(DataType.e, 1)
			.b(1)
			.a(1)
			.a();

		// Computed once here and reused by hasPermissions and both requestPermission overloads, so
		// it is never refreshed for the lifetime of the singleton.
		mAccount = a_2.a(context, mOptions);
	}

	/**
	 * True only when a package with exactly this name is in the installed list. The whole list is
	 * scanned on every call.
	 */
	public boolean isSupportGoogleFit() {
		boolean isHas = false;
		List<PackageInfo> list = mContext.getPackageManager().getInstalledPackages(0);
		for(PackageInfo info : list) {
			if("com.google.android.apps.fitness".equals(info.packageName)) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}

	public boolean hasPermissions(Context context) {
		return a_2.a(mAccount, mOptions);
	}

	public void requestPermission(Activity activity, int requestCode) {
		a_2.a(activity, requestCode, mAccount, mOptions);
	}

	public void requestPermission(Fragment fragment, int requestCode) {
		a_2.a(fragment, requestCode, mAccount, mOptions);
	}


	/**
	 * Every heart-rate upload passes the same name, so BP, AM5 and PO3 pulses share one source
	 * description.
	 */
	private DataSource getSource(DataType dataType, String name) {
		return new DataSource.a_2()
			.a(mContext)
			.a(dataType)
			.b(name)
			.a(0)
			.a();
	}

	/**
	 * Per-user switch stored under the user name followed by "switch". It defaults to false, so
	 * nothing is uploaded until it has been turned on.
	 */
	private boolean isShare() {
		String key = AppsDeviceParameters.CurrentUser_Name + "switch";
		boolean isShare = PreferencesUtils.getInstance().getPreferenceBoolean(key, false);
		return isShare;
	}

	/**
	 * Re-sends every stored reading of the current user on each call, not only new ones. Measure
	 * dates are read as seconds, and each point starts and ends at the same instant.
	 */
	public void insertHR_BP() {
		if (!isShare()) {
			return;
		}

		if (bpResultDao == null) {
			bpResultDao = BPResultDao.getDefault();
		}

		DataSource source = getSource(DataType.j, TAG +  " - heart rate point");
		DataSet.a_2 builder = DataSet.a(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		List<TBBPResult> bpResults = bpResultDao.getBPData(AppsDeviceParameters.CurrentUser_Name);
		for (TBBPResult result : bpResults) {
			long measureDate = result.getBpMeasureDate();
			DataPoint.a_2 pointBuilder = DataPoint.a(source);
			pointBuilder.a(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.a(Field.h, (float) result.getPulse());
			builder.a(pointBuilder.a());
		}

		insertData(builder.a());
	}

	/**
	 * Same point layout as insertHR_BP: time in seconds, start equal to end, and the heart rate
	 * widened to float.
	 */
	public void insertHR_AM5() {
		if (!isShare()) {
			return;
		}

		if (am5HeartRateDao == null) {
			am5HeartRateDao = new AM5HeartRateDao();
		}
		DataSource source = getSource(DataType.j, TAG +  " - heart rate point");
		DataSet.a_2 builder = DataSet.a(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		List<TBAM5HeartRate> heartRates = am5HeartRateDao.getHeartRateListByMeasureTIme(0L, endTime);
		for (TBAM5HeartRate result : heartRates) {
			long measureDate = result.getMeasureTime();
			DataPoint.a_2 pointBuilder = DataPoint.a(source);
			pointBuilder.a(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.a(Field.h, (float) result.getHeartRate());
			builder.a(pointBuilder.a());
		}

		insertData(builder.a());
	}

	/**
	 * Uploads the pulse rate of each oximeter reading, laid out the same way as the other
	 * heart-rate points.
	 */
	public void insertHR_PO3() {
		if (!isShare()) {
			return;
		}

		if (poLiveResultDao == null) {
			poLiveResultDao = new PoLiveResultDao();
		}

		DataSource source = getSource(DataType.j, TAG +  " - heart rate point");
		DataSet.a_2 builder = DataSet.a(source);

		long endTime = Calendar.getInstance().getTime().getTime();
		List<TBSpo2Result> heartRates = poLiveResultDao.getPoListData(AppsDeviceParameters.CurrentUser_Name);
		for (TBSpo2Result result : heartRates) {
			long measureDate = result.getMeasureTime();
			DataPoint.a_2 pointBuilder = DataPoint.a(source);
			pointBuilder.a(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.a(Field.h, (float) result.getPR());
			builder.a(pointBuilder.a());
		}

		insertData(builder.a());
	}

	public void insertStep() {
		if (!isShare()) {
			return;
		}

		if (mAmaResultDao == null) {
			mAmaResultDao = new AMAResultDao();
		}
		Calendar cal = Calendar.getInstance();
		// Seconds, to match the stored measure times. This bound is taken first because cal is
		// overwritten inside the loop.
		long endTime = cal.getTimeInMillis() / 1000L;
		List<TBAMAResult> amaResults = mAmaResultDao.queryAmDetailReportDataAllCol(AppsDeviceParameters.CurrentUser_Name, 0L, endTime);

		for(TBAMAResult result : amaResults) {
			// Each record becomes a four-minute interval ending at its measure time. For example,
			// 1,700,000,000 s gives an end of 1,700,000,000,000 ms and a start of
			// 1,699,999,760,000 ms.
			cal.setTimeInMillis(result.getAmaMeasureTime() * 1000L);
			long expandEndTime = cal.getTimeInMillis();

			cal.add(Calendar.MINUTE, -4);
			long startTime = cal.getTimeInMillis();

			int amaSteps = result.getAmaSteps();
			// Zero or negative counts are skipped, so no empty intervals are sent.
			if (amaSteps <= 0) {
				continue;
			}

			DataSource source = new DataSource.a_2()
				.a(mContext)
				.a(DataType.a)
				.b(TAG + " - step count")
				.a(0)
				.a();

			DataPoint point = DataPoint.a(source)
				.a(Field.d, amaSteps)
				.a(startTime, expandEndTime, TimeUnit.MILLISECONDS)
				.a();

			// One data set and one upload request per record, so a long history makes many
			// requests.
			DataSet dataSet = DataSet.a(source).a(point).a();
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

		List<TBAMSLResult> slResult = mAMSLResultDao.queryAmSleepResultData(AppsDeviceParameters.CurrentUser_Name);
		// Each sleep section becomes its own session request. Its time-section ID fills all three
		// ID builder fields, and start and end are read as seconds.
		for (TBAMSLResult result : slResult) {
			Session session = new Session.a_2()
				.a(result.getAmslTimeSectionID())
				.b(result.getAmslTimeSectionID())
				.c(result.getAmslTimeSectionID())
				.a(result.getAmslSleepStartTime(), TimeUnit.SECONDS)
				.b(result.getAmslSleepEndTime(), TimeUnit.SECONDS)
				.d("sleep")
				.a();

			insertSession(new SessionInsertRequest.a_2()
				.a(session)
				.a());
		}
	}

	public void insertWt() {
		if (!isShare()) {
			return;
		}

		if (hsLiveResultDao == null) {
			hsLiveResultDao = new HsLiveResultDao();
		}

		DataSource source = getSource(DataType.v, TAG +  " - weight point");
		DataSet.a_2 builder = DataSet.a(source);

		long endTime = Calendar.getInstance().getTime().getTime();

		List<TBHsOnlineResult> results = hsLiveResultDao.getListAscendByTime(AppsDeviceParameters.CurrentUser_Name, 0L, endTime);
		for (TBHsOnlineResult result : results) {
			long measureDate = result.getMeasureTime();
			if(measureDate < 1000000000L) { // 避免 1970年的时间戳
				continue;
			}

			DataPoint.a_2 pointBuilder = DataPoint.a(source);
			pointBuilder.a(measureDate, measureDate, TimeUnit.SECONDS);
			pointBuilder.a(Field.p, result.getWeightValue());
			builder.a(pointBuilder.a());
		}
		insertData(builder.a());
	}


	/**
	 * Success is ignored and a failure is only printed, with no retry. requireNonNull throws
	 * NullPointerException on the calling thread when a_2.a(mContext) returns null.
	 */
	private void insertSession(SessionInsertRequest request) {
		c_2.a(mContext, Objects.requireNonNull(a_2.a(mContext)))
			.a(request)
			.a(new b_2() {
				@Override
				public void onSuccess(Object result) {

				}
			})
			.a(new com.google.android.gms.c.a_2() {
				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			});
	}

	private void insertData(DataSet dataSet) {
		if (dataSet.c()) {
			return;
		}

		// As with sessions, a null from a_2.a(mContext) throws here, and upload failures are only
		// printed.
		c_2.b(mContext, Objects.requireNonNull(a_2.a(mContext)))
			.a(dataSet)
			.a(new b_2() {
				@Override
				public void onSuccess(Object result) {

				}
			})
			.a(new com.google.android.gms.c.a_2() {
				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
				}
			});
	}
}
