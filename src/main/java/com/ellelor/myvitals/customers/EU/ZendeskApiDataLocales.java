/*
 * Plain holder with one getter and one setter per field and no checks. Its five fields cover both
 * kinds of entry named in the class comment, so one object fills only the fields its kind uses.
 */
package com.ellelor.myvitals.customers.EU;

/**
 * A help-desk locale (id, code, name) or a dynamic-content item (placeholder and its text in a locale).
 */
public class ZendeskApiDataLocales {
	/**
	 * A primitive int, so an entry whose id was never set reads as 0.
	 */
	private int localeId;
	private String localeCode;
	private String name;
	/**
	 * placeHolder and dynamicContent stay null until they are set.
	 */
	private String placeHolder;
	private String dynamicContent;

	public int getLocaleId() {
		return localeId;
	}

	public void setLocaleId(int localeId) {
		this.localeId = localeId;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlaceHolder() {
		return placeHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public String getDynamicContent() {
		return dynamicContent;
	}

	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}
}
