/*
 * Holds what a result-detail row shows on top of UnitFormItem: a subtitle, a bottom tip text, and
 * two int colours, one for the content and one for the unit. Every field is a plain value with a
 * getter and setter and no checks.
 */
package com.ellelor.input.hs.model;

/**
 * 
 * @ClassName: ResultDetailsItem
 * @Description: 结果详情的item
 *
 */
public class ResultDetailsItem extends UnitFormItem {
	private String subTitle; //小标题内容
	private int contentColor;//项目内容的颜色
	private String tipContent;//底部提示项目
	private int unitColor;//单位的颜色

	/**
	 * @return the unitColor
	 */
	public int getUnitColor() {
		return unitColor;
	}

	/**
	 * @param unitColor
	 *            the unitColor to set
	 */
	public void setUnitColor(int unitColor) {
		this.unitColor = unitColor;
	}

	public int getContentColor() {
		return contentColor;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTipContent() {
		return tipContent;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

}
