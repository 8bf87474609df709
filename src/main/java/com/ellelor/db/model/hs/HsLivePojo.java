package com.ellelor.db.model.hs;

/**
 * Live (unsteady) weight a scale reports while the user stands on it; the JSON key is the field name.
 */
public class HsLivePojo {

	private float value;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
