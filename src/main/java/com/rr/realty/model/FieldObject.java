/*
 * Describes one keyed entry with display text, a parent number and an integer active flag, linked
 * to a FieldMaster. It is stored as an ORMLite row and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must handle the same six fields in the same
 * order, and CREATOR is the path Android uses to rebuild instances from a Parcel.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

@DatabaseTable
public class FieldObject extends AbstractDataModel implements Parcelable
{

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The row stores the FieldMaster's id. foreignAutoRefresh makes ORMLite load the full
     * FieldMaster whenever this row is read, so getMasterID returns a populated object rather than
     * one holding only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FieldMaster masterID;

    @DatabaseField
    private int parentID;

    @DatabaseField
    private String keyName;

    @DatabaseField
    private String displayValue;

    @DatabaseField
    private int isActive;

    private static final long serialVersionUID = -4471749114598949123L;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. FieldMaster's class loader is passed so the nested
     * parcelable can be unmarshalled.
     */
    protected FieldObject(Parcel in)
    {
        id = in.readInt();
        masterID = in.readParcelable(FieldMaster.class.getClassLoader());
        parentID = in.readInt();
        keyName = in.readString();
        displayValue = in.readString();
        isActive = in.readInt();
    }

    /**
     * ORMLite needs this no-argument constructor to create an instance before it sets the column
     * fields.
     */
    public FieldObject()
    {
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public FieldMaster getMasterID()
    {
        return masterID;
    }

    public void setMasterID(FieldMaster masterID)
    {
        this.masterID = masterID;
    }

    public int getParentID()
    {
        return parentID;
    }

    public void setParentID(int parentID)
    {
        this.parentID = parentID;
    }

    public String getKeyName()
    {
        return keyName;
    }

    public void setKeyName(String keyName)
    {
        this.keyName = keyName;
    }

    public String getDisplayValue()
    {
        return displayValue;
    }

    public void setDisplayValue(String displayValue)
    {
        this.displayValue = displayValue;
    }

    public int getIsActive()
    {
        return isActive;
    }

    public void setIsActive(int isActive)
    {
        this.isActive = isActive;
    }

    @Override
    public int describeContents()
    {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeParcelable(masterID, flags);
        dest.writeInt(parentID);
        dest.writeString(keyName);
        dest.writeString(displayValue);
        dest.writeInt(isActive);
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays. Single
     * instances go through the parcel constructor.
     */
    public static final Creator<FieldObject> CREATOR = new Creator<FieldObject>() {
        @Override
        public FieldObject createFromParcel(Parcel in)
        {
            return new FieldObject(in);
        }

        @Override
        public FieldObject[] newArray(int size)
        {
            return new FieldObject[size];
        }
    };
}
