/*
 * Plain holder of one ticket's contents, filled through setters and read back through getters with
 * no checks. The list setters store the given list itself, so later changes to that list show up
 * in the ticket.
 */
package com.ellelor.myvitals.customers.EU;

import java.util.ArrayList;

/**
 * A support ticket to create: who sends it, its subject, text, device serial number, tags and custom fields.
 */
public class ZendeskApiData {
	private String userName;
	/**
	 * The contact form also copies this value into userName.
	 */
	private String userEmail;
	private String subject;
	private String description;
	/**
	 * ContactZendeskActivity sets this to an empty string.
	 */
	private String SN;
	/**
	 * ContactZendeskActivity sets empty lists rather than null for both tags and custom_fields.
	 */
	private ArrayList<String> tags;
	private ArrayList<ZendeskApiDataCustomFields> custom_fields;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String SN) {
		this.SN = SN;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public ArrayList<ZendeskApiDataCustomFields> getCustom_fields() {
		return custom_fields;
	}

	public void setCustom_fields(ArrayList<ZendeskApiDataCustomFields> custom_fields) {
		this.custom_fields = custom_fields;
	}
}
