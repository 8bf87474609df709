package com.ellelor.db.model.am;

import java.util.List;

/**
 * Sleep records an AM3/AM3S/AM4 sends on sync; the JSON keys are the field names.
 */
public class AmSleepData {
	private List<SleepBean> sleep;

	public List<SleepBean> getSleep() {
		return sleep;
	}

	/** One night: a run of 5-minute sleep levels. */
	public static class SleepBean {
		private List<SleepEachDataBean> sleep_each_data;

		public List<SleepEachDataBean> getSleep_each_data() {
			return sleep_each_data;
		}

		/** One 5-minute slot: its time ("yyyy-MM-dd HH:mm:ss") and sleep level. */
		public static class SleepEachDataBean {
			private String time;
			private String level;

			public String getTime() {
				return time;
			}

			public String getLevel() {
				return level;
			}
		}
	}
}
