/*
 * Adapts TBUnit rows to the Data_TB_Unit type. The method of returns the same object when it
 * already is one, and otherwise a field-by-field copy. The extra accessors forward to TBUnit's
 * own, so both sets of names read and write the same fields.
 */
package com.ellelor.login.dao;

import com.ellelor.db.ormlite.ormbean.TBUnit;

/**
 * A user's display units (row of TB_Unit) under the name and accessor names the older code uses;
 * the same bean as TBUnit.
 */
public class Data_TB_Unit extends TBUnit {

	public static Data_TB_Unit of(TBUnit unit) {
		// No copy is made here, so changes through the result reach the caller's object.
		if (unit instanceof Data_TB_Unit) {
			return (Data_TB_Unit) unit;
		}
		// Copies the user name plus, for each of the seven unit kinds, the unit and its timestamp;
		// the chains depend on each unit setter returning the bean.
		Data_TB_Unit copy = new Data_TB_Unit();
		copy.setUserName(unit.getUserName());
		copy.setBpUnit(unit.getBpUnit()).setBpUnitTS(unit.getBpUnitTS());
		copy.setBgUnit(unit.getBgUnit()).setBgUnitTS(unit.getBgUnitTS());
		copy.setHeightUnit(unit.getHeightUnit()).setHeightUnitTS(unit.getHeightUnitTS());
		copy.setWeightUnit(unit.getWeightUnit()).setWeightUnitTS(unit.getWeightUnitTS());
		copy.setFoodWeightUnit(unit.getFoodWeightUnit()).setFoodWeightUnitTS(unit.getFoodWeightUnitTS());
		copy.setLengthUnit(unit.getLengthUnit()).setLengthUnitTS(unit.getLengthUnitTS());
		copy.setTempUnit(unit.getTempUnit()).setTempUnitTS(unit.getTempUnitTS());
		return copy;
	}

	public int getBPUnit() {
		return getBpUnit();
	}

	public void setBPUnit(int unit) {
		setBpUnit(unit);
	}

	public long getBPUnitTS() {
		return getBpUnitTS();
	}

	public void setBPUnitTS(long ts) {
		setBpUnitTS(ts);
	}

	public int getBGUnit() {
		return getBgUnit();
	}

	public void setBGUnit(int unit) {
		setBgUnit(unit);
	}

	public long getBGUnitTS() {
		return getBgUnitTS();
	}

	public void setBGUnitTS(long ts) {
		setBgUnitTS(ts);
	}

	/**
	 * Temperature maps onto the Temp fields: setTemperatureTS(ts) sets the value that
	 * getTempUnitTS returns.
	 */
	public int getTemperatureUnit() {
		return getTempUnit();
	}

	public void setTemperatureUnit(int unit) {
		setTempUnit(unit);
	}

	public long getTemperatureTS() {
		return getTempUnitTS();
	}

	public void setTemperatureTS(long ts) {
		setTempUnitTS(ts);
	}
}
