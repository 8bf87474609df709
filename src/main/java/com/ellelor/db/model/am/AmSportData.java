package com.ellelor.db.model.am;

import java.util.List;

/**
 * Activity records an AM3/AM3S/AM4 sends on sync; the JSON keys are the field names.
 */
public class AmSportData {
	private List<ActivityBean> activity;

	public List<ActivityBean> getActivity() {
		return activity;
	}

	/** One day of activity: a run of 5-minute step counts. */
	public static class ActivityBean {
		private List<ActivityEachDataBean> activity_each_data;

		public List<ActivityEachDataBean> getActivity_each_data() {
			return activity_each_data;
		}

		/** One slot: its time ("yyyy-MM-dd HH:mm:ss"), the day's steps and calories so far, the step length. */
		public static class ActivityEachDataBean {
			private String time;
			private int step;
			private int calorie;
			private int stepsize;

			public String getTime() {
				return time;
			}

			public int getStep() {
				return step;
			}

			public int getCalorie() {
				return calorie;
			}

			public int getStepsize() {
				return stepsize;
			}
		}
	}
}
