/*
 * Keeps one list of enquiries for a RecyclerView adapter and fills it page by page from a remote
 * query service. A caller registers an AdapterCallback and an adapter, sets the parent activity,
 * then calls refreshData or refreshDatafilter. Each stores its arguments and, when the device is
 * online, builds a select query string and sends it through a RemoteDao with a page size of 10.
 * The asynchronous response clears the list on page 0, appends any returned rows, notifies the
 * adapter and reports loading, fully loaded, no data or error to the callback. When offline, the
 * list is cleared and the callback is told there is no connection.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.realty.RRRApplication;
import com.rr.realty.Util;
import com.rr.realty.login.NetworkStatus;
import com.rr.realty.model.Client;
import com.rr.realty.model.Enquiry;

import java.util.ArrayList;
import java.util.List;

/**
 * getInstance shares one lazily created object, but the constructor is public, so separate
 * instances with their own lists can also exist.
 */
public class EnquiryDataProvider {

	private List<Enquiry> enquiresDb;
	private RecyclerViewEnquiryAdapter adapter;
	/**
	 * Rows requested per page; every query sends this value as its page size, whatever pageSize
	 * argument the refresh methods receive.
	 */
	public static final Integer _DEFAULT_PAGE_SIZE = 10;
	private Context mContext;
	private static EnquiryDataProvider instance;
	/**
	 * Intent extra keys; EnquiryDetailActivity reads the position, total count, enquiry parcel and
	 * matching flag under these names.
	 */
	public static String _CURRENT_POS = "current_position";
	public static String DETAIL_KEY = "com.rr.consultants.enquirydetail";
	public static String _TOTAL_COUNT = "total_count";

	public static String _IS_FIND_MATCHING_ENQUIRY = "find_matching_enquiry";
	static boolean isHelpScreenShown = false;
	EnquiryListCurrentSortorder mSortOrder;

	private int mPreviousTotal = 0;
	/**
	 * The list the adapter shows; getEnquiryItems and getAllFeeds return this same list object, so
	 * callers see later appends and clears.
	 */
	private List<Enquiry> enquiries = new ArrayList<Enquiry>();
	private List<Enquiry> listResult;
	private Activity parentActivity;
	/**
	 * Receives the outcome of every fetch; set it with addCallbackListerner before fetching,
	 * because both response handlers and the offline branch call it without a null check.
	 */
	private AdapterCallback mAdapterCallback;

	public void addCallbackListerner(AdapterCallback listener) {
		this.mAdapterCallback = listener;

	}

	public Activity getParentActivity() {
		return parentActivity;
	}

	public int getPreviousTotal() {
		return mPreviousTotal;
	}

	public void setPreviousTotal(int mPreviousTotal) {
		this.mPreviousTotal = mPreviousTotal;
	}

	/**
	 * Set this before fetching: the online check and _populateInternal both read the parent
	 * activity.
	 */
	public void setParentActivity(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	public EnquiryDataProvider(Context context) {
		mContext = context;
		mSortOrder = new EnquiryListCurrentSortorder(
				EnquiryListCurrentSortorder.DEFAULT);
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore ctx, so the
	 * stored context is whichever was passed first.
	 */
	public static EnquiryDataProvider getInstance(Context ctx) {
		synchronized (EnquiryDataProvider.class) {
			if (instance == null) {
				instance = new EnquiryDataProvider(ctx);
			}
			return instance;
		}
	}

	/**
	 * Counts only the rows loaded so far, not a total from the server.
	 */
	public int getTotalCount() {
		return enquiries.size();
	}

	public Client getItemUsingRID(String propertyRID) {
		return null;
	}

	public List<Enquiry> getEnquiryItems() {
		return enquiries;
	}

	public Enquiry getItemAt(int position) {
		// Throws IndexOutOfBoundsException for positions outside 0 to size minus 1.
		return enquiries.get(position);
	}

	/**
	 * Unlike clearList, this does not notify the adapter.
	 */
	public Enquiry removeItemAt(int position) {
		return enquiries.remove(position);
	}

	/**
	 * Notifies the adapter through _refreshAdaptersInternal, so an adapter must already be
	 * registered.
	 */
	public void clearList() {
		enquiries.clear();
		_refreshAdaptersInternal();

	}

	/**
	 * Keeps the request arguments in fields, then starts an asynchronous fetch whose query comes
	 * from formQuery; results arrive later through the callback.
	 */
	public void refreshData(EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
							EnquiryListCurrentSortorder sortOrder,
							EnquiryListingCurrentPagesize pageSize, String pageNo,
							boolean isFilter) {

		this.filter = filter;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.isFilter = isFilter;
		this.sortOrder = sortOrder;
		fetchEmquiresFromRemote(pageSize, pageNo, filter, sortOrder);

	}
	/**
	 * Same flow as refreshData, but the query comes from formQueryfilter, which joins the enquiry
	 * id and client name conditions with or instead of and.
	 */
	public void refreshDatafilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
							EnquiryListCurrentSortorder sortOrder,
							EnquiryListingCurrentPagesize pageSize, String pageNo,
							boolean isFilter) {

		this.filter = filter;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.isFilter = isFilter;
		this.sortOrder = sortOrder;
		fetchEmquiresFromRemotefilter(pageSize, pageNo, filter, sortOrder);

	}

	private EnquiryFilterDataProvider.EnquiryCurrentFilter filter;
	private EnquiryListingCurrentPagesize pageSize;
	private String pageNo;
	private boolean isFilter;
	private EnquiryListCurrentSortorder sortOrder;


	public RecyclerViewEnquiryAdapter getRecyclerViewAdapter() {

		return adapter;
	}

	public List<Enquiry> getAllFeeds() {
		return enquiries;
	}

	/**
	 * Replaces any earlier adapter; only the latest one receives change notifications.
	 */
	public void addEnquiryListingAdapter(RecyclerViewEnquiryAdapter adapter) {
		if (this.adapter != null) {
			this.adapter = null;
		}
		this.adapter = adapter;
	}

	public void removeEnquiryListingAdapter() {

	}

	private void fetchEmquiresFromRemote(
			EnquiryListingCurrentPagesize pageSize, final String pageNo,
			EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
			EnquiryListCurrentSortorder sortOrder) {
		if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
			IDao<Enquiry> enquiryDao = new RemoteDao<>(Enquiry.class,
					(RRRApplication) mContext.getApplicationContext());
			// Parameters carries the query, the entity name, page size 10 and the page number as
			// strings; the remaining four values are empty.
			String query = formQuery(filter, sortOrder);
			Parameters params = new Parameters(query, "enquiry",
					String.valueOf(_DEFAULT_PAGE_SIZE), pageNo,
					"", "", "", "");

			// select returns before the response; the callback below runs when the remote service
			// answers.
			enquiryDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					Log.i("EnquiryRespones",response.toString()+"");
					List<Enquiry> enquires = (List<Enquiry>) response;
					((RRRApplication) mContext
							.getApplicationContext()).dismiss();
					// An empty result prints as "[]" and triggers showError; the size check
					// further down then also reports onNoData or onDataFullyLoaded for the same
					// response.
					if (response.toString().equals("[]")) {
						mAdapterCallback.showError();
					}
					
					// Page 0 starts a fresh search, so the old rows are cleared before anything is
					// appended and results of different queries do not mix. pageNo must be a
					// numeric string, or parseInt throws NumberFormatException.
					if (Integer.parseInt(pageNo) == 0) {
						clearList();
						if (Util.isEmpty(enquires)) {
							if (isFilter) {

							} else {

							}
						}

					}
					// Rows arrived: the error layout on EnquiryFragment is hidden and its
					// background removed before the rows are appended.
					if (Util.isNotEmpty(enquires)) {
						EnquiryFragment.mEnquiryListErrorLinearLayout.setVisibility(View.INVISIBLE);
						EnquiryFragment.mEnquiryListBgLinearLayout.setBackgroundResource(0);
						_populateInternal(enquires);
					}
					// An empty page ends paging: with nothing shown at all the callback gets
					// onNoData, otherwise onDataFullyLoaded. For example, page 2 returning []
					// after 20 loaded rows gives onDataFullyLoaded; any page with rows gives
					// onLoadData.
					if (enquires != null && enquires.size() == 0) {
						if (adapter.getItemCount() == 0) {
							mAdapterCallback.onNoData();
						} else {
							mAdapterCallback.onDataFullyLoaded();
						}
					} else {
						mAdapterCallback.onLoadData();

					}
					
				}

				@Override
				public void error(Throwable exception) {
					((RRRApplication) mContext
							.getApplicationContext()).dismiss();
					// On a failed request the progress indicator is dismissed and the callback
					// gets onNoData; the list keeps whatever rows it had.
					mAdapterCallback.onNoData();

				}
			});
		} else {
			// Offline: the list is emptied before the callback hears there is no connection.
			clearList();
			mAdapterCallback.onNoInternetConnection();

		}
	}

	/**
	 * Same handling as fetchEmquiresFromRemote; only the query builder differs.
	 */
	private void fetchEmquiresFromRemotefilter(
			EnquiryListingCurrentPagesize pageSize, final String pageNo,
			EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
			EnquiryListCurrentSortorder sortOrder) {
		if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
			IDao<Enquiry> enquiryDao = new RemoteDao<>(Enquiry.class,
					(RRRApplication) mContext.getApplicationContext());
			String query = formQueryfilter(filter, sortOrder);
			Parameters params = new Parameters(query, "enquiry",
					String.valueOf(_DEFAULT_PAGE_SIZE), pageNo,
					"", "", "", "");

			enquiryDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					Log.i("EnquiryRespones",response.toString()+"");
					List<Enquiry> enquires = (List<Enquiry>) response;
					((RRRApplication) mContext
							.getApplicationContext()).dismiss();
					if (response.toString().equals("[]")) {
						mAdapterCallback.showError();
					}

					// Page 0 clears earlier rows here too, so a new filtered search replaces
					// rather than extends the list.
					if (Integer.parseInt(pageNo) == 0) {
						clearList();
						if (Util.isEmpty(enquires)) {
							if (isFilter) {

							} else {

							}
						}

					}
					if (Util.isNotEmpty(enquires)) {
						EnquiryFragment.mEnquiryListErrorLinearLayout.setVisibility(View.INVISIBLE);
						EnquiryFragment.mEnquiryListBgLinearLayout.setBackgroundResource(0);
						_populateInternal(enquires);
					}
					// Empty page: onNoData when the adapter shows nothing, else onDataFullyLoaded;
					// a page with rows gives onLoadData.
					if (enquires != null && enquires.size() == 0) {
						if (adapter.getItemCount() == 0) {
							mAdapterCallback.onNoData();
						} else {
							mAdapterCallback.onDataFullyLoaded();
						}
					} else {
						mAdapterCallback.onLoadData();

					}

				}

				@Override
				public void error(Throwable exception) {
					((RRRApplication) mContext
							.getApplicationContext()).dismiss();
					mAdapterCallback.onNoData();

				}
			});
		} else {
			clearList();
			mAdapterCallback.onNoInternetConnection();

		}
	}

	// Escapes single quotes so a value can be placed inside a quoted query literal
	private static String escapeQueryValue(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Selects VRREnquiry rows in stage Site Visit or Option Shared, adding and-ed conditions for
	 * an exact wishName and for comma-separated client names. sortOrder is not read; results are
	 * ordered by lastUpd descending. Example: names "a,b" append " and ( c.clientID LIKE '%a%' or
	 * c.clientID LIKE '%b%' ) ".
	 */
	private String formQuery(
			EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
			EnquiryListCurrentSortorder sortOrder) {

		StringBuilder query = new StringBuilder();

		query.append("select "
				+ "e.subSource as subSource,"
				+ " e.rowID as rowID,"
				+ " e.created as created,"
				+ " e.lastUpd as lastUpd,"
				+ " e.propertyType as propertyType,"
				+ " e.propertyTxnType as propertyTxnType,"
				+ " e.propertyChildType as propertyChildType,"
				+ " e.abrNta as abrNta,"
				+ " e.wishName as wishName,"
				+ " e.noOfBedroom as noOfBedroom,"
				+ " e.furniture as furniture,"
				+ " e.vastuCompliant as vastuCompliant,"
				+ " e.costDownside as costDownside,"
				+ " e.costUpside as costUpside,"
				+ " e.rentDownside as rentDownside,"
				+ " e.rentUpside as rentUpside,"
				+ " e.nativeCarpetAreaDownside as nativeCarpetAreaDownside,"
				+ " e.nativeCarpetAreaUpside as nativeCarpetAreaUpside,"
				+ " e.nativeTotalAreaDownside as nativeTotalAreaDownside,"
				+ " e.nativeTotalAreaUpside as nativeTotalAreaUpside,"
				+ " e.pgFor as pgFor,"
				+ "e.pgOccupancyType as pgOccupancyType,"
				+ "e.pgSharingCount as pgSharingCount,"
				+ "e.preleased as preleased,"
				+ " e.leasePeriod as leasePeriod,"
				+ " e.nativePlotAreaDownside as nativePlotAreaDownside,"
				+ " e.nativePlotAreaUpside as nativePlotAreaUpside,"
				+ " e.plotAbrNta as plotAbrNta,"
				+ " e.owners as owners,"
				+ " e.teams as teams,"
				+ " e.locality as locality,"
				+ " e.consolidatedLocality as consolidatedLocality,"
				+ " e.area as area,"
				+ " e.consolidatedArea as consolidatedArea,"
				+ " e.stage as stage,"
				+ " e.deadReason as deadReason,"
				+ " e.nextActivityDate as nextActivityDate,"
				+ " e.lastActivityDate as lastActivityDate,"
				+ " e.firstActivityDate as firstActivityDate,"
				+ " e.isServiced as isServiced,"
				+ " e.comments as comments,"
				+ " e.internalComments as internalComments,"
				+ " e.sourceChannel as sourceChannel,"
				+ " e.sendSmsToClient as sendSmsToClient,"
				+ " e.sendEmailToClient as sendEmailToClient,"
				+ " e.sendSmsToEmployee  as sendSmsToEmployee ,"
				+ " e.sendEmailToEmployee  as sendEmailToEmployee ,"
				+ " e.doorFacingDirection  as doorFacingDirection ,"
				+ " e.sendAutoMatchEmails as sendAutoMatchEmails ,"
				+ " e.subscribeToDripAfter as subscribeToDripAfter ,"
				+ " e.groupsrids as groupsrids, "
				+ " ci.name as city," + " s.name as state,"
				+ " c.clientID as clientName," + " c.emailID as clientEmail,"
				+ " c.mobileNoNonConcat  as clientMobile,"
				+ " c.mobileNoCountryCode as clientMobileNoCountryCode,"
				+ " c.organization as clientOrganization,"
				+ " c.rowID as clientRowID," + " th.saveFilePath as image,"
				+ " b.clientID as brokerName," + " b.emailID as brokerEmail,"
				+ " b.mobileNoNonConcat as brokerMobile,"
				+ " b.mobileNoCountryCode as brokerMobileNoCountryCode,"
				+ " b.organization as brokerOrganization,"
				+ " b.rowID as brokerRowID" + " from VRREnquiry e"
				+ " left join e.city as ci" + " left join e.state as s"
				+ " left join e.client as c" + " left join c.image as th"
				+ " left join e.broker as b " + "where (e.stage = 'Site Visit'  or e.stage = 'Option Shared')");

		// Enquiry_id

		if (Util.isNotEmpty(filter.getEnquiry_id())) {
			// filter must not be null; its enquiry id becomes an exact match on wishName.
			query.append(" and e.wishName = '" + escapeQueryValue(filter.getEnquiry_id()) + "'");
		}

		if (filter.getClientName() != null
				&& Util.isNotEmpty(filter.getClientName())) {

			// split does not trim, so "a, b" searches for " b" with its leading space.
			String[] clientNames = filter.getClientName().split(",");

			for (int i = 0; i < clientNames.length; i++) {

				// The group opens before the first name and closes after the last; with a single
				// name both happen in the same pass.
				if (i == 0) {

					query.append(" and (");

				}

				query.append(" c.clientID LIKE '%" + escapeQueryValue(clientNames[i]) + "%'");

				if (i < clientNames.length - 1) {
					query.append(" or ");
				}
				if (i == clientNames.length - 1) {

					query.append(" ) ");

				}

			}

		}


		// sortby
		query.append("order by e.lastUpd desc");
		Log.i("Query",query.toString());
		return query.toString();
	}
	/**
	 * With both an enquiry id and client names, rows matching either are returned, e.g. id "E1"
	 * and names "a,b" give " and (e.wishName = 'E1' or c.clientID LIKE '%a%' or  c.clientID LIKE
	 * '%b%' )". With only one of them, only that condition is added; with neither, only the stage
	 * condition applies. sortOrder is not read here either.
	 */
	private String formQueryfilter(
			EnquiryFilterDataProvider.EnquiryCurrentFilter filter,
			EnquiryListCurrentSortorder sortOrder) {

		StringBuilder query = new StringBuilder();

		query.append("select "
				+ "e.subSource as subSource,"
				+ " e.rowID as rowID,"
				+ " e.created as created,"
				+ " e.lastUpd as lastUpd,"
				+ " e.propertyType as propertyType,"
				+ " e.propertyTxnType as propertyTxnType,"
				+ " e.propertyChildType as propertyChildType,"
				+ " e.abrNta as abrNta,"
				+ " e.wishName as wishName,"
				+ " e.noOfBedroom as noOfBedroom,"
				+ " e.furniture as furniture,"
				+ " e.vastuCompliant as vastuCompliant,"
				+ " e.costDownside as costDownside,"
				+ " e.costUpside as costUpside,"
				+ " e.rentDownside as rentDownside,"
				+ " e.rentUpside as rentUpside,"
				+ " e.nativeCarpetAreaDownside as nativeCarpetAreaDownside,"
				+ " e.nativeCarpetAreaUpside as nativeCarpetAreaUpside,"
				+ " e.nativeTotalAreaDownside as nativeTotalAreaDownside,"
				+ " e.nativeTotalAreaUpside as nativeTotalAreaUpside,"
				+ " e.pgFor as pgFor,"
				+ "e.pgOccupancyType as pgOccupancyType,"
				+ "e.pgSharingCount as pgSharingCount,"
				+ "e.preleased as preleased,"
				+ " e.leasePeriod as leasePeriod,"
				+ " e.nativePlotAreaDownside as nativePlotAreaDownside,"
				+ " e.nativePlotAreaUpside as nativePlotAreaUpside,"
				+ " e.plotAbrNta as plotAbrNta,"
				+ " e.owners as owners,"
				+ " e.teams as teams,"
				+ " e.locality as locality,"
				+ " e.consolidatedLocality as consolidatedLocality,"
				+ " e.area as area,"
				+ " e.consolidatedArea as consolidatedArea,"
				+ " e.stage as stage,"
				+ " e.deadReason as deadReason,"
				+ " e.nextActivityDate as nextActivityDate,"
				+ " e.lastActivityDate as lastActivityDate,"
				+ " e.firstActivityDate as firstActivityDate,"
				+ " e.isServiced as isServiced,"
				+ " e.comments as comments,"
				+ " e.internalComments as internalComments,"
				+ " e.sourceChannel as sourceChannel,"
				+ " e.sendSmsToClient as sendSmsToClient,"
				+ " e.sendEmailToClient as sendEmailToClient,"
				+ " e.sendSmsToEmployee  as sendSmsToEmployee ,"
				+ " e.sendEmailToEmployee  as sendEmailToEmployee ,"
				+ " e.doorFacingDirection  as doorFacingDirection ,"
				+ " e.sendAutoMatchEmails as sendAutoMatchEmails ,"
				+ " e.subscribeToDripAfter as subscribeToDripAfter ,"
				+ " e.groupsrids as groupsrids, "
				+ " ci.name as city," + " s.name as state,"
				+ " c.clientID as clientName," + " c.emailID as clientEmail,"
				+ " c.mobileNoNonConcat  as clientMobile,"
				+ " c.mobileNoCountryCode as clientMobileNoCountryCode,"
				+ " c.organization as clientOrganization,"
				+ " c.rowID as clientRowID," + " th.saveFilePath as image,"
				+ " b.clientID as brokerName," + " b.emailID as brokerEmail,"
				+ " b.mobileNoNonConcat as brokerMobile,"
				+ " b.mobileNoCountryCode as brokerMobileNoCountryCode,"
				+ " b.organization as brokerOrganization,"
				+ " b.rowID as brokerRowID" + " from VRREnquiry e"
				+ " left join e.city as ci" + " left join e.state as s"
				+ " left join e.client as c" + " left join c.image as th"
				+ " left join e.broker as b " + "where (e.stage = 'Site Visit'  or e.stage = 'Option Shared')");
		// Logged before the filter conditions are appended, so the log shows only the base query.
		Log.i("Query",query.toString());
		if(Util.isNotEmpty(filter.getEnquiry_id())
				&& filter.getClientName() != null && Util.isNotEmpty(filter.getClientName())){
			query.append(" and (e.wishName = '" + escapeQueryValue(filter.getEnquiry_id()) + "'");
			String[] clientNames = filter.getClientName().split(",");

			for (int i = 0; i < clientNames.length; i++) {

				if (i == 0) {

					// The id condition is already open, so the first name is joined to it with or.
					query.append(" or");

				}

				query.append(" c.clientID LIKE '%" + escapeQueryValue(clientNames[i]) + "%'");

				if (i < clientNames.length - 1) {
					query.append(" or ");
				}
				if (i == clientNames.length - 1) {

					query.append(" )");

				}

			}
		}else if (Util.isNotEmpty(filter.getEnquiry_id())) {
			query.append(" and (e.wishName = '" + escapeQueryValue(filter.getEnquiry_id()) + "'");
			query.append(" )");
		}else if(filter.getClientName() != null
				&& Util.isNotEmpty(filter.getClientName())) {
			query.append(" and (");
			String[] clientNames = filter.getClientName().split(",");

			for (int i = 0; i < clientNames.length; i++) {

				query.append(" c.clientID LIKE '%" + escapeQueryValue(clientNames[i]) + "%'");
				if (i < clientNames.length - 1) {
					query.append(" or ");
				}
				if (i == clientNames.length - 1) {

					query.append(" )");

				}

			}

		}

		// sortby
		query.append(" order by e.lastUpd desc");
		return query.toString();
	}
	/**
	 * Appends rows under a lock on Enquiry.class and notifies the adapter if one is registered. It
	 * also dismisses the progress indicator through the parent activity's application, so
	 * parentActivity must be set.
	 */
	private void _populateInternal(final List<Enquiry> enquiryList) {
		synchronized (Enquiry.class) {
			((RRRApplication) getParentActivity().getApplication()).dismiss();
			if (enquiryList != null) {
				if (enquiryList.size() == 0) {

				}
				for (Enquiry enquiry : enquiryList) {
					enquiries.add(enquiry);

				}
			}

			if (adapter != null) {
				_refreshAdaptersInternal();
			}
		}
	}

	/**
	 * No null check here, so callers must have registered an adapter first.
	 */
	private void _refreshAdaptersInternal() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns a new object holding the default size 10 on every call.
	 */
	public EnquiryListingCurrentPagesize getCurrentPagesize() {
		return new EnquiryListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
	}

	public EnquiryListCurrentSortorder getCurrentSortorder() {
		return mSortOrder;
	}

	/**
	 * sortName holds DEFAULT or DESC. equals casts obj and reads its sortName without checks, so
	 * it expects another EnquiryListCurrentSortorder and a non-null sortName, and it compares
	 * ignoring case.
	 */
	public static class EnquiryListCurrentSortorder {
		public static final String DEFAULT = "A_Z";
		public static final String DESC = "Z_A";
		public String sortName;

		public EnquiryListCurrentSortorder(String sortName) {
			this.sortName = sortName;
		}

		public void setSortName(String name) {
			this.sortName = name;
		}

		@Override
		public boolean equals(Object obj) {
			EnquiryListCurrentSortorder e = (EnquiryListCurrentSortorder) obj;
			return this.sortName.equalsIgnoreCase(e.sortName);
		}
	}

	public static class EnquiryListingCurrentPagesize {
		public int pageSize = _DEFAULT_PAGE_SIZE;

		/**
		 * The constructor value replaces the field's default of 10.
		 */
		public EnquiryListingCurrentPagesize(int pageSize) {
			this.pageSize = pageSize;
		}
	}
}
