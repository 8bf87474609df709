/*
 * Plain holder for one offline blood-pressure reading: a long offlinedate, systolic, diastolic,
 * pulse and an AHR value, with a full constructor, getters, setters and a toString listing all
 * five.
 */
package com.ellelor.test.bp;

public class BP_Test_OffLineData {

	private long offlinedate;
	/** 收缩压**/
	private int sys;//收缩压
	/** 舒张压**/
	private int dia;//舒张压
	/** 心率**/
	private int pulse; //心率
	/**
	 * Set from the constructor's ahr argument; the field name keeps its upper-case spelling in the
	 * getter and setter.
	 */
	private int AHR;

	public BP_Test_OffLineData() {
		super();
	}

	/**
	 * Argument order is offlinedate, sys, dia, pulse, ahr; the four ints share a type, so swapped
	 * arguments compile without warning.
	 */
	public BP_Test_OffLineData(long offlinedate, int sys, int dia, int pulse,int ahr) {
		super();
		this.offlinedate = offlinedate;
		this.sys = sys;
		this.dia = dia;
		this.pulse = pulse;
		this.AHR=ahr;
	}

	@Override
	public String toString() {
		// The label printed is "BPtest_BpOffLineDataClass", not this class's own name.
		return "BPtest_BpOffLineDataClass [offlinedate=" + offlinedate
				+ ", sys=" + sys + ", dia=" + dia + ", pulse=" + pulse
				+", AHR=" +AHR+ "]";
	}

	public long getOfflinedate() {
		return offlinedate;
	}

	public void setOfflinedate(long offlinedate) {
		this.offlinedate = offlinedate;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public int getDia() {
		return dia;
	}

	public void setDia(int dia) {
		this.dia = dia;
	}

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	public int getAHR() {
		return AHR;
	}

	public void setAHR(int AHR) {
		this.AHR = AHR;
	}

}
