/*
 * Keeps one process-wide activity-list filter that screens can read and replace, and defines that
 * filter as a Parcelable value holder. getInstance builds the single provider on first call under
 * a class lock, and the constructor seeds it with an empty filter. setmFilter swaps in a whole new
 * filter object, and getCurrentFilter hands back that same object, so every caller shares one
 * instance and sees each other's field changes. The nested filter holds string and string-list
 * criteria, writes them to a Parcel in a fixed order, and reads them back in that same order
 * through its Parcel constructor.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds the shared filter and the Context given to the first getInstance call; nothing in this
 * class reads the Context after storing it.
 */
public class ActivityFilterDataProvider
{

    /**
     * Filter cache
     **/
    ActivityListCurrentFilter mFilter;
    /**
     * Single static instance
     **/
    private static ActivityFilterDataProvider instance;
    /**
     * Context reference
     **/
    private Context mContext;

    /**
     * Public string keys and filter category names for other code to use; no method in this class
     * refers to them.
     */
    public static String FILTER_KEY = "com.rr.consultants.filter";
    public static String FILTER_PROPERTY = "PROPERTY";
    public static String FILTER_ENQUIRY = "ENQUIRY";
    public static String FILTER_CLIENT = "CLIENT";
    public static String ACTIVITY_HISTORY_TYPE = "historyType";
    public static String ACTIVITY_MODULE_ID = "moduleId";




    /**
     * Static instance builder
     **/
    public static ActivityFilterDataProvider getInstance(Context context)
    {
        // Locking on the class object keeps two threads that both see a null instance from each
        // building a provider.
        synchronized (ActivityFilterDataProvider.class)
        {

            // Only the first call creates the provider, so the context passed to any later call is
            // ignored.
            if (instance == null)
            {
                instance = new ActivityFilterDataProvider(context);
            }


            return (instance);
        }
    }

    /**
     * Set the current filter
     **/
    public void setmFilter(ActivityListCurrentFilter filter)
    {
        // Stores the caller's object itself rather than a copy, so later edits to that object show
        // through getCurrentFilter; null is stored and returned as given.
        this.mFilter = filter;
    }

    /**
     * Being public, this constructor can also build providers separate from the shared instance,
     * each with its own empty filter.
     */
    public ActivityFilterDataProvider(Context context)
    {
        mContext = context;

        // Start with an empty filter
        mFilter = new ActivityListCurrentFilter();
    }


    /**
     * Get the current filter
     **/
    public ActivityListCurrentFilter getCurrentFilter()
    {
        // Returns the live filter, so changing its fields changes the filter that every holder of
        // this provider sees.
        return this.mFilter;
    }

    /**
     * Filter container
     */
    public static class ActivityListCurrentFilter implements Parcelable
    {

        /**
         * Fields are public beside their getters and setters, so both routes touch the same
         * storage; any field left unset stays null.
         */
        public String historyType;
        public String moduleId;
        public String startDateTime;
        public String endDateTime;
        public String ClientName;
        public String ClientRowId;
        public String propertyRowId;
        public String propertyWishName;
        public String enquiryRowId;
        public String enquiryWishName;
        public String teams;
        public List<String> rowIds;


        /**
         * Returns the stored list itself, so changes made through it alter this filter.
         */
        public List<String> getRowIds() {
            return rowIds;
        }

        public void setRowIds(List<String> rowIds) {
            this.rowIds = rowIds;
        }

        public List<String> activityType;

        public String getTeams() {
            return teams;
        }

        public void setTeams(String teams) {
            this.teams = teams;
        }

        public List<String> activityStatus;

        public String getPropertyRowId() {
            return propertyRowId;
        }

        public void setPropertyRowId(String propertyRowId) {
            this.propertyRowId = propertyRowId;
        }

        public String getPropertyWishName() {
            return propertyWishName;
        }

        public void setPropertyWishName(String propertyWishName) {
            this.propertyWishName = propertyWishName;
        }

        public String getEnquiryRowId() {
            return enquiryRowId;
        }

        public void setEnquiryRowId(String enquiryRowId) {
            this.enquiryRowId = enquiryRowId;
        }

        public String getEnquiryWishName() {
            return enquiryWishName;
        }

        public void setEnquiryWishName(String enquiryWishName) {
            this.enquiryWishName = enquiryWishName;
        }

        public String getClientName() {
            return ClientName;
        }

        public void setClientName(String clientName) {
            ClientName = clientName;
        }

        public String getClientRowId() {
            return ClientRowId;
        }

        public void setClientRowId(String clientRowId) {
            ClientRowId = clientRowId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getHistoryType() {
            return historyType;
        }

        public void setHistoryType(String historyType) {
            this.historyType = historyType;
        }

        public String owners;

        public List<String> getActivityAssigne() {
            return activityAssigne;
        }

        public void setActivityAssigne(List<String> activityAssigne) {
            this.activityAssigne = activityAssigne;
        }

        public List<String> activityAssigne;

        public String getOwners() {
            return owners;
        }

        public void setOwners(String owners) {
            this.owners = owners;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public void setStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }

        public List<String> getActivityType() {
            return activityType;
        }

        public void setActivityType(List<String> activityType) {
            this.activityType = activityType;
        }

        public List<String> getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(List<String> activityStatus) {
            this.activityStatus = activityStatus;
        }

        public ActivityListCurrentFilter()
        {

        }
        /**
         * Sets only the six fields named here and leaves the client, property, enquiry, team,
         * history, module and rowIds fields null; the ownwers argument goes into owners.
         */
        public ActivityListCurrentFilter(List<String> activityType, List<String> activityStatus,  List<String> activityAssigne,String startDateTime,String endDateTime,String ownwers)
        {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.activityAssigne = activityAssigne;
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
            this.owners = ownwers;
        }
        /**
         * Sets only type, status and owners; every other field stays null.
         */
        public ActivityListCurrentFilter(List<String> activityType, List<String> activityStatus,String ownwers)
        {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.owners = ownwers;
        }

        /**
         * Like the three-argument form, but also sets historyType and moduleId.
         */
        public ActivityListCurrentFilter(List<String> activityType, List<String> activityStatus, String ownwers, String historyType, String moduleId)
        {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.owners = ownwers;
            this.historyType = historyType;
            this.moduleId = moduleId;
        }

        @Override
        public int describeContents() {
            // Zero tells the framework that the parcel carries no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the parcel layout, and the Parcel constructor must read
            // in exactly the same order. A new field has to go at the same position in both, or
            // every later value lands in the wrong field. A null list is written as length -1,
            // which createStringArrayList reads back as null.
            dest.writeStringList(this.activityType);
            dest.writeStringList(this.activityStatus);
            dest.writeStringList(this.activityAssigne);
            dest.writeString(this.startDateTime);
            dest.writeString(this.endDateTime);
            dest.writeString(this.owners);
            dest.writeString(this.historyType);
            dest.writeString(this.moduleId);
            dest.writeString(this.ClientRowId);
            dest.writeString(this.ClientName);
            dest.writeString(this.propertyRowId);
            dest.writeString(this.propertyWishName);
            dest.writeString(this.enquiryRowId);
            dest.writeString(this.enquiryWishName);
            dest.writeString(this.teams);

            // rowIds comes last, after teams, so the Parcel constructor reads it last too.
            dest.writeStringList(this.rowIds);
        }

        /**
         * Only reachable through CREATOR; it mirrors writeToParcel step by step, three lists,
         * twelve strings, then rowIds.
         */
        private ActivityListCurrentFilter(Parcel in) {
            this.activityType = in.createStringArrayList();
            this.activityStatus = in.createStringArrayList();
            this.activityAssigne = in.createStringArrayList();
            this.startDateTime = in.readString();
            this.endDateTime = in.readString();
            this.owners = in.readString();
            this.historyType = in.readString();
            this.moduleId = in.readString();
            this.ClientRowId = in.readString();
            this.ClientName = in.readString();
            this.propertyRowId = in.readString();
            this.propertyWishName = in.readString();
            this.enquiryRowId = in.readString();
            this.enquiryWishName = in.readString();
            this.teams = in.readString();

            this.rowIds = in.createStringArrayList();

        }

        /**
         * The framework looks up this public static field by the name CREATOR when rebuilding the
         * filter from a parcel, so that name and modifier must stay as they are.
         */
        public static final Parcelable.Creator<ActivityListCurrentFilter> CREATOR = new Parcelable.Creator<ActivityListCurrentFilter>() {
            @Override
            public ActivityListCurrentFilter createFromParcel(Parcel source) {
                return new ActivityListCurrentFilter(source);
            }

            @Override
            public ActivityListCurrentFilter[] newArray(int size) {
                // Returns an array of the requested size holding only nulls; the framework fills
                // it when it unparcels an array of filters.
                return new ActivityListCurrentFilter[size];
            }
        };
    }
}
