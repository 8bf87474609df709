package com.ellelor.input.hs.model;

/**
 * A form row with a title and the text shown as its content; value holds what the text stands for
 * (e.g. the Calendar of a date row).
 */
public class SimpleInputItem extends BaseFormItem {
	private String title;
	private String content;
	private Object value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The row's text as the list shows it. */
	@Override
	public String toString() {
		return content == null ? "" : content;
	}
}
