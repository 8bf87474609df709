/*
 * Holds one live pulse-oximetry reading: oxygen saturation, heart rate and pulse strength as ints,
 * the perfusion index as a double, and the pulse waveform samples as a list of integers.
 */
package com.ellelor.db.model.po;

import java.util.List;

/**
 * 血氧实时数据实体
 */
public class POLiveData {

	/**
	 * bloodoxygen 血氧
	 */
	private int bloodoxygen;
	/**
	 * heartrate 心率
	 */
	private int heartrate;
	/**
	 * pulsestrength 脉搏强度
	 */
	private int pulsestrength;
	/**
	 * pi 灌注系数
	 */
	private double pi;
	
	/**
	 * pulseWave 脉搏波形数据集合
	 */
	private List<Integer> pulseWave;

		
	public POLiveData() {
		super();
	}

	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes made through
	 * either reference show up in both.
	 */
	public POLiveData(int bloodoxygen, int heartrate, int pulsestrength, double pi, List<Integer> pulseWave) {
		super();
		this.bloodoxygen = bloodoxygen;
		this.heartrate = heartrate;
		this.pulsestrength = pulsestrength;
		this.pi = pi;
		this.pulseWave = pulseWave;
	}
	
	
	public int getBloodoxygen() {
		return bloodoxygen;
	}
	public void setBloodoxygen(int bloodoxygen) {
		this.bloodoxygen = bloodoxygen;
	}
	public int getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(int heartrate) {
		this.heartrate = heartrate;
	}
	public int getPulsestrength() {
		return pulsestrength;
	}
	public void setPulsestrength(int pulsestrength) {
		this.pulsestrength = pulsestrength;
	}
	public double getPi() {
		return pi;
	}
	public void setPi(double pi) {
		this.pi = pi;
	}

	
	public List<Integer> getPulseWave() {
		return pulseWave;
	}


	public void setPulseWave(List<Integer> pulseWave) {
		this.pulseWave = pulseWave;
	}


	@Override
	public String toString() {
		// The waveform is printed through the list's own toString, so a null list shows as "null"
		// and a long waveform yields a long string.
		return "POLiveData{" +
				"bloodoxygen=" + bloodoxygen +
				", heartrate=" + heartrate +
				", pulsestrength=" + pulsestrength +
				", pi=" + pi +
				", pulseWave=" + pulseWave +
				'}';
	}
}
