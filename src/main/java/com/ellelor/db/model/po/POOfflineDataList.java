/*
 * Wraps a list of offline oximetry records in one field, which stays null until it is set.
 */
package com.ellelor.db.model.po;

import java.util.List;

public class POOfflineDataList {

	private List<POOfflineResultData> offlineData;

	public List<POOfflineResultData> getOfflineData() {
		return offlineData;
	}

	public void setOfflineData(List<POOfflineResultData> offlineData) {
		this.offlineData = offlineData;
	}

}
