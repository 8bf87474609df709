package com.ellelor.db.model.am;

/**
 * An AM5's health-data sync state, as the sync notification reports it.
 */
public class Am5HealthData {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
