/*
 * A group record that is stored through ORMLite, passed between Android components as a Parcel,
 * and converted to and from attribute maps and JSON. inflate fills the fields from a map, deflate
 * writes a subset of them back out as JSON, and the Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Groups extends AbstractDataModel implements Parcelable{

	/**
	 * Android uses this factory to rebuild instances through the private Parcel constructor.
	 */
	public static final Creator<Groups> CREATOR = new Creator<Groups>() {
		@Override
		public Groups[] newArray(int size) {
			return new Groups[size];
		}

		@Override
		public Groups createFromParcel(Parcel in) {
			return new Groups(in);
		}

	};

	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupDescription;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String moduleName;
	@DatabaseField
	private String groupMode;
	
	
	public String getGroupMode() {
		return groupMode;
	}
	public void setGroupMode(String groupMode) {
		this.groupMode = groupMode;
	}
	/**
	 * Primary key column; inflate sets it from the same "rowID" entry as rowID.
	 */
	@DatabaseField(id = true)
	private String id;

	/*=============> getter & setter <=====================*/
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupDescription() {
		return groupDescription;
	}
	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public Groups() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are written as blank strings, so a parcelled copy holds "" wherever the original
		// held null.
		dest.writeString(Util.blankIfNull(rowID));
		dest.writeString(Util.blankIfNull(groupName));
		dest.writeString(Util.blankIfNull(groupDescription));
		dest.writeString(Util.blankIfNull(groupId));
		// Stored as epoch milliseconds; when Util.isNotEmpty rejects lastUpd, 0 is written and the
		// reader rebuilds it as Date(0), not null.
		dest.writeLong(Util.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
		dest.writeString(Util.blankIfNull(moduleName));
		dest.writeString(Util.blankIfNull(groupMode));
		dest.writeString(Util.blankIfNull(id));
	}

	private Groups(Parcel in) {
		rowID = in.readString();
		groupName = in.readString();
		groupDescription = in.readString();
		groupId = in.readString();
		lastUpd = new Date(in.readLong());
		moduleName = in.readString();
		groupMode = in.readString();
		id = in.readString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inflate(Map<Object, Object> attrMap) {

		super.inflate(attrMap);
		
		this.id = (String)(attrMap.get("rowID"));
		this.rowID = (String)(attrMap.get("rowID"));
		this.groupName= (String)(attrMap.get("groupName"));
        this.groupDescription = (String) (attrMap.get("groupDescription"));
		this.groupId = (String) (attrMap.get("groupId"));
		
		Object d = attrMap.get("lastUpd");
        // A string date must match the pattern, for example "yyyy-MM-dd HH:mm:ss.S" with one
        // fractional digit; on a parse failure lastUpd is left as it was before this step.
        if (d instanceof String) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            try {
                this.lastUpd = sdf.parse((String) d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Any non-string value is cast directly, so it must be a Date or null.
            this.lastUpd = (Date) d;
        }
        this.moduleName= (String) (attrMap.get("moduleName"));
        // groupMode is not read from the map; inflating always resets it to empty.
        this.groupMode= "";

	}
	@Override
	public String deflate() {
		String result = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			Map<Object, Object> attrMap = new HashMap<Object, Object>();
			// rowID is left out only when id is exactly ""; a null id is still put under "rowID"
			// as null.
			if(!"".equals(id)){
				attrMap.put("rowID", id);
			}
			attrMap.put("groupName", groupName);
			attrMap.put("groupDescription", groupDescription);
			attrMap.put("groupId", groupId);
			attrMap.put("moduleName", moduleName);
			// groupMode and lastUpd are not serialized; result stays null if Jackson fails.
			result = mapper.writeValueAsString(attrMap);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Builds an instance holding only its key.
	 */
	public Groups(String id) {
		super();
		this.id = id;
	}

}
