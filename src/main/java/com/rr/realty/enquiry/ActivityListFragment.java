/*
 * Shows a paged, pull-to-refresh list of activities held by the shared ActivityDataProvider
 * singleton, and lets a row button send a site-visit update with comments and a location to the
 * server. onAttach reads the arguments and builds the sort order, page size, filter and adapter,
 * then registers the adapter with the provider. An AsyncTask then registers the AdapterCallback
 * and requests page 0. The provider reports back through that callback, which hides the loader,
 * stops the refresh spinner and installs a scroll listener that asks for the next page whenever
 * the bottom of the list is reached. pageNo and bIsDataFullyLoaded are static, so every instance
 * shares them; they are reset to 0 and false on each fresh start, refresh, reload or filter
 * change.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import android.support.v7.widget.DividerItemDecoration;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.RecyclerViewScrollListener;
import com.rr.realty.Util;
import com.rr.realty.login.BaseActivity;
import com.rr.realty.login.BaseFragment;
import com.rr.realty.login.NetworkStatus;
import com.rr.realty.model.ActivityList;
import com.rr.realty.model.Enquiry;
import com.rr.realty.model.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener and as the adapter's row-click, reload and button
 * listener, so the adapter can call back into the fragment to reload the list or to send a
 * site-visit update.
 */
public class ActivityListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityRecyclerViewAdapter.RecycleListListener, ActivityRecyclerViewAdapter.ActivityListReload, ActivityRecyclerViewAdapter.ButtonOnclickList {
    private static final String SCREEN_NAME = "Activity List";
    /**
     * Zero-based page index, sent to refreshData as a string such as "0" or "1". onBottom adds one
     * per page fetched, and every full reload sets it back to 0. Because it is static, a newly
     * created instance resets it in onCreate.
     */
    private static int pageNo;
    /**
     * Set true only by onDataFullyLoaded. While it is true, onBottom stops asking for more pages
     * and only marks the adapter as fully loaded. onCreate and onRefresh clear it.
     */
    private static boolean bIsDataFullyLoaded = false;
    /**
     * These public static views are reassigned in each onCreateView, so they always refer to the
     * views of the most recently created instance. The AdapterCallback and showDataView use them
     * to switch between the error layout and the list.
     */
    public static TextView mErrorMsgTextView;
    public static LinearLayout mActivityListBgLinearLayout, mActivityListErrorLinearLayout,mActivityHeaderLinearLayout;
    public static Button mSyncNowButton;
    public static boolean isDelete = true, isCreate = true, isUpdate = true, isRetrive = true;
    /**
     * Default filter values built in onAttach: only status "Open", and the five activity types
     * listed there.
     */
    List<String> statusTypeList;
    List<String> activityTypeList;
    /**
     * The filter passed with every refreshData call. onAttach builds a default, onCreate replaces
     * it with a keyword-search filter from the arguments, and onActivityResult with request code 1
     * replaces it with the filter screen's result.
     */
    ActivityFilterDataProvider.ActivityListCurrentFilter mFilter;
    /**
     * Created in onAttach with "DATE" and passed unchanged with every request, as is the page size
     * taken from the provider.
     */
    ActivityDataProvider.ActivityListCurrentSortorder mSortOrder;
    ActivityDataProvider.ActivityListingCurrentPagesize mPageSize;
    private ImageView mActionImageView;
    private TextView mFilterTextView;
    private TextView mSortTextView;
    private TextView mErrorSymbolTextView;
    private TextView mheaderTagTextView;
    private LinearLayout mFilterLinearLayout;
    private LinearLayout mSortDateLayout;
    private LinearLayout mBudgetLHLayout;
    private LinearLayout mBudgetHLayout;
    private AdapterCallback mAdapterCallback;
    private AppCompatActivity mActivity;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ActivityRecyclerViewAdapter adapter;
    private ActionMode actionMode;
    private String mActionModeTitle;
    private TextView mActionModeTitleTextView;
    private MenuItem add;
    private MenuItem menuFilter;
    private FragmentManager fm;
    private Dialog dialogDelete;
    /**
     * Read from the arguments in onAttach. When both historyType and moduleId are non-empty, the
     * list is limited to that module's history instead of the default type/status filter.
     */
    private String historyType;
    private String moduleId;
    private String defaultAssigne;
    /**
     * Static, so these values outlive the instance that read them. If the arguments are absent,
     * onAttach leaves the previous values in place. lattitude and longitude are sent with a
     * site-visit update, and enquiryRowID selects the activities loaded in onCreateView.
     */
    private static String position;
    private static String enquiryRowID;
    private static String lattitude;
    private static String longitude;
    private List<ActivityList> activities;
    private RecyclerViewEnquiryAdapter enquiryAdapter;
    private GestureDetectorCompat gestureDetector;
    private int previousTotal = 0;
    private Map<String, String> permission = null;
    private boolean isExport = true;
    private Map<String, String> assignedToObj = null;
    /**
     * True when onAttach finds both historyType and moduleId, which selects the module-scoped
     * filter.
     */
    private boolean isRequestedFromOtherModule = false;
    /**
     * Set when a keyword-search filter arrives in the arguments.
     */
    private boolean activityFromKeyWordSearch = false;
    /**
     * Set in onStop and onDestroy, and cleared only in onCreate. showLoader checks it so that a
     * delayed loader does not appear for a fragment that has left the screen.
     */
    private boolean isFinish = false;
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;

    private CheckBox mBudgetLHCheckBox;
    private CheckBox mBudgetHLCheckBox;
    private CheckBox mSortDateCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isFinish = false;
        // The action bar may be absent, so the title is set only when there is one.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.activities_title));
        }
        // Starts a new listing from the first page and allows paging again, because the static
        // values may still hold the state of an earlier instance.
        pageNo = 0;
        bIsDataFullyLoaded = false;
        // A "filter" parcelable in the arguments overrides the default filter from onAttach. It is
        // also stored in ActivityFilterDataProvider so that the filter screen starts from the same
        // values, and the title changes to the keyword-match text.
        if (Util.isNotEmpty(getArguments()) && Util.isNotEmpty(getArguments().getParcelable("filter"))) {
            mFilter = getArguments().getParcelable("filter");
            activityFromKeyWordSearch = true;
            ActivityFilterDataProvider.getInstance(getActivity().getApplicationContext()).setmFilter(mFilter);
            mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs before the layout is inflated. It uses the static enquiryRowID taken from the
        // arguments and sends a remote query only when the device is online.
        loadEnquiry(enquiryRowID);
        View v = inflater.inflate(R.layout.activity_recyclerview, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mheaderTagTextView = (TextView) v.findViewById(R.id.tv_header_tag);
        // mFUbantu_R and mFontIconMoonV2 come from BaseFragment. The error symbol uses the icon
        // font, and the texts and button use the regular one.
        mheaderTagTextView.setTypeface(mFUbantu_R);
        mActivityListErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_error_msg);
        mActivityListBgLinearLayout = (LinearLayout) v.findViewById(R.id.ll_activity_list_bg);
        mActivityHeaderLinearLayout = (LinearLayout) v.findViewById(R.id.ll_header);
        mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text);
        mErrorMsgTextView.setTypeface(mFUbantu_R);
        mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        // The sync button lives in the error layout shown by onNoInternetConnection, and sends the
        // user to the screen opened by Util.navigateToSyncMngr.
        mSyncNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.navigateToSyncMngr(getActivity());
            }
        });

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        // A pull-down gesture calls onRefresh, which reloads from page 0.
        swipeLayout.setOnRefreshListener(this);

        // Scheme colors for animation
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        // The adapter was created in onAttach, so it can be attached before any data arrives.
        // showDataView attaches the same manager and adapter again each time data loads.
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Registers this fragment as the adapter's row listener, so row actions arrive in the
        // overriding methods below.
        adapter.setOnItemClickedListenerr(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        return v;
    }

    @Override
    public void onClicklistener(int position, String comments, String activityID, String enquiryID, String propertyID) {
        updateSiteVisitActivity(activityID, comments, enquiryID, propertyID);
    }


    /**
     * Dismisses the application-wide progress dialog after 100 ms, using a Handler bound to the
     * calling thread's looper. showLoader uses the same delay, so a cancel posted after a show on
     * the same looper runs after that show.
     */
    private void cancelLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ((RRRApplication) mActivity.getApplicationContext()).dismiss();
            }
        }, 100);
    }

    private void updateCurrentFilter() {

    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        bIsDataFullyLoaded = false;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (Util.isNotEmpty(args)) {
            // Missing keys default to "", so the non-empty check below treats an absent key and an
            // empty value the same way.
            historyType = getArguments().getString(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, "");
            moduleId = getArguments().getString(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, "");
            position = getArguments().getString("position", "");

            enquiryRowID = getArguments().getString("enquiry", "");
            lattitude = getArguments().getString("lattitude", "");
            longitude = getArguments().getString("longitude", "");
        }
        if (Util.isNotEmpty(historyType) && Util.isNotEmpty(moduleId)) {
            isRequestedFromOtherModule = true;
        } else {
            isRequestedFromOtherModule = false;
        }
        mActivity = (BaseActivity) activity;

        mSortOrder = new ActivityDataProvider.ActivityListCurrentSortorder("DATE");
        // The provider is a singleton obtained with the application context, so every instance
        // shares its data, page size, adapter list and parent activity.
        mPageSize = ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        // The adapter reads its rows from the provider, which is why the provider's notify calls
        // redraw this list.
        adapter = new ActivityRecyclerViewAdapter(ActivityDataProvider.getInstance(mActivity.getApplicationContext()), mActivity);
        SharedPreferencesManager.getInstance(getActivity()).getValue("username");

        statusTypeList = new ArrayList<String>();
        statusTypeList.add("Open");

        activityTypeList = new ArrayList<String>();
        activityTypeList.add("Site Visit");
        activityTypeList.add("Follow Up");
        activityTypeList.add("Incoming Lead");
        activityTypeList.add("Task");
        activityTypeList.add("Meeting");

        // Wraps a non-empty assignee value in '#' on both sides before it goes into the default
        // filter. A null or empty value is passed through unchanged.
        if (Util.isNotEmpty(defaultAssigne)) {
            defaultAssigne = "#" + defaultAssigne + "#";
        }
        // The default listing shows open activities of the five types above for the given
        // assignee. A module-scoped listing passes null for type, status and assignee and filters
        // only by history type and module ID.
        if (!isRequestedFromOtherModule) {
            mFilter = new ActivityFilterDataProvider.ActivityListCurrentFilter(activityTypeList, statusTypeList, defaultAssigne);
        } else {
            mFilter = new ActivityFilterDataProvider.ActivityListCurrentFilter(null, null, null, historyType, moduleId);
        }


        // The provider must know the adapter before the first refreshData call, so that the loaded
        // rows reach this list.
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addActivityListingAdapter(adapter);

        pageNo = 0;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);

        // The provider calls these methods as requests finish. Every path that ends a request
        // dismisses the loader and stops the refresh spinner.
        mAdapterCallback = new AdapterCallback() {

            // A page has arrived: the list is shown, and the spinner is stopped one second later
            // rather than at once.
            @Override
            public void onLoadData() {
                cancelLoader();
                showDataView();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);
            }

            @Override
            public void onDataFullyLoaded() {
                bIsDataFullyLoaded = true;
                showDataView();
                cancelLoader();
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void showError() {
            }

            @Override
            public void onNoInternetConnection() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                cancelLoader();
                mActivityListErrorLinearLayout.bringToFront();
                Util.setListBG(mActivityListErrorLinearLayout, mActivityListBgLinearLayout, getActivity(), mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message), mSyncNowButton, false);
            }

            @Override
            public void setDataCount(int count) {

            }
        };

        // The task does no background work. Its onPostExecute runs on the main thread after
        // onAttach has returned, and that is where the callback is registered and the first page
        // is requested.
        new AsyncTaskGetPermission().execute("");


    }


    /**
     * Called from the load callbacks. It shows the list, hides the error layout and dismisses the
     * progress dialog.
     */
    private void showDataView() {
        if (swipeLayout != null) {
            swipeLayout.setVisibility(View.VISIBLE);
        }
        mActivityListErrorLinearLayout.setVisibility(View.GONE);
        ((RRRApplication) mActivity.getApplication()).dismiss();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // After paging past the first page, the list is scrolled so that the newly loaded rows
        // follow on from where the user was. For example, with a page size of 10 and a total count
        // of 30, it scrolls to position 30 - 10 - 1 = 19. With one page or less, it returns to the
        // top.
        if (ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getAllFeeds().size() > ActivityDataProvider._DEFAULT_PAGE_SIZE) {
            int scrollPostion = (ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - ActivityDataProvider._DEFAULT_PAGE_SIZE - 1);
            Log.i("sp", "" + scrollPostion);
            layoutManager.scrollToPosition(scrollPostion);
        } else {
            layoutManager.scrollToPosition(0);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // A new scroll listener replaces the previous one on every load. onBottom waits 500 ms,
        // then requests the next page. Once everything is loaded, it only marks the adapter as
        // fully loaded.
        recyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();
                if (!bIsDataFullyLoaded) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The page number is increased inside the delayed runnable, so it
                            // changes only when the request is actually sent.
                            pageNo++;
                            ((RRRApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
                            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
                        }
                    }, 500);
                } else {
                    if (ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter() != null) {
                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void myToggleSelection(int idx) {
        mActionModeTitleTextView.setText(mActionModeTitle);
        mActionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });

    }

    private void shareAction() {

    }

    /**
     * Package-level entry for re-sorting. It resets the provider's previous total and requests the
     * list with the current mSortOrder, using whatever pageNo currently holds.
     */
    void refreshListBySort() {
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        showLoader();
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
    }

    /**
     * Shows the application-wide progress dialog, titled with the app label, after 100 ms. It is
     * skipped if the fragment has been stopped or destroyed in the meantime.
     */
    private void showLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinish) {
                    ((RRRApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "Loading");
                }
            }
        }, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                pageNo = 0;
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                // If the Intent lacks FILTER_KEY, this value is null, and that null filter is what
                // gets sent.
                mFilter = data.getParcelableExtra(ActivityFilterDataProvider.FILTER_KEY);
                showLoader();

                System.out.println("Activity Data in onActivityResult requestcode 1 ");
                // Both filter and reload results pass true as the fourth flag, unlike the swipe
                // refresh and the first load.
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, false);

            }
        } else if (requestCode == 2) {
            pageNo = 0;
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            showLoader();

            System.out.println("Activity Data in requestcode 2");
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, false);
        } else if (requestCode == 3) {
            if (resultCode == 3) {
                fm = getActivity().getSupportFragmentManager();
                // The new instance has no arguments of its own and is placed in
                // R.id.content_frame, so it rebuilds its filter in onAttach. The static fields
                // such as enquiryRowID and the coordinates keep their earlier values.
                ActivityListFragment cm = new ActivityListFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, cm);
                transaction.commit();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
    }


    @Override
    public void viewClicked(int position, String mAction) {

    }


    @Override
    public void reloadActivityList() {
        pageNo = 0;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, true);

    }


    private void loadProperty(Property mProperty) {
        showLoader();
        fetchPropertyFromRowId(mProperty.getRowID());

    }

    private void fetchPropertyFromRowId(String propertyRowID) {
        IDao<Property> propertyDao = new RemoteDao(Property.class, getActivity());

        String query = formQuery(propertyRowID);

        Parameters params = new Parameters(query, "property", "", "0", "", "", "", "");
        propertyDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                cancelLoader();
                Toast.makeText(getActivity(), "Error in fetching property details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object response) {
                List<Property> arrProperty = (ArrayList<Property>) response;

            }
        });

    }

    private String formQuery(String propertyRowID) {
        StringBuilder query = new StringBuilder();
        query.append("select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, p.plotBreadth as plotBreadth, p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, p.comments as comments, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom, p.address1 as address1, p.address2 as address2, p.owners as owners, p.floor as floor, p.furniture as furniture, p.propertyLattitude as propertyLattitude, p.propertyLongitude as propertyLongitude, p.consolidatedAmenities as consolidatedAmenities, p.teams as teams, pr.rowID as projectID, pr.projectName as projectName, pr.rowID as projectID, pr.rowID as parRowID, c.mobileNoNonConcat as clientMobileNo, p.propertyStatus as propertyStatus, p.isConfig as isConfig, p.pushToWebsite as pushToWebsite, p.websites as websites, p.prpWebsiteDescription as prpWebsiteDescription, p.sendSmsToClient as sendSmsToClient, p.sendEmailToClient as sendEmailToClient, p.sendSmsToEmployee  as sendSmsToEmployee , p.sendEmailToEmployee  as sendEmailToEmployee , p.doorFacingDirection  as doorFacingDirection , p.moreTotalArea  as moreTotalArea , p.moreCarpetArea  as moreCarpetArea , p.morePlotArea  as morePlotArea , p.frontage  as frontage , p.height  as height , p.costUpside as costUpside , p.rentUpside as rentUpside , p.moreSizesAvailable as moreSizesAvailable , p.pgFor as pgFor, p.pgOccupancyType as pgOccupancyType,p.pgSharingCount as pgSharingCount,p.terraceArea as terraceArea,p.sourceChannel as sourceChannel,p.subSource as subSource,p.depositInMonths as depositInMonths,p.leaseEnd as leaseEnd,p.leaseStart as leaseStart,p.leasedROI as leasedROI,p.leasedTotalArea as leasedTotalArea,p.monthlyRent as monthlyRent,p.occupantDetails as occupantDetails,p.preleased as preleased,p.preleasedRentEscalation as preleasedRentEscalation,p.rentEscalation as rentEscalation,p.rentEscalationForLease as rentEscalationForLease,p.rentPerUnit as rentPerUnit,p.rentedArea as rentedArea,p.securityDeposit as securityDeposit,p.tenantName as tenantName,p.noOfLifts as noOfLifts,p.noOfCarparkings as noOfCarparkings,p.constructionYear as constructionYear,p.maintenancePermonthPerunit as maintenancePermonthPerunit,p.amenities as amenities,p.groupsrids as groupsrids,  th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.firstName as clientFName, c.lastName as clientLName, b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, b.lastName as brokerLName, c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath from VRRProperty p left join p.project as pr left join p.client as c left join p.broker as b left join p.locality as l left join p.country as co left join p.state as s left join p.city as ci left join p.area as a left join p.attachment as th where p.rowID = " + propertyRowID);
        Log.i("QUery", query.toString());
        return query.toString();
    }


    private void fetchEnquiryFromRowId(String enquiryRowID) {
        IDao<Enquiry> enquiryDao = new RemoteDao(Enquiry.class, getActivity());

        String query = formEnquiryQuery(enquiryRowID);

        Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
        enquiryDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                cancelLoader();
                Toast.makeText(getActivity(), "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object response) {
                List<Enquiry> arrEnquiry = (ArrayList<Enquiry>) response;
                if (Util.isNotEmpty(arrEnquiry) && arrEnquiry.size() > 0) {
                    cancelLoader();
                    Enquiry enquiry = arrEnquiry.get(0);
                    Intent myIntent = new Intent(getActivity(), EnquiryDetailActivity.class);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider.getInstance(getActivity().getApplicationContext()).getTotalCount());
                    bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, enquiry);
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);
                    myIntent.putExtras(bundleObject);
                    getActivity().startActivity(myIntent);
                }
            }
        });

    }


    private String formEnquiryQuery(String enquiryRowID) {
        StringBuilder query = new StringBuilder();
        query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b  where e.rowID = " + enquiryRowID);
        Log.i("QUery", query.toString());
        return query.toString();
    }


    private void loadEnquiry(String enquiryRowID) {
        fetchAllActivityWithEequiryID(enquiryRowID);
    }


    /**
     * Runs only when NetworkStatus reports the device as online. It selects the open Site Visit
     * activities of one enquiry. On success the loader is dismissed, and an empty result also
     * shows a "No more Activities" toast; the returned rows are not stored in this fragment. On
     * error only the dialog is dismissed.
     */
    public void fetchAllActivityWithEequiryID(String enquiryID) {

        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            IDao<ActivityList> activityDao = new RemoteDao(ActivityList.class, ((RRRApplication) getActivity().getApplicationContext()));
            String query = getActivityListQuery(enquiryID);
            Parameters params = new Parameters(query, "activityList", " ", " ", " ", " ", " ", " ");

            activityDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ActivityList> activitiesLst = (List<ActivityList>) response;
                    if (Util.isNotEmpty(activitiesLst)) {
                        cancelLoader();
                    } else {
                        cancelLoader();
                        Toast.makeText(getContext(), "No more Activities to be displayed", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void error(Throwable response) {
                    ((RRRApplication) getActivity().getApplicationContext()).dismiss();
                }
            });
        }

    }


    private void _populateInternal(List<ActivityList> activities) {
        synchronized (ActivityDataProvider.class) {
            if (activities != null) {
                if (activities.size() == 0) {
                }
                for (ActivityList obj : activities) {
                }
            }
            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }


    /**
     * Redraws every row of this fragment's adapter. It throws NullPointerException if called
     * before onAttach has created the adapter.
     */
    public void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }


    private String getActivityListQuery(String enquiryID) {
        // The enquiry ID is placed inside single quotes in the where clause. For example, ID 57
        // gives e.rowID = '57', and an empty ID gives e.rowID = ''.
        return "select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description,a.activityType as activityType,a.startDateTime as startDateTime,a.endDateTime as endDateTime,a.status as status,a.severity as severity,a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee,a.sendReminderToEmployee as sendReminderToEmployee,a.sendReminderToClient as sendReminderToClient,a.sendReminderToBroker as sendReminderToBroker,a.overdueReminderSent as overdueReminderSent,a.clientOverdueReminderSent as clientOverdueReminderSent,a.brokerOverdueReminderSent as brokerOverdueReminderSent,a.comments as comments,a.isCompleted as isCompleted,a.reminderDismissed as reminderDismissed,a.activityDuration as activityDuration,a.callType as callType,w.domainName as website,a.callDuration as callDuration,a.callRecordingURL as callRecordingURL,a.callerNumber as callerNumber,a.captureModule as captureModule,a.device as device,a.keyword as keyword,a.placement as placement,a.ipAddress as ipAddress,a.moreInfo as moreInfo,a.reminderUnits as reminderUnits,a.reminderNumberOfUnits as reminderNumberOfUnits,a.actualReminderDateTime as actualReminderDateTime,a.clientReminderUnits as clientReminderUnits,a.clientReminderNumberOfUnits as clientReminderNumberOfUnits,a.clientActualReminderDateTime as clientActualReminderDateTime,a.brokerReminderUnits as brokerReminderUnits,a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits,a.brokerActualReminderDateTime as brokerActualReminderDateTime,a.location as location,a.webActivityType as webActivityType,a.webActivityXML as webActivityXML,a.isMigrated as isMigrated,a.owners as owners,a.teams as teams,c.rowID as client,c.firstName as clientFirstName,c.lastName as clientLastName,c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.mobileNoNonConcat as clientMobileNo,b.rowID as broker,b.firstName as brokerFirstName,b.lastName as brokerLastName,b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, p.rowID as property, p.propertyID as propertyID, p.propertyName as propertyName, e.rowID as enquiry from VRRActivityList a left join a.client as c left join a.broker as b left join a.property as p left join a.enquiry as e left join a.website as w where a.activityType ='Site Visit' and a.status = 'Open' and e.rowID = '"+enquiryID+"'";
    }


    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

        private boolean loading = true;
        private int visibleThreshold = 2;
        int firstVisibleItem, visibleItemCount, totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            previousTotal = ActivityDataProvider.getInstance(mActivity).getPreviousTotal();
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                Log.i("...", "end called");

                pageNo++;

                System.out.println("Activity Data in onScrolled");

                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);

                loading = true;
            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        isFinish = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }


    /**
     * Sends the site-visit update only when both static coordinates are non-null; otherwise it
     * just dismisses the loader. Because onAttach defaults missing keys to "", present arguments
     * give empty strings rather than null. The stored username and password travel with the
     * request.
     */
    private void updateSiteVisitActivity(final String activityID, String comments, final String enquiryID, final String propertyID) {

        final HashMap<String, String> requestParams = new HashMap<>();

        if (lattitude != null && longitude != null) {
            String username = SharedPreferencesManager.getInstance(getContext()).getValue("username");
            String password = SharedPreferencesManager.getInstance(getContext()).getValue("password");

            // new String(...) throws NullPointerException if any value is null, for example when
            // no username is stored in the preferences.
            requestParams.put("enquiryRowID", new String(enquiryID));
            requestParams.put("propertyRowID", new String(propertyID));
            requestParams.put("activityRowID", new String(activityID));
            requestParams.put("comments", new String(comments));
            requestParams.put("lattitude", new String(lattitude));
            requestParams.put("longitude", new String(longitude));
            requestParams.put("username", new String(username));
            requestParams.put("password", new String(password));

            RRNetworkManager.getInstance(getContext());
            RRNetworkManager.clearInstance(getContext());

            // The remote action name selects the server operation, and requestParams supplies its
            // fields.
            IAction updateActt = new RemoteAction(getContext(), "updateSiteVisitActivity", "updateSiteVisitActivity");
            updateActt.execute(requestParams, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRRApplication) getContext().getApplicationContext()).dismiss();
                    // An "Authentication failed" message, compared ignoring case, is reported as
                    // invalid credentials. Every other error, including one with an empty message,
                    // gets the generic retry toast.
                    if (Util.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(getContext(), "Invalid Username or Password...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void callback(Object response) {
                    if (response != null) {
                        try {
                            cancelLoader();
                            // The response is parsed as JSON text. A "result" of "true", in any
                            // letter case, counts as success. A missing "result" or "message" key,
                            // or text that is not JSON, lands in the JSONException branch, which
                            // only logs.
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("result").equalsIgnoreCase("true")) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Updation Successfull");
                                alertDialog.setMessage(" " + obj.getString("message"));
                                // Pressing OK on either dialog reloads the list from page 0 and
                                // clears the fully-loaded state, so a changed activity's status is
                                // shown. The failure path also shows the loader first.
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pageNo = 0;
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                                Log.i("response", "entered");
                            } else {
                                cancelLoader();
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Updation Failed");
                                alertDialog.setMessage(" " + obj.getString("message"));
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pageNo = 0;
                                        showLoader();
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                                Log.i("response", "entered2");
                            }
                        } catch (JSONException e) {

                            Log.i("response", "entered3");
                        }
                    } else {
                        cancelLoader();
                        Toast.makeText(getContext(), "No activities are pending", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            cancelLoader();
        }

    }


    private class AsyncTaskGetPermission extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return resp;
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            pageNo = 0;
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);

            System.out.println("Activity Data in Asynctaskgetpermisoion");
            showLoader();
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, true);
        }
    }


}
