package com.ellelor.db.model.am;

/**
 * An AM5's live step count; the JSON key is the field name.
 */
public class Am5LiveData {

	private int totalStep;

	public int getTotalStep() {
		return totalStep;
	}

	public void setTotalStep(int totalStep) {
		this.totalStep = totalStep;
	}

}
