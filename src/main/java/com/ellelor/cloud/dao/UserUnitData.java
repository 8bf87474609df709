/*
 * Holds seven int settings, each paired with a long timestamp, behind plain getters and setters.
 * Setting a value never touches its timestamp, so a pair stays consistent only if both setters are
 * called.
 */
package com.ellelor.cloud.dao;

public class UserUnitData {
	long FoodWeight_TS;
	int FoodWeight;
	long Weight_TS;
	int Weight;
	long Height_TS;
	int Height;
	long BG_TS;
	int BG;
	long BP_TS;
	int BP;
	/**
	 * These two pairs are private, unlike the five above, and the ten-argument constructor never
	 * sets them, so they stay zero until their setters run.
	 */
	private long LengthUnitTS;
	private int LengthUnit;
	private long TemperatureTS;
	private int TemperatureUnit;

	public int getLengthUnit() {
		return LengthUnit;
	}

	public void setLengthUnit(int lengthUnit) {
		LengthUnit = lengthUnit;
	}

	public long getLengthUnitTS() {
		return LengthUnitTS;
	}

	public void setLengthUnitTS(long lengthUnitTS) {
		LengthUnitTS = lengthUnitTS;
	}

	public int getTemperatureUnit() {
		return TemperatureUnit;
	}

	public void setTemperatureUnit(int temperatureUnit) {
		TemperatureUnit = temperatureUnit;
	}

	public long getTemperatureTS() {
		return TemperatureTS;
	}

	public void setTemperatureTS(long temperatureTS) {
		TemperatureTS = temperatureTS;
	}

	public UserUnitData() {

	}

	/**
	 * Fills five value and timestamp pairs in the order BP, BG, Height, Weight, FoodWeight, which
	 * is the reverse of the declaration order. An int passed into a long slot widens and still
	 * compiles, so a misplaced argument may go unnoticed.
	 */
	public UserUnitData(int BP, long BPTimeStamp, int BG, long BTimeStamp,
			int Height, long HeightTimeStamp, int Weight, long weightTimeStamp,
			int FoodWeight, long FoodWeightTimeStamp) {
		this.BP = BP;
		this.BP_TS = BPTimeStamp;
		this.BG = BG;
		this.BG_TS = BTimeStamp;
		this.Height = Height;
		this.Height_TS = HeightTimeStamp;
		this.Weight = Weight;
		this.Weight_TS = weightTimeStamp;
		this.FoodWeight = FoodWeight;
		this.FoodWeight_TS = FoodWeightTimeStamp;
	}

	public int getBP() {
		return BP;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed for the write to reach the
	 * field.
	 */
	public void setBP(int BP) {
		this.BP = BP;
	}

	public long getBP_TS() {
		return BP_TS;
	}

	public void setBP_TS(long BP_TS) {
		this.BP_TS = BP_TS;
	}

	public int getBG() {
		return BG;
	}

	public void setBG(int BG) {
		this.BG = BG;
	}

	public long getBG_TS() {
		return BG_TS;
	}

	public void setBG_TS(long BG_TS) {
		this.BG_TS = BG_TS;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public long getHeight_TS() {
		return Height_TS;
	}

	public void setHeight_TS(long height_TS) {
		Height_TS = height_TS;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public long getWeight_TS() {
		return Weight_TS;
	}

	public void setWeight_TS(long weight_TS) {
		Weight_TS = weight_TS;
	}

	public int getFoodWeight() {
		return FoodWeight;
	}

	public void setFoodWeight(int foodWeight) {
		FoodWeight = foodWeight;
	}

	public long getFoodWeight_TS() {
		return FoodWeight_TS;
	}

	public void setFoodWeight_TS(long foodWeight_TS) {
		FoodWeight_TS = foodWeight_TS;
	}

}
