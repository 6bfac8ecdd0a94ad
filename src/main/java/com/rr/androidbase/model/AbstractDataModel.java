/*
 * Base ORMLite-mapped entity that holds the identity and audit columns shared by data models. It
 * can export itself as JSON and fill itself from a generic attribute map. deflate serializes the
 * whole object with Jackson, while inflate and mapDataForUI copy values out of the map. inflate
 * also accepts the two date fields as formatted strings, epoch-millisecond longs or Date objects.
 */
package com.rr.androidbase.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@DatabaseTable
public class AbstractDataModel implements Serializable {
	@DatabaseField(columnName = "CREATED")
	public Date created;
	@DatabaseField(columnName = "CREATED_BY")
	public String createdBy;
	@DatabaseField(columnName = "LAST_UPD")
	public Date lastUpd;
	@DatabaseField(columnName = "LAST_UPD_BY")
	public String lastUpdBy;
	@DatabaseField(columnName = "COMM_ID")
	public Integer commID;
	@DatabaseField(columnName = "ROW_ID")
	public String rowID;
	@DatabaseField(columnName = "MODIFICATION_CT")
	public Integer modificationCt;
	
	
	public String getRowID() {
		return rowID;
	}
	public void setRowID(String rowID) {
		this.rowID = rowID;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public Date getCreated() {
	    return created;
	}
	public void setCreated(Date created) {
	    this.created = created;
	}
	public String getLastUpdBy() {
		return lastUpdBy;
	}
	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}
	public Date getLastUpd() {
	    return lastUpd;
	}
	/**
	 * Takes a Timestamp, which is a Date subclass, so the getter still returns it typed as Date.
	 */
	public void setLastUpd(Timestamp dateModified) {
	    this.lastUpd = dateModified;
	}
	public Integer getCommID() {
		return commID;
	}
	public void setCommID(Integer commID) {
		this.commID = commID;
	}
	public Integer getModificationCt() {
		return modificationCt;
	}
	public void setModificationCt(Integer modificationCt) {
		this.modificationCt = modificationCt;
	}
	 
	/**
	 * Builds a new ObjectMapper on each call and wraps Jackson's checked serialization failure in
	 * an unchecked RuntimeException, so callers get either the JSON string or an exception.
	 */
	public String deflate() {
		String json = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			json = mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
		return json;
	}
	
	/**
	 * The identifiers are read under differently cased keys; a missing key sets the field to null,
	 * and a value of another type throws ClassCastException.
	 */
	public void inflate(Map<Object, Object> attrMap) {
		this.commID = (Integer)attrMap.get("COMM_ID");
		this.rowID = (String)attrMap.get("rowID");
		
		Object obj =  attrMap.get("created");
		if(obj instanceof String){
			// Strings must match year-month-day hour:minute:second on a 24-hour clock and are read
			// in the default time zone; a malformed one is printed and leaves created unchanged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if(!((String)obj).isEmpty()){
				try {
					this.created = sdf.parse((String)obj);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			else{
				 System.out.println("AbstractDataModel:created date is empty");
			}
		}
		else if(obj instanceof Long){
			// A Long is taken as milliseconds since the epoch, so 1000L gives one second after it.
			this.created = new Date((long)obj);
		}else{
		  // Any other value, including null when the key is absent, is cast to Date.
		  this.created =(Date)attrMap.get("created");
		}

		Object obj_upd =  attrMap.get("lastUpd");
		// Unlike created, an empty string is not handled separately here: it fails to parse, the
		// exception is printed, and lastUpd keeps its previous value.
		if(obj_upd instanceof String){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				this.lastUpd = sdf.parse((String)obj_upd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(obj_upd instanceof Long){
			this.lastUpd = new Date((long)obj_upd);
		}else{
		  this.lastUpd =(Date)attrMap.get("lastUpd");
		}
	}

	/**
	 * Copies only the two identifiers and leaves the dates and audit fields as they were.
	 */
	public void mapDataForUI(Map<Object, Object> attrMap) {
		this.commID = (Integer)attrMap.get("COMM_ID");
		this.rowID = (String)attrMap.get("rowID");
	}
}
