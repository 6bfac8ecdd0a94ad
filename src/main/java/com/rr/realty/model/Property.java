/*
 * An ORMLite-stored property holding ids, a native total area and an abbreviation, linked to a
 * Project by foreign key. It can be passed between components as a Parcelable that carries the
 * inherited rowID and the four own scalar fields, but not the project.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

@DatabaseTable
public class Property extends AbstractDataModel implements Parcelable {

	private static final long serialVersionUID = 2804626342718034165L;

	/**
	 * A string primary key, set through setId rather than generated by the database.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String propertyID;

	@DatabaseField
	private Double nativeTotalArea;

	@DatabaseField
	private String abrNta;

	/** The project this property is a configuration of (Project.projectConfigurations). */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Project project;

	public Property() {
	}

	/**
	 * Sets only the inherited rowID, and every other field stays null.
	 */
	public Property(String rowID) {
		super();
		this.rowID = rowID;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}

	public Double getNativeTotalArea() {
		return nativeTotalArea;
	}

	public String getAbrNta() {
		return abrNta;
	}

	/**
	 * Reads in exactly the order that writeToParcel writes. The project is not parcelled, so it is
	 * null in the copy.
	 */
	private Property(Parcel in) {
		rowID = in.readString();
		id = in.readString();
		propertyID = in.readString();
		nativeTotalArea = in.readDouble();
		abrNta = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values pass through Util.blankIfNull and zeroIfNull before writing. writeDouble takes a
		// primitive, so the Double area goes through zeroIfNull rather than being written
		// directly. The write order must match the Parcel constructor.
		dest.writeString(Util.blankIfNull(rowID));
		dest.writeString(Util.blankIfNull(id));
		dest.writeString(Util.blankIfNull(propertyID));
		dest.writeDouble(Util.zeroIfNull(nativeTotalArea));
		dest.writeString(Util.blankIfNull(abrNta));
	}

	public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
		public Property createFromParcel(Parcel in) {
			return new Property(in);
		}

		public Property[] newArray(int size) {
			return new Property[size];
		}
	};
}
