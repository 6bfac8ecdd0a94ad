/*
 * Shows a paged, filterable list of enquiries whose rows, counts and paging state live in the
 * shared EnquiryDataProvider, which reports back through the AdapterCallback built in onAttach to
 * toggle the loader, swipe spinner and error views. Static fields such as pageNo,
 * bIsDataFullyLoaded and the mode flags are shared by every instance and decide paging, titles and
 * which filter is used. A GoogleApiClient tracks the device location, and the latest coordinates
 * are sent when a site-visit activity for an enquiry is updated from a dialog. Other parts run an
 * autocomplete search dialog, a contextual selection mode and a background fetch of sponsored
 * listings.
 */
package com.rr.realty.enquiry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.ListActvityAdapter;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.RecyclerViewScrollListener;
import com.rr.realty.Util;
import com.rr.realty.login.BaseFragment;
import com.rr.realty.login.NetworkStatus;
import com.rr.realty.model.ActivityList;
import com.rr.realty.model.Client;
import com.rr.realty.model.Enquiry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for row touches, clicks, pull-to-refresh, adapter row events, the
 * selection action mode, Google API client connection events and fused location updates. Many
 * framework callbacks therefore arrive at this one object and share its fields.
 */
public class EnquiryFragment extends BaseFragment implements RecyclerView.OnItemTouchListener,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerViewEnquiryAdapter.UpdateOnclick,ActionMode.Callback,
        RecyclerViewEnquiryAdapter.RecycleListListener,ListActvityAdapter.ButtonOnclick,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,com.google.android.gms.location
        .LocationListener {
    /**
     * Request code passed to startResolutionForResult when the location settings check reports
     * that the user must change a setting.
     */
    private final static int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    /**
     * Request code for the fine-location permission request; onRequestPermissionsResult does not
     * compare it and checks the permission again instead.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    private AppCompatActivity mActivity;
    private static final String SCREEN_NAME = "Enquiry List";
    private static final String TAG = "MainActivity";
    /**
     * Static, so it outlives this instance; onDataFullyLoaded sets it to true and only onRefresh
     * sets it back to false. While it is true, reaching the list bottom asks for no more pages and
     * only marks the adapter as fully loaded.
     */
    private static boolean bIsDataFullyLoaded = false;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Zero-based page index shared by all instances; many entry points reset it to 0, the scroll
     * listeners raise it by one, and it reaches refreshData as a string such as "0" or "1".
     */
    private static int pageNo=0;
    /**
     * Current enquiry filter; updateEnquiryFilter and updateCurrentFilter copy it into
     * EnquiryFilterDataProvider so other screens read the same criteria.
     */
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    /**
     * These static view references are reassigned on each onCreateView and are what the offline
     * callback passes to Util.setListBG.
     */
    public static LinearLayout mEnquiryListErrorLinearLayout;
    public static LinearLayout mEnquiryListBgLinearLayout;
    public static Button mSyncNowButton;
    private EnquiryDataProvider.EnquiryListingCurrentPagesize mPageSize;
    private EnquiryDataProvider.EnquiryListCurrentSortorder mSortOrder;
    public static TextView mErrorMsgTextView;
    /**
     * Built in onAttach and registered with EnquiryDataProvider, which calls it when a load
     * returns data, no data, an error, no connection or the last page.
     */
    private AdapterCallback mAdapterCallback;
    /**
     * Sponsored listings from the most recent fetchSponsoredList response; onAttach replaces it
     * with an empty list.
     */
    public static ArrayList<SponsoredListing> SPList;
    /**
     * Holds the object getInstance returns; it is created once and then reused.
     */
    private static EnquiryFragment instance = null;
    private static MultiAutoCompleteTextView multiAutoCompleteText_client_id;
    private static TextView mTxtvwClient_id;
    private static PredicateLayout mPredicateLayout_clent_id;
    private static Dialog activityListDialog;
    private static ListActvityAdapter adapter;
    /**
     * Matching-enquiry mode: onAttach passes it to the adapter and forces an Active status filter,
     * setDataCount puts the count in the title, and pull-to-refresh and the sponsored fetch are
     * skipped. The constructor and onDestroy set it back to false.
     */
    public static boolean propertyMatchingEnquiry = false;
    /**
     * Set to true when the arguments carry a "CartType"; it sets the cart title, hides row option
     * menus and keeps onResume from resetting the paging total.
     */
    public static boolean enquiryCartSelected = false;
    private static int REQUEST_CHECK_SETTINGS = 1;
    private TextView mErrorSymbolTextView;
    private Location mylocation;
    private GoogleApiClient googleApiClient;
    List<String> enquiryStage;
    /**
     * True only until the first onAttach, so the default A_Z sort object is built once per
     * instance and later attaches keep whatever sort is current.
     */
    private boolean sortOrder = true;
    /**
     * Local copy of the provider's previous item total, refreshed on each scroll event.
     */
    private int previousTotal = 0;
    private Util mUtils;
    /**
     * Created only in matching or cart mode, in the same branch that registers this fragment as
     * item touch listener, so onInterceptTouchEvent runs only when the detector exists.
     */
    private GestureDetectorCompat gestureDetector;
    private RecyclerViewEnquiryAdapter mRecyclerViewEnquiryAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Non-null while the contextual selection mode is open; while it is set, viewClicked does not
     * open details and taps toggle the row's selection.
     */
    private ActionMode actionMode;
    private String mActionModeTitle;
    private MenuItem addMenuItem;
    private TextView mActionModeTitleTextView;
    private List<Enquiry> enquiry;
    private List<Client> clientResults;
    private ImageView mActionShare, mActionAddToGroup, mActionCallToAction, mActionAddToCart, mAction_removeFromCart;
    private LinearLayout error;

    private Dialog dialog, dialogDelete;
    /**
     * Starts as null; getEmailDetails appends to it, so a list has to be assigned first.
     */
    private ArrayList<String> emailIds_CTA = null;
    /**
     * Text forms of the latest fix from onLocationChanged; both stay null until the first update
     * and updateSiteVisitActivity refuses to send without them.
     */
    String lattitude = null;
    String longitude = null;
    private List<String> enquiryStatuseList;
    /**
     * Set when the arguments carry a keyword "filter", which keeps that filter in onAttach and
     * picks the keyword-match title.
     */
    private boolean enquiriesFromKeyWordSearch = false;
    private ArrayList<Enquiry> arrEnquiry;
    private List<String> arrListOfStage;
    private ArrayList<Integer> arr_Source_SelectedIndex_stage;
    private Button done;
    private Spinner spinnerEnqStage, spinnerEnqStatus, spinnerActivityStatus;
    private ArrayAdapter adapterStage;
    private AutoCompleteTextView actv_client_name, actv_enquiry_id;
    private ArrayList<String> enquiryNames;
    private ArrayList<String> clientNames;
    private AutoCompleteTvAdapter adapterEnquiryID;
    private AutoCompleteTvAdapter adapterClientID;
    /**
     * The watchers are kept in fields when they are added to the two autocomplete boxes of the
     * search dialog.
     */
    private TextWatcher enquiryIdTextWatcher = null;
    private TextWatcher clientNameTextWatcher = null;
    /**
     * Property row ID taken from the cart arguments.
     */
    private String propertyId;
    String[] mobileArray = {"Android", "IPhone", "WindowsMobile", "Blackberry", "WebOS", "Ubuntu", "Windows7",
            "Max OS X"};



    /**
     * Resets both static mode flags, so a caller that wants matching mode must set
     * propertyMatchingEnquiry after construction and before onAttach reads it.
     */
    public EnquiryFragment() {
        propertyMatchingEnquiry = false;
        enquiryCartSelected = false;

    }

    /**
     * Lazy singleton: the constructor runs only on the first call, so later calls do not reset the
     * mode flags.
     */
    public static EnquiryFragment getInstance(){
        if(instance == null) instance = new EnquiryFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtils = new Util();
        // Lets this fragment add to the options menu and receive setMenuVisibility calls for it.
        setHasOptionsMenu(true);
        pageNo = 0;
        fetchLov();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout must contain every view ID looked up below; a missing one fails on the first
        // method call that uses it.
        View v = inflater.inflate(R.layout.enquiry_fragment, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_enquiry);

        error = (LinearLayout) v.findViewById(R.id.ll_header);
        // The header error strip stays hidden until the provider's showError callback makes it
        // visible.
        error.setVisibility(View.GONE);

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button opens the dialog that searches by enquiry name or client
                // name.
                showRadioButtonDialog();
            }
        });

        // Starts the location client; once connected, onConnected leads to checkPermissions and
        // then getMyLocation, which begins the updates that fill lattitude and longitude.
        setUpGClient();

        // initialse error view elements
        mEnquiryListErrorLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_error_msg);
        mEnquiryListBgLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_property_list_bg);

        mErrorMsgTextView = (TextView) v
                .findViewById(R.id.tv_error_text);
        // mFUbantu_R and mFontIconMoonV2 are typefaces inherited from BaseFragment.
        mErrorMsgTextView.setTypeface(mFUbantu_R);

        mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        mSyncNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // initiate swipe to refresh
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        // A pull gesture calls onRefresh on this fragment.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);


        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager must be set before the adapter, because showDataView later reuses
        // this same manager to scroll.
        mRecyclerView.setLayoutManager(mLayoutManager);

        // mRecyclerViewEnquiryAdapter is built in onAttach, which the fragment lifecycle runs
        // before onCreateView; this line relies on that order.
        mRecyclerView.setAdapter(mRecyclerViewEnquiryAdapter);
        // Row clicks from the adapter come back to viewClicked and contactAction here.
        mRecyclerViewEnquiryAdapter.setOnItemClickedListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());
        mRecyclerView.setHasFixedSize(true);

        // Long-press selection and tap handling through the gesture detector are wired only in
        // matching or cart mode; the plain list uses the adapter's own click callbacks.
        if (propertyMatchingEnquiry || enquiryCartSelected){
            mRecyclerView.addOnItemTouchListener(this);
            gestureDetector = new GestureDetectorCompat(mActivity, new RecyclerViewOnGestureListener());
        }



        // Bottom-of-list paging driven by the swipe layout's scroll helper. If more pages remain,
        // the next page is requested after a one-second delay; once the provider has reported the
        // last page, the adapter is only told that all data is loaded and redrawn.
        mRecyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();

                if(!bIsDataFullyLoaded) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // When user scrolls to the bottom end, increment the pageNo and call the service.
                            pageNo++;
                            // With pageNo at 0, the first bottom hit asks for page "1", the next
                            // for "2", and so on until onDataFullyLoaded stops it.
                            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
                        }
                    }, 1000);
                }else{
                    // The adapter lookup is guarded here because the provider may not have an
                    // adapter registered yet.
                    if(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter()!= null){
                        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
                    }
                }
            }
        });




        // The arguments choose the mode: a "filter" parcel starts a keyword search, a "CartType"
        // string opens the cart with "CartFilter" and "PropertyId", and any other or missing
        // arguments load the default list.
        if (Util.isNotEmpty(getArguments())) {
            if (Util.isNotEmpty(getArguments().getParcelable("filter"))) {
                mFilter = getArguments().getParcelable("filter");

                // Setting the previous total to 0 makes the scroll-based pager count items from
                // the first row again for the new result set.
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                enquiriesFromKeyWordSearch = true;
                // The keyword filter is stored in EnquiryFilterDataProvider before the request so
                // other readers see the same criteria.
                updateEnquiryFilter();
                pageNo = 0;
                showLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                        .refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);

            } else if (Util.isNotEmpty(getArguments().getString("CartType"))) {

                // In cart mode the filter comes from the "CartFilter" parcel and replaces the one
                // onAttach prepared.
                mFilter = getArguments().getParcelable("CartFilter");

                propertyId = getArguments().getString("PropertyId");
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                enquiryCartSelected = true;
                updateEnquiryFilter();
                pageNo = 0;
                // Cart rows hide their per-row option menu.
                mRecyclerViewEnquiryAdapter.setHideOptionMenu(true);
                showLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                        .refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);



            } else {
                pageNo = 0;
                showLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
            }
        } else {
            pageNo = 0;
            showLoader();
            // The default path registers the callback again before loading, so the loader and
            // views react to this first response.
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
        }

        // Matching mode skips this because setDataCount writes its own title with the result
        // count; otherwise keyword search takes precedence over the cart, which takes precedence
        // over the plain title.
        if (mActivity.getSupportActionBar() != null && !propertyMatchingEnquiry) {
            if (enquiriesFromKeyWordSearch) {
                mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
            } else if (enquiryCartSelected) {
                mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.enquiry_cart));
            } else {
                mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.enquiry_title));
            }
        }

        // Done after every branch: the page index and previous total are set back to 0 and the
        // callback registered again, whichever branch started the load.
        pageNo = 0;
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);


        EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
        return v;


    }


    /**
     * Posted with a 10 ms delay so the progress dialog, titled with the app label, opens after the
     * current UI work.
     */
    private void showLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ((RRRApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
            }
        }, 10);

    }

    /**
     * Posted with a 100 ms delay; when showLoader and cancelLoader are called together, the show
     * runs at 10 ms and the dismiss at 100 ms, so the dialog ends closed.
     */
    private void cancelLoader() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ((RRRApplication) mActivity.getApplicationContext()).dismiss();
            }
        }, 100);


    }

    /**
     * Stores mFilter through mActivity, so it works even while getActivity() would return null;
     * updateEnquiryFilter does the same through getActivity().
     */
    private void updateCurrentFilter() {
        EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentEnquiryFilter(mFilter);
    }

    @Override
    public void onRefresh() {
        if (!propertyMatchingEnquiry) {
            pageNo = 0;
            bIsDataFullyLoaded = false;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(bIsDataFullyLoaded);
            // pageNo is 0 at this point, so the previous total becomes 0.
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
            updateCurrentFilter();
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (AppCompatActivity) activity;

        // Sponsored listings start empty for each attach until fetchSponsoredList fills them.
        SPList = new ArrayList<SponsoredListing>();

        // mResumeAttachFlag comes from BaseFragment; it makes the onResume that directly follows
        // this attach skip its reset.
        mResumeAttachFlag = true;
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        mAdapterCallback = new AdapterCallback() {


            @Override
            public void setDataCount(int count) {


                if (propertyMatchingEnquiry && mActivity.getSupportActionBar() != null) {

                    mActivity.getSupportActionBar().setTitle(getString(R.string.matching_enquries)+" (" +count+")");
                }

            }
            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);
            }
            @Override
            public void showError() {
                error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadData() {
                cancelLoader();
                showDataView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 100);


            }

            @Override
            public void onDataFullyLoaded() {
                bIsDataFullyLoaded = true;
                showDataView();
                cancelLoader();
                 EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(bIsDataFullyLoaded);
                 EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoInternetConnection() {

                if(swipeLayout != null){
                    swipeLayout.setRefreshing(false);
                }

                cancelLoader();
                Util.setListBG(mEnquiryListErrorLinearLayout,
                        mEnquiryListBgLinearLayout, getActivity(),
                        mErrorMsgTextView,
                        getActivity().getResources().getString(
                                R.string.offline_message), mSyncNowButton,
                        false);


            }


        };
        // propertyMatchingEnquiry is read now, so changing the flag after attach does not change
        // how this adapter was built.
        mRecyclerViewEnquiryAdapter = new RecyclerViewEnquiryAdapter(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, mFUbantu_R, propertyMatchingEnquiry);


        // Only the first attach creates the A_Z sort; later attaches keep mSortOrder as it was.
        if (sortOrder) {
            mSortOrder = new EnquiryDataProvider.EnquiryListCurrentSortorder("A_Z");
        }
        sortOrder = false;

        mPageSize = EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();


        // Registering adapter and callback with the shared provider is what lets each later
        // refreshData call update this list.
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addEnquiryListingAdapter(mRecyclerViewEnquiryAdapter);
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);

        // Picks the starting filter: matching mode keeps the existing filter but forces the status
        // to Active only, keyword search keeps its filter unchanged, and every other case starts a
        // new filter whose only criterion is the Active status.
        if (propertyMatchingEnquiry && Util.isNotEmpty(mFilter)) {
            enquiryStatuseList = new ArrayList<String>();
            enquiryStatuseList.add("Active");

            mFilter.setStatus(enquiryStatuseList);

            // Resets the provider's static help-screen flag when entering matching mode.
            EnquiryDataProvider.isHelpScreenShown = false;
            updateEnquiryFilter();
        }else if (enquiriesFromKeyWordSearch && Util.isNotEmpty(mFilter)) {

            updateEnquiryFilter();
        } else {

            enquiryStatuseList = new ArrayList<String>();
            enquiryStatuseList.add("Active");

            mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter(null, null, enquiryStatuseList);
            updateEnquiryFilter();
         }


        // The filter is read back from the provider after being stored, so mFilter ends up as
        // whatever object EnquiryFilterDataProvider holds as current.
        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();


        updateEnquiryFilter();

        // Sponsored listings are fetched only when online and not in matching mode.
        if ( NetworkStatus.getInstance(getActivity()).isOnline() && !propertyMatchingEnquiry) {
            new fetchSponsoredList().execute();
        }
    }

    /**
     * Makes the list visible after a load: hides the error panel, dismisses the application loader
     * at once and sets the scroll position before attaching the adapter again.
     */
    private void showDataView() {
        if (swipeLayout != null) {
            swipeLayout.setVisibility(View.VISIBLE);
        }
        mEnquiryListErrorLinearLayout.setVisibility(View.GONE);
        ((RRRApplication) mActivity.getApplication()).dismiss();
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);





        // When more than one default page is loaded, the list jumps near the newest page. With a
        // total count of 30 and a page size of 10, it scrolls to 30 - 10 - 1 = 19; with one page
        // or fewer it goes to the top.
        if(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getAllFeeds().size() > EnquiryDataProvider._DEFAULT_PAGE_SIZE){

            int scrollPostion = EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - EnquiryDataProvider._DEFAULT_PAGE_SIZE-1;
            Log.i("sp",""+scrollPostion);
            mLayoutManager.scrollToPosition(scrollPostion);

        }else{
            mLayoutManager.scrollToPosition(0);
        }

        // Setting the layout manager, adapter and refresh listener again after each load makes the
        // list show the provider's current data.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewEnquiryAdapter);
        mRecyclerView.setHasFixedSize(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

    }


    /**
     * Uses getActivity(), so it needs the fragment to be attached; a detached fragment gets null
     * here.
     */
    private void updateEnquiryFilter() {

        EnquiryFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentEnquiryFilter(mFilter);


    }


    @Override
    public void onResume() {
        super.onResume();
        if (mResumeAttachFlag) {
            mResumeAttachFlag = false;
        } else {
            if (!enquiryCartSelected && pageNo == 0) {
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
            }
        }
    }

    @Override
    public void contactAction(String type, String CountryCode,
                              String mNumber) {
        String mobileNo = mNumber;
        if (type
                .equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_CALL)) {
            if (mobileNo != null && mobileNo.length() > 0) {
                mUtils.callDialer(mActivity, CountryCode,
                        mobileNo);

            } else {
                Toast.makeText(
                        mActivity,
                        mActivity
                                .getResources()
                                .getString(
                                        R.string.pl_number_not_avilable),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (type
                .equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_SMS)) {

        } else if (type
                .equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_EMAIL)) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);



        if (data != null) {
            pageNo = 0;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            // The filter screen returns its criteria under FILTER_KEY; a missing extra gives null,
            // which means the filter was cleared.
            mFilter = data.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
            updateEnquiryFilter();
            if (mFilter == null) {
                // A cleared filter becomes an empty filter, and the static range texts of both
                // seek bars are blanked so the filter screen opens without old bounds.
                mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
                PriceRangeSeekBar.maxPriceRangeText = "";
                PriceRangeSeekBar.minPriceRangeText = "";
                AreaRangeSeekBar.maxText = "";
                AreaRangeSeekBar.minText = "";
                showLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                        .refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
            } else {
                showLoader();
                pageNo = 0;
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                        .refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
            }
        }
        if ( NetworkStatus.getInstance(getActivity()).isOnline() && !propertyMatchingEnquiry) {
            new fetchSponsoredList().execute();
        }

        // Request code 4 ends the selection action mode and reloads page 0, and it assumes the
        // action mode is still open when that result arrives.
        if (requestCode == 4){
            actionMode.finish();
            pageNo = 0;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                    .refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
        }



    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

        mylocation = location;
        if (mylocation != null) {
            lattitude = String.valueOf(mylocation.getLatitude());
            longitude = String.valueOf(mylocation.getLongitude());
        }

    }


    @Override
    public void onUpdateClicklistener(int position, Enquiry mEnquiry) {
        Log.i("datagetting", " " + position + mEnquiry);
        Bundle bun =new Bundle();
        bun.putString("position",String.valueOf(position));
        bun.putString("lattitude",lattitude);
        bun.putString("longitude",longitude);
        bun.putString("data",mEnquiry.getRowID());
        SharedPreferencesManager.getInstance(mActivity).setValue("enquiryid",mEnquiry.getRowID());
        Intent intent = new Intent(getContext(), ModuleActivityHistory.class);
        intent.putExtras(bun);
        startActivity(intent);

    }

    /**
     * Builds the sponsored-search request with Jackson: a root map holding "searchJson", whose map
     * always has postType "enquiry" plus only the filter fields that are not empty. A filter with
     * only a location gives [{"searchJson":{"postType":"enquiry","propertyLocality":...}}]; key
     * order follows the HashMap. A serialization error is printed and null is returned.
     */
    private String makeSearchRequest(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter) {
        String searchJsonStr = null;

        ObjectMapper mapper = new ObjectMapper();

        try {
            Map<Object, Object> SearchRootMap = new HashMap<Object, Object>();
            Map<Object, Object> attrMap = new HashMap<Object, Object>();
            attrMap.put("postType", "enquiry");

            if (Util.isNotEmpty(mFilter.getPropertyType())) {
                attrMap.put("propertyType", mFilter.getPropertyType());
            }

            if (Util.isNotEmpty(mFilter.getPropertyTransType())) {
                attrMap.put("propertyTxnType", mFilter.getPropertyTransType());
            }

            if (Util.isNotEmpty(mFilter.getPropertySubType())) {
                attrMap.put("propChildType", mFilter.getPropertySubType());
            }

            if (Util.isNotEmpty(mFilter.getFurnished())) {
                attrMap.put("furniture", mFilter.getFurnished());
            }

            if (Util.isNotEmpty(mFilter.getLocation())) {
                attrMap.put("propertyLocality", mFilter.getLocation());
            }

            if (Util.isNotEmpty(mFilter.getBedrooms())) {
                attrMap.put("noOfBedroom", mFilter.getBedrooms());
            }

            SearchRootMap.put("searchJson", attrMap);
            searchJsonStr = mapper.writeValueAsString(SearchRootMap);
            // The serialized object is wrapped in square brackets so the request carries a
            // one-element JSON array.
            searchJsonStr = "["+searchJsonStr+"]";
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return searchJsonStr;
    }

    /**
     * Static, so other screens can read the most recent sponsored listings without a reference to
     * this fragment.
     */
    public static ArrayList<SponsoredListing> getSPList() {
        return SPList;
    }

    /**
     * Writes the static list through an instance method.
     */
    private void setSPList(ArrayList<SponsoredListing> SPList) {
        this.SPList = SPList;
    }


    @Override
    public void onDestroyView() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        // enableAutoManage allows only one client per ID on an activity, so this release must
        // happen before a new view calls setUpGClient again with ID 0.
        googleApiClient.stopAutoManage(mActivity);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        propertyMatchingEnquiry = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        updateCurrentFilter();
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
    }


    /**
     * Loads the open site-visit activities of the given enquiry and shows them in the selection
     * dialog.
     */
    private void loadEnquiry(Enquiry mEnquiry) {

        fetchAllActivityWithEequiryID(mEnquiry.getRowID());
    }


    private void fetchLov() {

    }

    /**
     * Runs only when online; offline it does nothing at all. A non-empty result list closes the
     * loader and opens the activity dialog, an empty one shows a toast, and an error only
     * dismisses the loader.
     */
    public void fetchAllActivityWithEequiryID(final String enquiryID){

        if(NetworkStatus.getInstance(getActivity()).isOnline()) {
            final IDao<ActivityList> activityDao = new RemoteDao<>(ActivityList.class, (RRRApplication) getActivity().getApplicationContext());
            // The query limits rows to open 'Site Visit' activities of this enquiry.
            String query = getActivityListQuery(enquiryID);
            Parameters params = new Parameters(query, "activityList", " ", " ", " ", " ", " ", " ");
            activityDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {

                    // The DAO hands back a raw Object, which is cast to the list type it returns
                    // for ActivityList.
                    List<ActivityList> activitiesLst = (List<ActivityList>) response;

                    if(Util.isNotEmpty(activitiesLst)) {
                        cancelLoader();

                        showDialogue(activitiesLst);


                    }
                    else{
                        cancelLoader();
                        Toast.makeText(getContext(),"No more Activities to be displayed",Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void error(Throwable response) {
                    ((RRRApplication) getActivity().getApplicationContext()).dismiss();
                }

            });
        }


    }
    /**
     * Selects activity columns together with client, broker, property, enquiry and website fields
     * through left joins on VRRActivityList, keeping only open 'Site Visit' rows whose enquiry row
     * ID equals the given value.
     */
    private String getActivityListQuery(String enquiryID) {

        String s = "select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description,a.activityType as activityType,a.startDateTime as startDateTime," +
                "a.endDateTime as endDateTime,a.status as status,a.severity as severity,a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee," +
                "a.sendReminderToEmployee as sendReminderToEmployee,a.sendReminderToClient as sendReminderToClient,a.sendReminderToBroker as sendReminderToBroker," +
                "a.overdueReminderSent as overdueReminderSent,a.clientOverdueReminderSent as clientOverdueReminderSent,a.brokerOverdueReminderSent as brokerOverdueReminderSent," +
                "a.comments as comments,a.isCompleted as isCompleted,a.reminderDismissed as reminderDismissed,a.activityDuration as activityDuration,a.callType as callType," +
                "w.domainName as website,a.callDuration as callDuration,a.callRecordingURL as callRecordingURL,a.callerNumber as callerNumber,a.captureModule as captureModule," +
                "a.device as device,a.keyword as keyword,a.placement as placement,a.ipAddress as ipAddress,a.moreInfo as moreInfo,a.reminderUnits as reminderUnits," +
                "a.reminderNumberOfUnits as reminderNumberOfUnits,a.actualReminderDateTime as actualReminderDateTime,a.clientReminderUnits as clientReminderUnits," +
                "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits,a.clientActualReminderDateTime as clientActualReminderDateTime,a.brokerReminderUnits as brokerReminderUnits," +
                "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits,a.brokerActualReminderDateTime as brokerActualReminderDateTime,a.location as location," +
                "a.webActivityType as webActivityType,a.webActivityXML as webActivityXML,a.isMigrated as isMigrated,a.owners as owners,a.teams as teams,c.rowID as client,c.firstName as clientFirstName," +
                "c.lastName as clientLastName,c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, " +
                "c.organization as clientOrganizationName, c.emailID as clientEmail, c.mobileNoNonConcat as clientMobileNo," +
                "b.rowID as broker,b.firstName as brokerFirstName,b.lastName as brokerLastName,b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
                "b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, " +
                "b.emailID as brokerEmail, p.rowID as property, p.propertyID as propertyID, p.propertyName as propertyName, e.rowID as enquiry from VRRActivityList a left join a.client as c left join a" +
                ".broker as b left join a.property as p left join a.enquiry as e left join a.website as w where a.activityType ='Site Visit' and a.status = 'Open'" +
                " and e.rowID = '"+enquiryID+"'";

        return s;


    }


    private String getActivityListQuery1(String enquiryID) {

        String s = "select e.status as activityStatus ,e.rowID as activityID,e.startDateTime as startDateTime,e.endDateTime as endDateTime,e.activityType as activityType," +

                "e.description as\u00a0\u00a0description,e.property.propertyID as propertyID,e.property.rowID as propertyRowID,e.property.propertyType as propertyType,e.comments as comments," +
                "e.fosLattitude as fosLattitude,e.fosLongitude as fosLongitude,e.property.propertyLattitude as propertyLattitude,e.property.propertyLongitude as propertyLongitude" +
                "from VRRActivityList as e" +
                "where e.activityType ='Site Visit'  and e.status  = 'Open' and e.enquiry = '"+enquiryID+"'";

        return s;


    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        mActivity.getSupportActionBar().hide();
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {


        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        mRecyclerViewEnquiryAdapter.clearSelections();
            mActivity.getSupportActionBar().show();

    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ll_root1) {
            int idx = mRecyclerView.getChildPosition(view);
            if (actionMode != null) {
                myToggleSelection(idx);
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView arg0, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Turns single taps and long presses into selection actions; rows flagged as fudged are
     * blocked with a permission toast instead.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // An empty list has no rows to hit, so the tap goes straight to the default handler.
            if (mRecyclerViewEnquiryAdapter.getItemCount() == 0) {
                return super.onSingleTapConfirmed(e);
            }

            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap between rows finds no child, which gives position -1 and is skipped by the
            // check below.
            int idx = mRecyclerView.getChildPosition(view);
            if (idx >= 0) {

                Enquiry item = mRecyclerViewEnquiryAdapter.getItem(idx);

                if (!item.isFudged()) {
                    if (view != null) {

                        onClick(view);
                    }
                } else {

                    Util.showToast(getActivity(), "Sorry you do not have permission to view enquiry details. Please contact your manager.");
                }

            }

            // If the tap removed the last selected row, the action mode closes.
            if (actionMode != null && mRecyclerViewEnquiryAdapter.getSelectedItemCount() == 0)
                actionMode.finish();

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            if (mRecyclerViewEnquiryAdapter.getItemCount() == 0) {
                super.onLongPress(e);
                return;
            }
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (actionMode == null) {
                int idx = mRecyclerView.getChildPosition(view);
                if (idx >= 0) {
                    Enquiry item = mRecyclerViewEnquiryAdapter.getItem(idx);
                    if (!item.isFudged()) {
                        actionMode = mActivity.startActionMode(EnquiryFragment.this);
                        myToggleSelection(idx);
                    } else {
                        Util.showToast(getActivity(), "Sorry you do not have permission to view enquiry details. Please contact your manager.");
                    }
                    mUtils.vibratePhone(getActivity());
                }
                super.onLongPress(e);
            }
        }
    }

    /**
     * Toggles one row and puts the new selected count into the action mode title through a format
     * string. The button listeners are bound again on every toggle, so they always read the
     * current selection when clicked.
     */
    private void myToggleSelection(int idx) {
        mRecyclerViewEnquiryAdapter.toggleSelection(idx);

        mActionModeTitle = getString(R.string.selected_count, mRecyclerViewEnquiryAdapter.getSelectedItemCount());
        mActionModeTitleTextView.setText(mActionModeTitle);
        mActionShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks the selected positions from last to first, so the collected enquiries come
                // out in reverse selection order.
                List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter.getSelectedItems();
                ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    int currPos = selectedItemPositions.get(i);
                    arrEnquiry.add(mRecyclerViewEnquiryAdapter.getItem(currPos));
                }
            }
        });


        mActionAddToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mActionCallToAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mActionAddToCart.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

            }

        });

        mAction_removeFromCart.setOnClickListener(new View.OnClickListener() {
            ArrayList<Integer> arrPos;

            @Override
            public void onClick(View v) {


            }
        });
    }


    /**
     * Appends the client and then the broker email when each is non-null and non-empty;
     * emailIds_CTA must already hold a list.
     */
    void getEmailDetails(Enquiry enquiry) {

        if (enquiry.getClientEmail() != null && enquiry.getClientEmail().length() > 0) {
            emailIds_CTA.add(enquiry.getClientEmail());
        }
        if (enquiry.getBrokerEmail() != null && enquiry.getBrokerEmail().length() > 0) {
            emailIds_CTA.add(enquiry.getBrokerEmail());
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void viewClicked(final int position, String mAction, View v) {
        if (mAction.equalsIgnoreCase("DETAIL")) {
            if (actionMode == null) {
                Intent myIntent = new Intent(mActivity, EnquiryDetailActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putInt(EnquiryDataProvider._CURRENT_POS, position);
                bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider.getInstance(mActivity.getApplicationContext())
                        .getTotalCount());

                if (Util.isNotEmpty(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position))) {
                    bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position));
                }
                // Cart mode takes precedence: in the cart the flag sent is always true, otherwise
                // it carries propertyMatchingEnquiry.
                if (enquiryCartSelected) {
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, enquiryCartSelected);
                } else
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, propertyMatchingEnquiry);
                 myIntent.putExtras(bundleObject);

                mActivity.startActivity(myIntent);
                // Applies the slide animation to the activity transition just started.
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && getActivity() != null) {
            mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter(null, null,enquiryStatuseList);
            updateCurrentFilter();
            refreshEnquiryList();

        }
    }

    /**
     * Reads the filter back from the provider, so the request uses the stored object, and reloads
     * the current pageNo.
     */
    private void refreshEnquiryList() {

        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();

        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),true);

    }


    /**
     * Threshold pager: once the list grows past the provider's previous total it arms, and when
     * the last visible row comes within two of the end it requests the next page and waits for the
     * total to grow again.
     */
    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;
        private boolean loading = true;
        private int visibleThreshold = 2;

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
            // The previous total lives in the provider, so resets done elsewhere, such as in
            // onRefresh or onResume, apply to this listener too.
            previousTotal = EnquiryDataProvider.getInstance(mActivity).getPreviousTotal();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);

                }
            }
            // With 20 items, 8 visible and the first visible at 10: 20 - 8 = 12 and 10 + 2 = 12,
            // so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                Log.i("...", "end called");
                // End has been reached
                pageNo++;
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),true);
                loading = true;
            }
        }
    }

    /**
     * Resets the paging total and reloads the current page with the current sort, showing the
     * loader meanwhile.
     */
    void refreshListBySort() {
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        showLoader();
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);
    }

    /**
     * Opens a title-less dialog listing the activities; button presses inside the adapter come
     * back to onClicklistener, and the dialog is kept in the static field so that method can
     * dismiss it.
     */
    private void showDialogue(final List<ActivityList> activityList) {
        activityListDialog = new Dialog(mActivity);
        activityListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activityListDialog.setCanceledOnTouchOutside(true);
        activityListDialog.setContentView(R.layout.batch_selector);
        ListView listView = (ListView) activityListDialog.findViewById(R.id.listactivity);
        listView.setDivider(new ColorDrawable(Color.parseColor("#FF4A4D93")));
        listView.setDividerHeight(2);

        // The adapter is built on getActivity(), so this must run while the fragment is attached.
        adapter = new ListActvityAdapter(activityList, getActivity());
        listView.setAdapter(adapter);
        adapter.setOnItemClickedListenerr(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                ActivityList list = activityList.get(position);


            }
        });

        activityListDialog.show();
    }

    @Override
    public void  onClicklistener(final int position, String comments, String activityID, String enquiryID, String propertyID) {
        Log.i("location", lattitude+"   "+longitude);
        showLoader();
        updateSiteVisitActivity(activityID,comments,enquiryID,propertyID);
        activityListDialog.dismiss();
        Log.i("parameters","" +
                "Position:  "+position+"Activity :  "+activityID +"Enquiry :  " +enquiryID +"Property :  "+ propertyID);

    }

    /**
     * Sends the site-visit update only when both coordinates are known. Without them it stops the
     * loader and starts the permission and location chain again, so the user must retry once a fix
     * has arrived.
     */
    private void updateSiteVisitActivity(String activityID, String comments, String enquiryID, String propertyID) {

        final HashMap<String,String> requestParams = new HashMap<>();
       if(lattitude!=null && longitude !=null) {
           // The stored username and password from shared preferences are sent with the request.
           String username = SharedPreferencesManager.getInstance(getContext()).getValue("username");
           String password = SharedPreferencesManager.getInstance(getContext()).getValue("password");
             requestParams.put("enquiryRowID", new String(enquiryID));
           requestParams.put("propertyRowID", new String(propertyID));
           requestParams.put("activityRowID", new String(activityID));
           requestParams.put("comments", new String(comments));
           requestParams.put("lattitude", new String(lattitude));
           requestParams.put("longitude", new String(longitude));
           requestParams.put("username", new String(username));
           requestParams.put("password", new String(password));


           RRNetworkManager networkManger = RRNetworkManager.getInstance(getContext());
           networkManger.clearInstance(getContext());
           IAction updateActt = new RemoteAction(getContext(), "updateSiteVisitActivity", "updateSiteVisitActivity");

           updateActt.execute(requestParams, new RemoteServiceCallback() {
                   @Override
                   public void error(Throwable response) {
                       ((RRRApplication) getContext().getApplicationContext()).dismiss();
                       // An error whose message is "Authentication failed" (any letter case) gives
                       // the invalid-credentials toast; every other error gives the generic
                       // message.
                       if (Util.isNotEmpty(response.getLocalizedMessage()) && (response.getLocalizedMessage().equalsIgnoreCase("Authentication failed"))) {

                           Toast.makeText(getContext(), "Invalid Username or Password...", Toast.LENGTH_SHORT).show();

                       } else {

                           Toast.makeText(getContext(), "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();


                       }

                   }

                   @Override
                   public void callback(Object response) {
                       // The loader closes first, then the body is parsed as JSON; "result" equal
                       // to "true" (any case) opens a success dialog and anything else opens a
                       // failure dialog, each showing the server's "message".
                       if (response != null) {
                           try {
                               cancelLoader();
                               JSONObject obj = new JSONObject(String.valueOf(response));
                               if (obj.getString("result").equalsIgnoreCase("true")) {


                                   AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                   alertDialog.setTitle("Updation Successfull");
                                   alertDialog.setMessage(" " + obj.getString("message"));
                                   alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(final DialogInterface dialog, int which) {

                                                   // Confirming the dialog reloads the current page so
                                                   // the list reflects the change.
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                                                   updateCurrentFilter();
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);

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
                                   alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(final DialogInterface dialog, int which) {
                                                   // The failure path shows the loader again before
                                                   // reloading the list.
                                                   showLoader();
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                                                   updateCurrentFilter();
                                                   EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),false);

                                                   dialog.dismiss();
                                               }
                                           });
                                   alertDialog.show();

                                   Log.i("response", "entered2");
                               }
                           } catch (JSONException e) {
                               // A body that is not valid JSON or lacks the expected keys only
                               // logs; the loader is already closed at that point.
                               Log.i("response", "entered3");

                           }


                       } else {
                           // A null response is taken to mean there are no pending activities.
                           cancelLoader();
                           Toast.makeText(getContext(), "No activities are pending", Toast.LENGTH_LONG).show();
                       }


                   }


               }
           );
       }else {
           cancelLoader();
           checkPermissions();
       }
    }

    /**
     * Auto-management ties the client to the host activity's lifecycle, which requires
     * getContext() to be a FragmentActivity; connect() starts the connection that later calls
     * onConnected.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage((FragmentActivity) getContext(),0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }


    /**
     * Requests fine location when it is not granted and otherwise starts the location updates at
     * once.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }else
        {
            getMyLocation();
        }
    }





    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        int permissionLocation = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();

        }
    }

    /**
     * Needs a connected client and the fine-location permission, and otherwise does nothing. It
     * takes the last known location, then asks for high-accuracy updates every 3 seconds,
     * delivered to onLocationChanged.
     */
    private void getMyLocation(){
        if(googleApiClient!=null) {
            if (googleApiClient.isConnected()) {

                int permissionLocation = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    // This snapshot fills mylocation only; lattitude and longitude stay unchanged
                    // until onLocationChanged runs.
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    // setAlwaysShow makes the settings prompt appear whenever the check finds
                    // settings that need changing.
                    builder.setAlwaysShow(true);

                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(googleApiClient, locationRequest, this); // This is how you request for location updates
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                        @Override
                        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                            final Status status = locationSettingsResult.getStatus();
                            // Success only re-reads the last location; when a resolution is
                            // required, the system settings dialog opens on the host activity.
                            // Other status codes are ignored.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // All location settings are satisfied.
                                    int permissionLocation = ContextCompat.checkSelfPermission(getContext(),
                                            Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    }

                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        status.startResolutionForResult((Activity) getContext(),REQUEST_CHECK_SETTINGS_GPS );
                                    } catch (IntentSender.SendIntentException ignored) {
                                    }
                                    break;
                            }
                        }
                    });


                }
            }
        }

    }





    /**
     * Builds the enquiry and client search dialog. Done applies the typed values to the filter and
     * reloads page "0" through refreshDatafilter; with both boxes empty it clears those two filter
     * fields and leaves the dialog open.
     */
    private void showRadioButtonDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        actv_enquiry_id = (AutoCompleteTextView) dialog.findViewById(R.id.actv_enquiry_id);
        actv_client_name = (AutoCompleteTextView) dialog.findViewById(R.id.actv_client_name);
        done = (Button) dialog.findViewById(R.id.done_button);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNotEmpty(actv_enquiry_id.getText().toString()) || Util.isNotEmpty(actv_client_name.getText()
                        .toString())) {
                    mFilter.setEnquiry_id(actv_enquiry_id.getText().toString());
                    mFilter.setClientName(actv_client_name.getText().toString());
                    updateCurrentFilter();

                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshDatafilter(mFilter, mSortOrder, mPageSize, "0", false);
                    dialog.dismiss();

                } else {
                    mFilter.setEnquiry_id(null);
                    mFilter.setClientName(null);
                }
            }
        });
        actv_enquiry_id.setTypeface(mFUbantu_R);
        enquiryNames = new ArrayList<>();
        // Both suggestion lists start empty and fill as lookups return results.
        adapterEnquiryID = new AutoCompleteTvAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, enquiryNames, enquiryNames);
        actv_enquiry_id.setAdapter(adapterEnquiryID);

        clientNames = new ArrayList<>();
        adapterClientID = new AutoCompleteTvAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, clientNames, clientNames);
        actv_client_name.setAdapter(adapterClientID);

        setEnquiryIDFilter();
        setClientNameFilter();
        dialog.show();
    }

    /**
     * Looks up enquiry names as the user types and fills the dropdown; a choice from the list
     * writes the wish name into the filter.
     */
    public void setEnquiryIDFilter() {

        actv_enquiry_id.addTextChangedListener(enquiryIdTextWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!actv_enquiry_id.isPerformingCompletion()) {

                    // A lookup runs only when the text is exactly three characters long: typing
                    // "abc" queries the server, "abcd" does not; completion-driven changes are
                    // skipped.
                    if (s.length() == 3) {

                        if (Util.isNotEmpty(enquiry))
                            enquiry.clear();
                        fetchEnquiryByIDFromDb(s.toString(), getContext());
                        if (s.length() == 0) {
                            mFilter.setEnquiry_id(null);
                        }
                    }
                }
            }

            public void fetchEnquiryByIDFromDb(String queryString, final Context mContext) {

                ((RRRApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
                IDao<Enquiry> actDao = new RemoteDao<>(Enquiry.class, (RRRApplication) mContext.getApplicationContext());
                // Double single quotes so the typed text stays inside the string literal
                String escapedQuery = queryString.replace("'", "''");
                // Contains-match on the wish name, limited to enquiries whose stage is 'Site
                // Visit' or 'Option Shared'.
                String s = "select e.rowID as rowID,e.wishName as wishName from VRREnquiry e where  e.wishName like '%" + escapedQuery + "%' and (e.stage = 'Site Visit'  or e.stage = 'Option Shared')";
                Parameters params = new Parameters(s, "enquiry", "", "0", "", "", "", "");
                actDao.select(params, new RemoteServiceCallback() {
                    @Override
                    public void callback(Object response) {
                        ((RRRApplication) mContext.getApplicationContext()).dismiss();
                        // The response arrives off the UI thread, so the adapter is rebuilt inside
                        // runOnUiThread; null or empty wish names are left out.
                        enquiry = (List<Enquiry>) response;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isNotEmpty(enquiry)) {
                                    enquiryNames.clear();
                                    for (int i = 0; i < enquiry.size(); i++) {
                                        String str = "";
                                        if (enquiry.get(i).getWishName() != null) {

                                            str += enquiry.get(i).getWishName();

                                            if (Util.isNotEmpty(str)) {
                                                enquiryNames.add(str);
                                            }

                                        }

                                    }

                                    adapterEnquiryID = new AutoCompleteTvAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, enquiryNames, enquiryNames);
                                    actv_enquiry_id.setAdapter(adapterEnquiryID);
                                    adapterEnquiryID.notifyDataSetChanged();
                                    actv_enquiry_id.showDropDown();

                                }
                            }
                        });
                    }

                    @Override
                    public void error(Throwable response) {
                        Log.i("EnquiryError", "" + response.toString());
                        ((RRRApplication) mContext.getApplicationContext()).dismiss();
                        Toast.makeText(mContext, "Error fetching Enquiry details", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (actv_enquiry_id.isPerformingCompletion() || actv_enquiry_id.getText().length() < 2) {
                }
            }
        });
        actv_enquiry_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row view must be a LinearLayout with a tv_completeText child, which is where
                // the chosen text is read from.
                LinearLayout tempLayout = (LinearLayout) view;
                TextView tv = (TextView) tempLayout.findViewById(R.id.tv_completeText);
                String str = tv.getText().toString();

                int index = enquiryNames.indexOf(str);
                if (Util.isNotEmpty(enquiry) && Util.isNotEmpty(enquiryNames)) {

                    // The filter gets the wish name text, not the enquiry row ID.
                    mFilter.setEnquiry_id(enquiryNames.get(index));
                    actv_enquiry_id.setText(enquiryNames.get(index));
                }

            }
        });

    }


    /**
     * Same flow as the enquiry lookup but for clients, matching names that start with the typed
     * text.
     */
    public void setClientNameFilter() {

        actv_client_name.addTextChangedListener(clientNameTextWatcher = new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!actv_client_name.isPerformingCompletion()) {


                    if (s.length() == 3) {

                        if (Util.isNotEmpty(clientResults))
                            clientResults.clear();
                        fetchClientsByNameFromDb(s.toString(), getContext());
                        if (s.length() == 0) {
                            mFilter.setClientName(null);
                        }
                    }
                }
            }

            public void fetchClientsByNameFromDb(String queryString, final Context mContext) {

                ((RRRApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
                IDao<Client> actDao = new RemoteDao<>(Client.class, (RRRApplication) mContext.getApplicationContext());
                // Double single quotes so the typed text stays inside the string literal
                String escapedQuery = queryString.replace("'", "''");
                // Prefix-match on first or last name, with single quotes in the typed text
                // doubled.
                String s = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c" +
                        ".mobileNo as mobileNoNonConcat from VRRClient c where  (c.firstName like '" + escapedQuery + "%' OR " +
                        "c.lastName like '"+ escapedQuery +"%')";
                Parameters params = new Parameters(s, "client", "", "0", "", "", "", "");
                actDao.select(params, new RemoteServiceCallback() {
                    @Override
                    public void callback(Object response) {
                        ((RRRApplication) mContext.getApplicationContext()).dismiss();
                        clientResults = (List<Client>) response;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isNotEmpty(clientResults)) {
                                    clientNames.clear();
                                    // Only first names go into the suggestions, so two clients
                                    // sharing a first name show as separate identical entries.
                                    for (int i = 0; i < clientResults.size(); i++) {
                                        String str = "";
                                        if (clientResults.get(i).getClientFirstName() != null) {

                                            str += clientResults.get(i).getClientFirstName();

                                            if (Util.isNotEmpty(str)) {
                                                clientNames.add(str);
                                            }

                                        }

                                    }

                                    adapterClientID = new AutoCompleteTvAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, clientNames, clientNames);
                                    actv_client_name.setAdapter(adapterClientID);
                                    adapterClientID.notifyDataSetChanged();
                                    actv_client_name.showDropDown();

                                }
                            }
                        });
                    }

                    @Override
                    public void error(Throwable response) {
                        Log.i("EnquiryError", "" + response.toString());
                        ((RRRApplication) mContext.getApplicationContext()).dismiss();
                        Toast.makeText(mContext, "Error fetching Enquiry details", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (actv_client_name.isPerformingCompletion() || actv_client_name.getText().length() < 2) {
                }
            }
        });
        actv_client_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LinearLayout tempLayout = (LinearLayout) view;
                TextView tv = (TextView) tempLayout.findViewById(R.id.tv_completeText);
                String str = tv.getText().toString();

                int index = clientNames.indexOf(str);
                if (Util.isNotEmpty(clientResults) && Util.isNotEmpty(clientNames)) {

                    // The filter receives the chosen first name as the client name.
                    mFilter.setClientName(clientNames.get(index));
                    actv_client_name.setText(clientNames.get(index));
                }

            }
        });

    }

    /**
     * Fetches sponsored agent listings for the current filter and stores them in the static
     * SPList.
     */
    private class fetchSponsoredList extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("setAdminAuth", "true");
            entityMap.put("action", "getGlobalAgentDetails");
            entityMap.put("filterApplied", "Yes");
            // The search JSON is built from mFilter when the task runs, so it uses the filter as
            // it is at that moment.
            entityMap.put("searchJson", makeSearchRequest(mFilter));
            IAction fetchAct = new RemoteAction(mActivity, "callAgentServer", "callAgentServer");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Log.i("ERROR", "");
                }

                @Override
                public void callback(Object response) {
                    try {
                        // The response is expected to be a JSON array in string form; each
                        // record's keys are copied as strings into a map that
                        // SponsoredListing.inflate reads.
                        JSONArray array = new JSONArray((String) response);
                        Map<Object, Object> attrMap = new HashMap<Object, Object>();
                        SPList = new ArrayList<SponsoredListing>();
                        for (int count = 0; count < array.length(); count++) {
                            final SponsoredListing obj = new SponsoredListing();
                            JSONObject record = (JSONObject) array.get(count);
                            Iterator<String> keys = record.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                attrMap.put(key, record.optString(key));
                            }
                            obj.inflate(attrMap);
                            SPList.add(obj);
                        }
                        setSPList(SPList);
                        Log.i("Responce", "" + attrMap.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returns at once; the listings arrive later through the callback, not through
            // onPostExecute.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
