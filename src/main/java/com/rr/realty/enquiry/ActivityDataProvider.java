/*
 * Keeps one shared, in-memory list of ActivityList records for the enquiry whose id is stored in
 * shared preferences, and loads it page by page from a remote service. refreshData records the
 * paging and filter arguments, then either runs fetchActivitiesFromRemote or, when
 * ActivityListFragment.isRetrive is false, shows a no-permission message. A successful response
 * may clear the list for page 0, appends rows through _populateInternal, updates
 * ActivityListFragment's static views and reports the outcome through AdapterCallback. The parent
 * activity, the callback and the adapter must be set before refreshData runs, because the response
 * handling uses all three.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.Util;
import com.rr.realty.login.NetworkStatus;
import com.rr.realty.model.ActivityList;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataProvider
{

    /**
     * Two modes, EDIT and POST; the class stores _ACTIVITY_MODE as a key string but never reads a
     * mode.
     */
    public enum Activity_Mode  {
        EDIT, POST
    }

    /**
     * Page size sent with every remote request, whatever page size object the caller passes in.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;

    public static final String _ACTIVITY_MODE = "_ACTIVITY_MODE";


    /**
     * Single static instance
     **/
    private static ActivityDataProvider instance;
    public static String DETAIL_KEY = "com.rr.consultants.detail";
    public static String _CURRENT_POS = "current_position";
    public static String _TOTAL_COUNT = "total_count";
    public static String _IS_COMMING_FROM_DUE_ACTIVITY = "comming_from_due_Activity_tag";

    /**
     * Internal activity listing cache
     **/
    private List<ActivityList> activities;

    /**
     * Context reference
     **/
    private Context mContext;

    /**
     * Current sort order
     **/
    private ActivityListCurrentSortorder mSortOrder;

    /**
     * Previous total count
     **/
    private int mPreviousTotal = 0;

    private Activity parentActivity;

    private AdapterCallback mAdapterCallback;

    List<ActivityList> activitiesDb;

    private List<ActivityList> listResult;


    private ActivityRecyclerViewAdapter adapter;

    private ActivityFilterDataProvider.ActivityListCurrentFilter filter;
    private ActivityListCurrentSortorder sortOrder;
    private ActivityListingCurrentPagesize pageSize;

    private String pageNo;
    private boolean isFilter;
    private boolean isCallFromAttach;


    /**
     * Static instance builder
     **/
    public static ActivityDataProvider getInstance(Context context) {

        // Takes the same class-wide lock as _populateInternal, so creating the instance and
        // appending rows never overlap.
        synchronized (ActivityDataProvider.class)
        {
            if (instance == null)
            {
                // Only the first caller's context is kept; contexts passed to later calls are
                // ignored.
                instance = new ActivityDataProvider(context);
            }


            return (instance);
        }
    }


    /**
     * Public, so calling new directly makes a separate provider with its own empty list that
     * getInstance will not return.
     */
    public ActivityDataProvider(Context context) {
        activities = new ArrayList<ActivityList>();
        mContext = context;

        // Default sort order
        mSortOrder = new ActivityListCurrentSortorder(ActivityListCurrentSortorder.DEFAULT);
    }

    /**
     * Get parent activity
     */
    public Activity getParentActivity() {
        return this.parentActivity;
    }

    /**
     * Set parent activity
     */
    public void setParentActivity(Activity parent) {
        this.parentActivity = parent;
    }

    /**
     * Get total count
     */
    public int getTotalCount() {
        return (activities.size());
    }



    /**
     * Looks up an activity by its row id; no match is made, so this always returns null.
     *
     * @param rowID of the activity item
     */
    public ActivityList getItemUsingRID(String rowID) {
        ActivityList retVal = null;

        for (ActivityList pi : this.activities) {
        }
        return (retVal);
    }

    /**
     * Return activity items
     */
    public List<ActivityList> getActivityItems() {
        // Returns the live internal list, so changes made by the caller show up in the provider
        // and the adapter.
        return (this.activities);
    }

    /**
     * Get the activity corresponding to the index
     */
    public ActivityList getItemAt(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0..size-1.
        return (this.activities.get(position));
    }

    /**
     * Clear the listing space
     **/
    public void clearList() {
        // The adapter refresh runs only if an adapter has been registered.
        this.activities.clear();

        if (adapter != null) {

            // Full refresh on UI
            this._refreshAdaptersInternal();
        }
    }


    public void refreshData(ActivityFilterDataProvider.ActivityListCurrentFilter filter, ActivityListCurrentSortorder sortOrder,
                            ActivityListingCurrentPagesize pageSize, String pageNo, boolean isFilter, boolean isCallFromAttach)
    {

        // Stored in fields rather than passed on, because the response callback reads isFilter and
        // filter when the reply arrives; a second refreshData before the first reply changes what
        // that reply sees.
        this.filter = filter;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.isFilter = isFilter;
        this.sortOrder = sortOrder;
        this.isCallFromAttach = isCallFromAttach;
// isRetrive is a static flag on the fragment; when it is false no request is made and the
// no-permission state is shown straight away.
if (ActivityListFragment.isRetrive){
        fetchActivitiesFromRemote(pageSize, pageNo, sortOrder);}
else {
    ((RRRApplication) mContext.getApplicationContext()).dismiss();
    // pageNo must hold a decimal integer, or parseInt throws NumberFormatException; only page "0"
    // empties the list.
    if (Integer.parseInt(pageNo) == 0) {
        clearList();
    }
    ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
    // Needs setParentActivity to have been called first, because getParentActivity() is
    // dereferenced for its resources.
    Util.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
            ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
            ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.activity_list_no_permission), ActivityListFragment.mSyncNowButton, false);

    // Needs addCallbackListerner to have been called first, because mAdapterCallback is used
    // without a null check.
    mAdapterCallback.onNoData();

}
    }

    public void addCallbackListerner(AdapterCallback callback)
    {
        this.mAdapterCallback = callback;
    }

    public ActivityRecyclerViewAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    private void fetchActivitiesFromRemote(final ActivityListingCurrentPagesize pageSize, final String pageNo, final ActivityListCurrentSortorder sortOrder) {

        // Offline checks use the parent activity, so it must be set before a fetch.
        if (NetworkStatus.getInstance(this.getParentActivity()).isOnline()) {

            IDao<ActivityList> activityDao = new RemoteDao<ActivityList>(ActivityList.class, (RRRApplication) mContext.getApplicationContext());
            // The query restricts rows to the stored enquiry; paging is passed separately in
            // Parameters.
            String query = getActivityListQuery(pageSize,pageNo,filter,sortOrder);
            // Sends _DEFAULT_PAGE_SIZE (10) as the page size and pageNo as the page, with the last
            // four arguments empty.
            Parameters params = new Parameters(query, "activityList", String.valueOf(_DEFAULT_PAGE_SIZE),pageNo,"","","","");
            activityDao.select(params, new RemoteServiceCallback() {
                @Override
                public  void callback(Object response) {
                    // The response is cast unchecked; it may be null, and the branches below
                    // handle null the same as an empty list.
                    List<ActivityList> activitiesLst = (List<ActivityList>) response;

                    // A page-0 response replaces the list instead of adding to it, so a fresh load
                    // does not keep old rows.
                    if (Integer.parseInt(pageNo) == 0) {
                        clearList();
                    }

                    // An empty result while a filter is active shows the "no match for filter"
                    // message instead of the no-permission one.
                    if(Util.isEmpty(activitiesLst) && isFilter) {

                        if(Util.isNotEmpty(ActivityListFragment.mActivityHeaderLinearLayout)) {
                            ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                            ActivityListFragment.mActivityListErrorLinearLayout.bringToFront();
                        }

                        Util.setListBG(ActivityListFragment.mActivityListErrorLinearLayout, ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                                ActivityListFragment.mErrorMsgTextView ,getParentActivity().getResources().getString(R.string.activity_list_error_filter),
                                ActivityListFragment.mSyncNowButton,false);


                    } else if(Util.isEmpty(activitiesLst) && !isFilter && Integer.parseInt(pageNo) == 0 && ActivityListFragment.isRetrive) {
                        if(Util.isNotEmpty(ActivityListFragment.mActivityHeaderLinearLayout)) {
                            ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                        }
                    } else if (Util.isEmpty(activitiesLst) && !isFilter && Integer.parseInt(pageNo) == 0 && !ActivityListFragment.isRetrive) {
                        ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                        Util.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
                                ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                               ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.activity_list_no_permission), ActivityListFragment.mSyncNowButton, false);
                    }else if(Util.isNotEmpty(activitiesLst)) {
                        ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.VISIBLE);
                        ActivityListFragment.mActivityListErrorLinearLayout.setVisibility(View.INVISIBLE);
                        ActivityListFragment.mActivityListBgLinearLayout.setBackgroundResource(0);
                        _populateInternal(activitiesLst);

                    }

                    // A null list skips this branch and reaches onLoadData, the same as a
                    // non-empty list.
                    if(activitiesLst != null && activitiesLst.size() == 0)
                    {
                        // Needs a registered adapter. If it is empty the list has no rows at all;
                        // otherwise this is the end of paging. Example: page 2 returns 0 rows
                        // after 20 are shown, so the count is 20 and onDataFullyLoaded fires.
                        if(adapter.getItemCount() == 0)
                        {
                            mAdapterCallback.onNoData();
                        }
                        else
                        {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    }
                    else
                    {
                        mAdapterCallback.onLoadData();
                    }
                }

                @Override
                public void error(Throwable response) {
                    ((RRRApplication) mContext.getApplicationContext()).dismiss();
                    // A failed request empties the list on any page, including rows loaded by
                    // earlier pages.
                    clearList();
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            // Without a connection the list is emptied before the callback is told.
            clearList();
            mAdapterCallback.onNoInternetConnection();

        }
    }

    /**
     * A simple populator
     **/
    private void _populateInternal(List<ActivityList> newActivities) {
        // Uses the same class lock as getInstance; rows are appended in the order the response
        // gives them.
        synchronized (ActivityDataProvider.class)
        {
            if (newActivities != null)
            {
                if (newActivities.size() == 0)
                {

                }

                for (ActivityList listItem : newActivities)
                {
                    this.activities.add(listItem);
                }

            }


            // Refreshes even when newActivities is null, so the UI is redrawn from the current
            // list.
            if (adapter != null)
            {
                // Full refresh on UI
                this._refreshAdaptersInternal();
            }
        }
    }

    /**
     * Refresh data
     **/
    public void _refreshAdaptersInternal() {
        // Full refresh on UI
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers the adapter that clearList and _populateInternal refresh and whose item count
     * decides the end-of-data callback.
     */
    public  void addActivityListingAdapter(ActivityRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void removeActivityListingAdapter() {
    }

    /**
     * Get Current page size
     **/
    public ActivityListingCurrentPagesize getCurrentPagesize() {
        // Returns a new object holding 10 on each call.
        return new ActivityListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    /**
     * Mutable holder for a page size; the constructor always overwrites the field's initial value.
     */
    public static class ActivityListingCurrentPagesize
    {
        public  int pageSize = _DEFAULT_PAGE_SIZE;
        public ActivityListingCurrentPagesize(int pageSize)
        {
            this.pageSize =  pageSize;

        }
    }

    /**
     * Get all feeds
     **/
    public List<ActivityList> getAllFeeds() {
        return this.activities;
    }

    /**
     * Wraps a sort code such as "DATE" or "PLH". equals compares codes ignoring case, so "dlh"
     * equals DATE_LOW_HIGH.
     */
    public static class ActivityListCurrentSortorder
    {
        public static final String DEFAULT = "DATE";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public static final String RENT_LOW_HIGH = "RLH";
        public static final String RENT_HIGH_LOW = "RHL";
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String BUDGET_HIGH_LOW = "BHL";

        public String sortName;
        public ActivityListCurrentSortorder(String name)
        {
            this.sortName = name;
        }


        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        @Override
        public boolean equals(Object o) {
            // Any argument that is not an ActivityListCurrentSortorder throws ClassCastException,
            // and a null sortName on this side throws NullPointerException.
            ActivityListCurrentSortorder other = (ActivityListCurrentSortorder)o;
            return this.sortName.equalsIgnoreCase(other.sortName);
        }
    }


    public ActivityListCurrentSortorder getCurrentSortorder() {
        return this.mSortOrder;
    }

    /**
     * Only stored and returned here, starting at 0; this class never updates it.
     */
    public int getPreviousTotal() {
        return this.mPreviousTotal;
    }

    public void setPreviousTotal(int total) {
        this.mPreviousTotal = total;
    }


    private String getActivityListQuery( final ActivityListingCurrentPagesize pageSize,
            final String pageNo,ActivityFilterDataProvider.ActivityListCurrentFilter filter, ActivityListCurrentSortorder sortOrder) {

        // Reads the enquiry id saved under "enquiryid"; every query is scoped to that one enquiry.
        String enquiry_id = SharedPreferencesManager.getInstance(mContext).getValue("enquiryid");
        // Selects open 'Site Visit' activities that have a non-empty property, joining client,
        // broker, property, enquiry and website for their names, contacts and ids.
        String s = "select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description,a.activityType as activityType,"
                + "a.startDateTime as startDateTime,a.endDateTime as endDateTime,a.status as status,a.severity as severity,"
                + "a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee,a.sendReminderToEmployee as sendReminderToEmployee,"
                + "a.sendReminderToClient as sendReminderToClient,a.sendReminderToBroker as sendReminderToBroker,a.overdueReminderSent as overdueReminderSent,"
                + "a.clientOverdueReminderSent as clientOverdueReminderSent,a.brokerOverdueReminderSent as brokerOverdueReminderSent,a.comments as comments,"
                + "a.isCompleted as isCompleted,a.reminderDismissed as reminderDismissed,a.activityDuration as activityDuration,a.callType as callType,"
                + "w.domainName as website,a.callDuration as callDuration,a.callRecordingURL as callRecordingURL,a.callerNumber as callerNumber,"
                + "a.captureModule as captureModule,a.device as device,a.keyword as keyword,a.placement as placement,a.ipAddress as ipAddress,"
                + "a.moreInfo as moreInfo,a.reminderUnits as reminderUnits,a.reminderNumberOfUnits as reminderNumberOfUnits,a.actualReminderDateTime as actualReminderDateTime,"
                + "a.clientReminderUnits as clientReminderUnits,a.clientReminderNumberOfUnits as clientReminderNumberOfUnits,a.clientActualReminderDateTime as clientActualReminderDateTime,"
                + "a.brokerReminderUnits as brokerReminderUnits,a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits,a.brokerActualReminderDateTime as brokerActualReminderDateTime,"
                + "a.location as location,a.webActivityType as webActivityType,a.webActivityXML as webActivityXML,a.isMigrated as isMigrated,"
                + "a.owners as owners,a.teams as teams,c.rowID as client,c.firstName as clientFirstName,c.lastName as clientLastName,"
                + "c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, "
                + "c.organization as clientOrganizationName, c.emailID as clientEmail, c.mobileNoNonConcat as clientMobileNo,b.rowID as broker,b.firstName as brokerFirstName,"
                + "b.lastName as brokerLastName,b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, "
                + "b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, "
                +"p.rowID as property, p.propertyID as propertyID, p.propertyName as propertyName, e.rowID as enquiry from " +
                "VRRActivityList a left join a.client as c left join a.broker as b left join a.property as p left join a.enquiry as e left join a.website as w where a.activityType ='Site Visit'  and p.rowID != '' and p.rowID is not null and a.status = 'Open'";

        // The query text depends only on the stored enquiry id; the page size, page number, filter
        // and sort arguments do not enter it.
        String onlyEnquiryRowId = " and e.rowID = '"+enquiry_id +"'";
        return s+onlyEnquiryRowId;
    }

    public ActivityList removeItemAt(int position) {
        // Returns the removed row without notifying the adapter, so the caller must refresh the
        // UI; an out-of-range position throws IndexOutOfBoundsException.
        return this.activities.remove(position);
    }



}
