package com.ellelor.db.model.hs;

/**
 * Live (unsteady) weight an HS2S scale reports while the user stands on it; the JSON key is the field name.
 */
public class Hs2sLivePojo {

	private float weight;

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

}
