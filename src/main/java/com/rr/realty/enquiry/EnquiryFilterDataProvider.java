/*
 * Keeps one shared enquiry filter: getInstance makes a single provider on its first call, and
 * callers read or replace its filter through getCurrentFilter and setCurrentEnquiryFilter. The
 * filter is a Parcelable holder of an enquiry id, a client name and seven string lists (status,
 * property type, transaction type, subtype, furnishing, location, bedrooms), so it can be written
 * to a Parcel and rebuilt from one. The provider keeps the filter by reference, so changes made on
 * a returned filter are seen by every other caller.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EnquiryFilterDataProvider
{

    /**
     * Filter cache
     **/
    EnquiryCurrentFilter mFilter;
    /**
     * Single static instance
     **/
    private static EnquiryFilterDataProvider instance;
    /**
     * Context reference
     **/
    private Context mContext;

    public static String FILTER_KEY = "com.rr.consultants.enquiry.filter";


    /**
     * Static instance builder
     **/
    public static EnquiryFilterDataProvider getInstance(Context context)
    {
        // Locking on the class makes the null check and the creation one step, so two threads
        // calling at once still get one instance. Only the first caller's context is kept; later
        // contexts are ignored.
        synchronized (EnquiryFilterDataProvider.class)
        {

            if (instance == null)
            {
                instance = new EnquiryFilterDataProvider(context);
            }


            return instance;
        }
    }

    /**
     * Set the current filter
     **/
    public void setCurrentEnquiryFilter(EnquiryCurrentFilter filter)
    {
        // This replaces the reference and makes no copy. A null filter is stored as is and is then
        // returned by getCurrentFilter.
        this.mFilter = filter;
    }

    /**
     * The constructor is public, so an instance made directly has its own filter, apart from the
     * one that getInstance shares.
     */
    public EnquiryFilterDataProvider(Context context)
    {
        mContext = context;

        // Start with an empty filter
        mFilter = new EnquiryCurrentFilter();
    }


    /**
     * Get the current filter
     **/
    public EnquiryCurrentFilter getCurrentFilter()
    {
        // Returns the live filter, not a copy.
        return this.mFilter;
    }

    /**
     * Filter container
     */
    public static class EnquiryCurrentFilter implements Parcelable
    {

        public String enquiry_id;
        public String clientName;
        public List<String> status;
        public List<String> propertyType;
        public List<String> propertyTransType;
        public List<String> propertySubType;
        public List<String> furnished;
        public List<String> location;
        public List<String> bedrooms;

        public String getEnquiry_id() {
            return enquiry_id;
        }

        public void setEnquiry_id(String enquiry_id) {
            this.enquiry_id = enquiry_id;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setStatus(List<String> status) {
            this.status = status;
        }

        public List<String> getPropertyType() {
            return propertyType;
        }

        public List<String> getPropertyTransType() {
            return propertyTransType;
        }

        public List<String> getPropertySubType() {
            return propertySubType;
        }

        public List<String> getFurnished() {
            return furnished;
        }

        public List<String> getLocation() {
            return location;
        }

        public List<String> getBedrooms() {
            return bedrooms;
        }

        /**
         * Every field stays null until it is set.
         */
        public EnquiryCurrentFilter()
        {

        }

        /**
         * Sets only these three lists; the id, the name and the other four lists stay null.
         */
        public EnquiryCurrentFilter(List<String> propertyType, List<String> propertyTransType, List<String> status)
        {
            this.propertyType = propertyType;
            this.propertyTransType = propertyTransType;
            this.status = status;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor field by field,
            // so a new field goes at the same place in both. A null list is written as a length of
            // -1 and read back as null.
            dest.writeString(this.enquiry_id);
            dest.writeString(this.clientName);
            dest.writeStringList(this.status);
            dest.writeStringList(this.propertyType);
            dest.writeStringList(this.propertyTransType);
            dest.writeStringList(this.propertySubType);
            dest.writeStringList(this.furnished);
            dest.writeStringList(this.location);
            dest.writeStringList(this.bedrooms);
        }

        private EnquiryCurrentFilter(Parcel in) {
            this.enquiry_id = in.readString();
            this.clientName = in.readString();
            this.status = in.createStringArrayList();
            this.propertyType = in.createStringArrayList();
            this.propertyTransType = in.createStringArrayList();
            this.propertySubType = in.createStringArrayList();
            this.furnished = in.createStringArrayList();
            this.location = in.createStringArrayList();
            this.bedrooms = in.createStringArrayList();
        }

        /**
         * Parcel readers find this static field by name to rebuild a filter; newArray only sizes
         * an empty array.
         */
        public static final Parcelable.Creator<EnquiryCurrentFilter> CREATOR = new Parcelable.Creator<EnquiryCurrentFilter>() {
            @Override
            public EnquiryCurrentFilter createFromParcel(Parcel source) {
                return new EnquiryCurrentFilter(source);
            }

            @Override
            public EnquiryCurrentFilter[] newArray(int size) {
                return new EnquiryCurrentFilter[size];
            }
        };
    }
}
