package com.ellelor.myvitals.customers.EU;

/**
 * A product the user may pick for a ticket: its tag (short name), shown name and picture.
 */
public class ZendeskApiPictureData {
	private String productShortName;
	private String productName;
	private int drawableId;

	public String getProductShortName() {
		return productShortName;
	}

	public void setProductShortName(String productShortName) {
		this.productShortName = productShortName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
}
