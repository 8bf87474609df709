package com.ellelor.input.hs.model;

/**
 * The free-text note row of a manual-entry form.
 */
public class EditAreaItem extends BaseFormItem {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return content == null ? "" : content;
	}
}
