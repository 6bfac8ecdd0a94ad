/*
 * Holds a user's mobile reset flag and device ID, letting the object cross Android component
 * boundaries as a Parcel and turning it into JSON through deflate. The parcel constructor and
 * writeToParcel must handle the two strings in the same order, and CREATOR is how Android rebuilds
 * instances from a parcel.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.HashMap;
import java.util.Map;

public class User extends AbstractDataModel implements Parcelable{
	private static final long serialVersionUID = -723962054311268223L;
	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
	/**
	 * Starts as "No" and changes only through the setter or the parcel constructor.
	 */
	private String resetMobileData = "No";
	
	public User() {
	}

	/**
	 * Reads in the same order writeToParcel writes, so reversing either side would swap the two
	 * values.
	 */
	public User(Parcel in) {
		resetMobileData = in.readString();
		mobileDeviceID = in.readString();
	}
	private String mobileDeviceID;

	public String getResetMobileData() {
		return resetMobileData;
	}

	public void setResetMobileData(String resetMobileData) {
		this.resetMobileData = resetMobileData;
	}

	public String getMobileDeviceID() {
		return mobileDeviceID;
	}

	public void setMobileDeviceID(String mobileDeviceID) {
		this.mobileDeviceID = mobileDeviceID;
	}
	@Override
	public String deflate() {
		// Stays null when Jackson fails, so callers get null rather than an exception.
		String result = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			// For a new User this yields {"resetMobileData":"No","mobileDeviceID":null}, though
			// HashMap gives no fixed key order.
			Map<Object, Object> attrMap = new HashMap<Object, Object>();
			attrMap.put("resetMobileData", resetMobileData);
			attrMap.put("mobileDeviceID", mobileDeviceID);
			result = mapper.writeValueAsString(attrMap);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
        
		return result;
	}
	@Override
	public void inflate(Map<Object, Object> attrMap){
		super.inflate(attrMap);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resetMobileData);
		dest.writeString(mobileDeviceID);
	}
}
