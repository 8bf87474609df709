/*
 * Holds one choice field for the request form: its title, parallel arrays of display names and
 * values, a name-to-value map, and the name the user picked.
 */
package com.ellelor.myvitals.customers.EU;

import java.util.HashMap;

public class ZendeskApiDataTag {
	
	public String customTitle;
	public String choosedTAGName;
	
	public  String[] customContentValue;
	public  String[] customContentName;
	
	public HashMap<String, String> name_value;
	
	/**
	 * Title, chosen name and map start empty. The two arrays stay null until their setters run.
	 */
	public ZendeskApiDataTag() {
		customTitle = "";
		choosedTAGName = "";
		name_value=new HashMap<String, String>();
	}
	
	public String getCustomTitle() {
		return customTitle;
	}
	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}
	public String getChoosedTAGName() {
		return choosedTAGName;
	}
	public void setChoosedTAGName(String choosedTAGName) {
		this.choosedTAGName = choosedTAGName;
	}

	public String[] getCustomContentValue() {
		return customContentValue;
	}

	public void setCustomContentValue(String[] customContentValue) {
		this.customContentValue = customContentValue;
	}

	public String[] getCustomContentName() {
		return customContentName;
	}

	public void setCustomContentName(String[] customContentName) {
		this.customContentName = customContentName;
	}

	public HashMap<String, String> getName_value() {
		return name_value;
	}

	public void setName_value(HashMap<String, String> name_value) {
		this.name_value = name_value;
	}

	
}
