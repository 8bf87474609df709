/*
 * Wraps the static FlurryAgent analytics API behind one object that holds an Android Context and
 * an optional agent listener. The configuration setters (location, origin, user info, version,
 * logging) and init pass their arguments straight to FlurryAgent. init also passes the stored
 * context and the class's key constant. Event, error and page-view logging methods are static, so
 * callers can record them without holding an instance. The only state kept here is the
 * constructor's context and the listener from setLinstener, which onSessionStarted calls again.
 */
package com.ellelor.flurry;

import android.content.Context;
import android.location.Criteria;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.Map;

public class Flurry {
	/**
	 * Kept so onSessionStarted can call the same listener that was registered with FlurryAgent; it
	 * stays null until setLinstener is called.
	 */
	FlurryAgentListener mListener;
	Context mContext;
	protected static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
	private boolean debug = true;
	private String TAG = "Flurry";

	public Flurry(Context mContext) {
		this.mContext = mContext;
	}

	public void setLocation(boolean reportLocation, float latitude, float longitude) {
		FlurryAgent.setReportLocation(reportLocation);
		FlurryAgent.setLocation(latitude, longitude);
	}

	public void setOrigin(String originName, String originVersion) {
		FlurryAgent.addOrigin(originName, originVersion);
	}

	public void setOrigin(String originName, String originVersion, Map<String, String> originParameters) {
		FlurryAgent.addOrigin(originName, originVersion, originParameters);
	}

	public void setLinstener(FlurryAgentListener listener) {
		mListener = listener;
		FlurryAgent.setFlurryAgentListener(listener);
	}

	/**
	 * The gender value is inverted into the agent's byte: 0 becomes 1, and every other value, such
	 * as 1 or -1, becomes 0. For example, setUserInfo("u1", 0, 30) sends age 30, id "u1" and
	 * gender 1.
	 */
	public void setUserInfo(String userId, int gender, int age) {
		FlurryAgent.setAge(age);
		FlurryAgent.setUserId(userId);
		if (gender == 0) {
			FlurryAgent.setGender((byte) 1);
		} else {
			FlurryAgent.setGender((byte) 0);
		}
	}

	public void setVersionName(String versionName) {
		FlurryAgent.setVersionName(versionName);
	}

	public void setLog(boolean logEnabled, int logLevel) {
		FlurryAgent.setLogEnabled(logEnabled);
		FlurryAgent.setLogLevel(logLevel);
	}

	/**
	 * Both flags are set on FlurryAgent before FlurryAgent.init runs with the context given to the
	 * constructor.
	 */
	public void init(boolean captureUncaughtExceptions, boolean pulseEnabled) {
		Log.i(TAG, "init");

		FlurryAgent.setCaptureUncaughtExceptions(captureUncaughtExceptions);
		FlurryAgent.setPulseEnabled(pulseEnabled);
		FlurryAgent.init(mContext, MY_FLURRY_APIKEY);

	}

	public static void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}

	public static void logEvent(String eventId, boolean timed) {
		FlurryAgent.logEvent(eventId, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		FlurryAgent.logEvent(eventId, parameters, timed);
	}

	public static void endTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
	}

	public static void endTimedEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.endTimedEvent(eventId, parameters);
	}

	public static void onError(String errorId, String message, Throwable e) {
		FlurryAgent.onError(errorId, message, e);
	}

	public static void onPageView() {
		FlurryAgent.onPageView();
	}

	/**
	 * Returns without effect when no listener has been set, so calling it before setLinstener does
	 * nothing.
	 */
	public void onSessionStarted() {
		if (mListener != null) {
			mListener.onSessionStarted();
		}
	}

	public static boolean isSessonActive() {
		return FlurryAgent.isSessionActive();
	}

	public String getSessonId() {
		return FlurryAgent.getSessionId();
	}

	public void setLocationCriteria(Criteria criteria) {
		FlurryAgent.setLocationCriteria(criteria);
	}

	public String getReleaseVersion() {
		return FlurryAgent.getReleaseVersion();
	}

	public int getAgentVersion() {
		return FlurryAgent.getAgentVersion();
	}
}
