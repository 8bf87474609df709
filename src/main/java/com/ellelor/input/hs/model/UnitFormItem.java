package com.ellelor.input.hs.model;

/**
 * A form row whose content is followed by its unit, e.g. "72.5 kg".
 */
public class UnitFormItem extends SimpleInputItem {
	private String unit;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return unit == null || unit.isEmpty() ? super.toString() : super.toString() + " " + unit;
	}
}
