/*
 * Keeps two display flags as the strings "true"/"false", both "false" by default, and shares them
 * through an instance that is created on first request.
 */
package com.rr.realty.model;

import com.rr.androidbase.model.AbstractDataModel;

public class VSetUp extends AbstractDataModel{
	
	private String isCustomPropertyList = "false";
	private String showPropertyContactIsFudge = "false";
	
	public String getIsCustomPropertyList() {
		return isCustomPropertyList;
	}
	public void setIsCustomPropertyList(String isCustomPropertyList) {
		this.isCustomPropertyList = isCustomPropertyList;
	}
	public String getShowPropertyContactIsFudge() {
		return showPropertyContactIsFudge;
	}
	public void setShowPropertyContactIsFudge(String showPropertyContactIsFudge) {
		this.showPropertyContactIsFudge = showPropertyContactIsFudge;
	}
	private static VSetUp instance;
	/**
	 * Builds the object on the first call and returns that same object afterwards, though the
	 * implicit public constructor still allows separate instances.
	 */
	public static VSetUp getInstance(){
		if(instance==null){
			instance = new VSetUp();
		}
		return instance;
	}
}
