/*
 * An ORMLite table row keyed by a string id. It can also be passed between Android components as a
 * Parcelable that carries only that id.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named list of field values (e.g. "possibleAssignees"); the master row that each
 * {@link FieldObject} refers to through its foreign key.
 */
@DatabaseTable
public class FieldMaster implements Parcelable
{

    /**
     * The caller supplies this value and it serves as the primary key. ORMLite does not generate
     * it.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public FieldMaster()
    {
    }

    public FieldMaster(String id)
    {
        this.id = id;
    }

    protected FieldMaster(Parcel in)
    {
        id = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes only the id, which is what the Parcel constructor reads back.
        dest.writeString(id);
    }

    public static final Creator<FieldMaster> CREATOR = new Creator<FieldMaster>() {
        @Override
        public FieldMaster createFromParcel(Parcel in)
        {
            return new FieldMaster(in);
        }

        @Override
        public FieldMaster[] newArray(int size)
        {
            return new FieldMaster[size];
        }
    };
}
