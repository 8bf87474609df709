/*
 * Converts unit settings between the stored TBUnit form and the UserUnitData form in both
 * directions, copying each unit value together with its TS field so the two stay paired.
 */
package com.ellelor.db.model;

import com.ellelor.cloud.dao.UserUnitData;
import com.ellelor.db.ormlite.ormbean.TBUnit;

public class CoverBean
{
	/**
	 * Builds a new UserUnitData from the unit and TS getters of tbUnit; a null tbUnit throws
	 * NullPointerException at the first getter call.
	 */
	public static UserUnitData TBUnit2Data_TB_Unit(TBUnit tbUnit)
	{
		UserUnitData data = new UserUnitData();
		data.setBP(tbUnit.getBpUnit());
		data.setBP_TS(tbUnit.getBpUnitTS());
		data.setWeight(tbUnit.getFoodWeightUnit());
		data.setWeight_TS(tbUnit.getFoodWeightUnitTS());
		data.setHeight(tbUnit.getHeightUnit());
		data.setHeight_TS(tbUnit.getHeightUnitTS());
		data.setWeight(tbUnit.getWeightUnit());
		data.setWeight_TS(tbUnit.getWeightUnitTS());
		data.setLengthUnitTS(tbUnit.getLengthUnitTS());
		data.setLengthUnit(tbUnit.getLengthUnit());
		data.setFoodWeight(tbUnit.getFoodWeightUnit());
		data.setFoodWeight_TS(tbUnit.getFoodWeightUnitTS());
		data.setTemperatureTS(tbUnit.getTempUnitTS());
		data.setTemperatureUnit(tbUnit.getTempUnit());
		return data;
	}
	
	/**
	 * Copies the other way into a fresh TBUnit, with BP, food weight, height, weight, length and
	 * temperature each taking their own value and TS getter pair; a null data throws
	 * NullPointerException.
	 */
	public static TBUnit Data_TB_Unit2TBUnit(UserUnitData data)
	{
		TBUnit tbUnit = new TBUnit();
		tbUnit.setBpUnit(data.getBP());
		tbUnit.setBpUnitTS(data.getBP_TS());
		tbUnit.setFoodWeightUnit(data.getFoodWeight());
		tbUnit.setFoodWeightUnitTS(data.getFoodWeight_TS());
		tbUnit.setHeightUnit(data.getHeight());
		tbUnit.setHeightUnitTS(data.getHeight_TS());
		tbUnit.setWeightUnit(data.getWeight());
		tbUnit.setWeightUnitTS(data.getWeight_TS());
		tbUnit.setLengthUnitTS(data.getLengthUnitTS());
		tbUnit.setLengthUnit(data.getLengthUnit());
		tbUnit.setTempUnitTS(data.getTemperatureTS());
		tbUnit.setTempUnit(data.getTemperatureUnit());
		return tbUnit;
	}
}
