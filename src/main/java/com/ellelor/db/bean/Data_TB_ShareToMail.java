/*
 * Pairs one e-mail address with an iHealthCloud value; both start as "", and the accessors store
 * and return them unchanged.
 */
package com.ellelor.db.bean;

/**
 * One remembered share e-mail address of TB_ShareToMail.
 */
public class Data_TB_ShareToMail {

	private String mailAddress = "";
	private String iHealthCloud = "";

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getiHealthCloud() {
		return iHealthCloud;
	}

	public void setiHealthCloud(String iHealthCloud) {
		this.iHealthCloud = iHealthCloud;
	}

}
