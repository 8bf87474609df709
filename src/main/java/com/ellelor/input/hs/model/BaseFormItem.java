package com.ellelor.input.hs.model;

/**
 * One row of a manual-entry form, known by its id (the row's position in the form).
 */
public class BaseFormItem {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
