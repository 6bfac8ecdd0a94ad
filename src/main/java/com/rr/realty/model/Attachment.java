/*
 * Holds one stored file attached to a project or property. ORMLite persists its fields as a table
 * row, inflate and deflate move a subset of them to and from an attribute map and JSON, and the
 * Parcelable members carry them between Android components. The local saveFilePath feeds the size,
 * size label and server-path helpers, which read the file system or the path string rather than
 * stored columns. The parcel writer and the private Parcel constructor share a fixed field order
 * that must stay aligned.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class Attachment extends AbstractDataModel implements Parcelable {

	private static final long	serialVersionUID	= -3816907969651537955L;

	@DatabaseField
	private String				parRowId;

	/**
	 * Empty by default, so an instance built with the no-argument constructor has a non-null path
	 * for getSize and getServerFilePath.
	 */
	@DatabaseField
	private String				saveFilePath		= "";

	@DatabaseField
	private String				thumbnailSaveFilePath;
	@DatabaseField
	private boolean isMain;
	@DatabaseField
	private String description;

	/**
	 * foreignAutoRefresh makes ORMLite load the full Project whenever this row is read, not just
	 * its key.
	 */
	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private Project project;
		

	@DatabaseField
	private String shareWithWebsite;

	@DatabaseField
	private boolean isDeleted;

	/**
	 * Table primary key; inflate fills it from the same "rowID" entry as the inherited rowID.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private Property property;
	
	public Attachment() {

	}
	
	public Attachment(String saveFilePath, String thumbnailSaveFilePath) {
		super();
		this.saveFilePath = saveFilePath;
		this.thumbnailSaveFilePath = thumbnailSaveFilePath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean main) {
		this.isMain = main;
	}

	public String getServerFilePath() {
		String imgUrl = saveFilePath;
		StringBuilder url = new StringBuilder();
		if (imgUrl != null) {
			// Local file URIs are returned unchanged.
			if (imgUrl.startsWith("file:")) {
				url.append(imgUrl);
			} else {
				// Any other path keeps only its last '/'-separated segment, e.g. "photos/2/a.jpg"
				// gives "a.jpg", which is appended after the value looked up through
				// System.getProperty.
				String[] imgUrlSegments = imgUrl.split("/");
				imgUrl = imgUrlSegments[imgUrlSegments.length - 1];

				url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgUrl);
			}
		}
		// A null saveFilePath yields an empty string.
		return url.toString();
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String filePath) {
		this.saveFilePath = filePath;
	}

	public String getThumbnailSaveFilePath() {
		return thumbnailSaveFilePath;
	}

	public void setThumbnailSaveFilePath(String thumbnailSaveFilePath) {
		this.thumbnailSaveFilePath = thumbnailSaveFilePath;
	}

	public static String getInferredContentType(String filePath) {
		String contentType = "";
		File file = new File(filePath);
		// A missing file skips sniffing, so the result then depends only on the .pdf check below
		// and is otherwise empty.
		if(file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// Detects the type from the file's leading bytes; any failure here falls back to
				// guessing from the file name.
				contentType = URLConnection.guessContentTypeFromStream(new BufferedInputStream(fis));
			} catch (Throwable e) {
				e.printStackTrace();
				contentType = URLConnection.guessContentTypeFromName(filePath);
			} finally {
				if (Util.isNotEmpty(fis)) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// When neither guess produced a type, only a ".pdf" suffix is recognised.
		if (Util.isEmpty(contentType)) {
			if (filePath.endsWith(".pdf")) { // fall back to the file extension
				contentType = "application/pdf";
			}
		}
		return contentType;
	}

	public String getParRowId() {
		return parRowId;
	}

	public void setParRowId(String parRowId) {
		this.parRowId = parRowId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwnerModuleName() {
		return "attachment";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * A missing file reports 0, so getSizeStr shows it as "0 B".
	 */
	public Long getSize() {
		Long size = 0l;
		File file = new File(getSaveFilePath());
		if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	public String getSizeStr() {
		String sizeStr = null;
		Long size = getSize();
		// Picks the largest unit the size reaches and divides in floating point, e.g. 1536 bytes
		// gives 1536 / 1024.0 = 1.5 before formatting with " KB"; sizes under 1024 print as whole
		// bytes.
		if (size >= (1024 * 1024 * 1024)) {
			sizeStr = Util.concatenate(
					Util.getDecimalFormat(size / (1024.0 * 1024 * 1024)), " GB");
		} else if (size >= (1024 * 1024)) {
			sizeStr = Util.concatenate(
					Util.getDecimalFormat(size / (1024.0 * 1024)), " MB");
		} else if (size >= 1024) {
			sizeStr = Util.concatenate(
					Util.getDecimalFormat(size / (1024.0)), " KB");
		} else {
			sizeStr = Util.concatenate(size, " B");
		}
		return sizeStr;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	@Override
	public void inflate(Map<Object, Object> dataAttributeMap) {
		super.inflate(dataAttributeMap);
		// Fills only the string fields; isMain, project, property and the deleted flag keep their
		// current values.
		this.parRowId = (String) dataAttributeMap.get("parRowId");
		this.saveFilePath = (String) dataAttributeMap.get("saveFilePath");
		this.thumbnailSaveFilePath = (String) dataAttributeMap
				.get("thumbnailSaveFilePath");
		this.description = (String) dataAttributeMap.get("description");
		// Both the inherited rowID and the table key id take the "rowID" entry, keeping them
		// equal.
		this.rowID = (String) dataAttributeMap.get("rowID");
		this.id = (String) dataAttributeMap.get("rowID");
	}

	/**
	 * Serialises only parRowId, saveFilePath, thumbnailSaveFilePath and description, so id and
	 * isMain are not included; returns null if Jackson fails to write the map.
	 */
	@Override
	public String deflate() {
		ObjectMapper mapper = new ObjectMapper();
		String jsonStr = null;
		try {
			Map<String, String> dataAttributeMap = new HashMap<String, String>();
			dataAttributeMap.put("parRowId", parRowId);
			dataAttributeMap.put("saveFilePath", saveFilePath);
			dataAttributeMap.put("thumbnailSaveFilePath", thumbnailSaveFilePath);
			dataAttributeMap.put("description", description);
			jsonStr = mapper.writeValueAsString(dataAttributeMap);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	private Attachment(Parcel in) {
		parRowId = in.readString();
		saveFilePath = in.readString();
		thumbnailSaveFilePath = in.readString();
		description = in.readString();
		// isMain arrives as the text "true" or "false"; anything else parses as false.
		isMain = Boolean.parseBoolean(in.readString());
		rowID = in.readString();
		id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in exactly the order the Parcel constructor reads them; adding or reordering
	 * one here without the same change there shifts every later value. Project, property,
	 * shareWithWebsite and isDeleted are not carried.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Util.blankIfNull(parRowId));
		dest.writeString(Util.blankIfNull(saveFilePath));
		dest.writeString(Util.blankIfNull(thumbnailSaveFilePath));
		dest.writeString(Util.blankIfNull(description));
		dest.writeString(Util.blankIfNull(Boolean.toString(isMain)));
		dest.writeString(Util.blankIfNull(rowID));
		dest.writeString(Util.blankIfNull(id));
	}

	/**
	 * Android uses this to rebuild instances through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}

		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};
}
