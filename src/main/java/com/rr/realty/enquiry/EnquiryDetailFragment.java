/*
 * Shows the details of one enquiry in a fragment hosted by EnquiryDetailActivity. The lifecycle
 * drives the work: onAttach takes the Enquiry from the host and creates the image loader, onCreate
 * loads the fonts and the assignee name map, onCreateView inflates the layout and binds views
 * through initViews, and onResume fills every view from the Enquiry. Missing values get
 * placeholder text from one of three helpers, which differ in colour and in whether "not
 * applicable" can appear. Owner keys are turned into names through the map. Group names arrive
 * later from a remote DAO callback that writes into the group text view.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.Util;
import com.rr.realty.login.BaseFragment;
import com.rr.realty.login.NetworkStatus;
import com.rr.realty.model.Enquiry;
import com.rr.realty.model.Groups;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each view field is looked up once in initViews and written in onResume, so both depend on
 * rootView and the fonts already being set.
 */
public class EnquiryDetailFragment extends BaseFragment {

    /**
     * Label and value text views. onResume overwrites the values on every resume; the labels only
     * get a typeface.
     */
    private TextView mTextView_Name, mTextView_Desc_lbl, mTextView_Client, mTextView_DaysAgo, mTextView_PriveVal, mTextView_bhk_Value, mTextView_New, mTextView_Apartment, mTextView_LookinTobuy, mTextView_Area, mTextView_Locality, mTextView_internal_Desc_lbl,
            mTextView_Size, mAssignedToTitleTV, mTextView_CarpetArea, mTextView_Furniture_lbl, mTextView_PlotSizze, mTextView_Source_lbl, mTextView_SubSource_lbl, mTextView_icon_New, mTextView_icon_bhk, mTextView_icon_apartment, mTextView_icon_Rps, mTextView_descriVal,
            mTextView_Furniture_Val, mTextView_sourceVal, mTextView_subsourceVal, mTextView_internal_descriVal, mNoAreaAvilable, mTextView_SellableArea, mTextView_CarpetAreaVal, mTextView_preferredPrjVal, mNoSubTypeAvilable, mTextView_groupVal,
            mTextView_property_type_title, mTvPlotSize;

    /**
     * Client photo, loaded by URL through mImageLoader, with enquiry_profile_ic registered as its
     * default image.
     */
    private CircularImageView circular_imgvwClient;
    /**
     * Lists for area, locality and property sub-type. Each one gets an adapter only when its list
     * is non-empty.
     */
    private ListView mListView_Area, mListView_Locality, mListView_Property_type;
    /**
     * Containers whose visibility onResume switches: the area rows are hidden when their value is
     * missing, and the list sections are shown or hidden by list size.
     */
    private LinearLayout mAssignedLinearLayout, llSalebleArea, llPlotArea, llCarpetArea, ll_EnquiryArea, ll_EnquiryLocality, ll_EnquiryPropertyType;
    /**
     * All three adapters are rebuilt on every onResume from the Enquiry's current lists.
     */
    private AreaAdapter mAreaAdapter;
    private AreaAdapter mLocalityAdapter;
    private AreaAdapter mPropertyAdapter;
    /**
     * The enquiry being shown. onAttach replaces it with the host activity's item, and onResume
     * reads it with no null check, so it must be non-null by the time the fragment resumes.
     */
    private Enquiry mEnquirydata;
    private TextView mAssignedToTextView;
    /**
     * Typefaces loaded from assets in onCreate. They must exist before initViews runs, or
     * setTypeface receives null.
     */
    public Typeface mFontIconMoon, mFontAwsome, mFUbantu_R, mFUbantu_RI;

    public TextView mTextView_Active;
    private View rootView;

    /**
     * The host activity cast in onAttach. Only its application context is used, to build the image
     * loader.
     */
    private AppCompatActivity mActivity;

    private Button btnTab1, btnTab2;
    private View vwTab1, vwTab2;

    LinearLayout xlinlalyCheck;

    /**
     * Maps an owner key, with "#" already stripped, to a display name. It is filled in onCreate
     * and searched by getAssigneDisplayName.
     */
    private HashMap<String, String> assignToNames;

    private TextView mStageTitleTextView, mStageTextView, mStatusTitileTextView, mStatusTextView;

    private static final String SCREEN_NAME = "Enquiry Details";

    ImageView imgvwParalaxEffect;

    /**
     * Created once per fragment instance. The null check in onAttach keeps the same loader across
     * later attaches.
     */
    private ImageLoader mImageLoader;

    public Enquiry getmEnquirydata() {
        return mEnquirydata;
    }

    /**
     * A value set here before attach is replaced by the host activity's item in onAttach.
     */
    public void setmEnquirydata(Enquiry mEnquirydata) {

        this.mEnquirydata = mEnquirydata;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. rootView must be assigned before initViews, which calls findViewById
        // on it.
        rootView = inflater.inflate(R.layout.enquiry_detail, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Both casts need the host to be an EnquiryDetailActivity, which is also an
        // AppCompatActivity; any other host throws ClassCastException here.
        mActivity = (AppCompatActivity) activity;
        mEnquirydata = ((EnquiryDetailActivity) getActivity()).getEnquiryDataItem();

        // The guard stops a second attach of the same instance from building another loader.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(mActivity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The fonts are loaded here because onCreate runs before onCreateView, so initViews
        // already has them when it sets typefaces.
        mFontIconMoon = Typeface.createFromAsset(getActivity().getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        mFUbantu_R = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-RI.ttf");

        // The map comes from Util under the "possibleTeamAssignees" key and is used later to
        // resolve the Enquiry's owners string.
        assignToNames = Util.fetchOwnerNamesTeamsWise(getActivity(), "possibleTeamAssignees");

    }

    //This function is used for initiate references
    private void initViews() {
        // Only binds views and sets typefaces; no enquiry data is read here. onResume does that.
        mStageTitleTextView = (TextView) rootView.findViewById(R.id.tv_enquiry_stage_titile);
        mStageTitleTextView.setTypeface(mFUbantu_R);
        mStatusTitileTextView = (TextView) rootView.findViewById(R.id.tv_enquiry_status_titile);
        mStatusTitileTextView.setTypeface(mFUbantu_R);
        mStageTextView = (TextView) rootView.findViewById(R.id.tv_enquiry_stage);
        mStageTextView.setTypeface(mFUbantu_R);
        mStatusTextView = (TextView) rootView.findViewById(R.id.tv_enquiry_status);
        mStatusTextView.setTypeface(mFUbantu_R);
        mTextView_property_type_title = (TextView) rootView.findViewById(R.id.tv_property_type_title);
        mTextView_Area = (TextView) rootView.findViewById(R.id.tv_Area);
        mTextView_Locality = (TextView) rootView.findViewById(R.id.tv_Locality);
        mTextView_Size = (TextView) rootView.findViewById(R.id.tv_Size);
        mTextView_CarpetArea = (TextView) rootView.findViewById(R.id.tv_CarpetArea);
        mTextView_Furniture_lbl = (TextView) rootView.findViewById(R.id.tv_Furniture_lbl);
        mTextView_Source_lbl = (TextView) rootView.findViewById(R.id.tv_Source_lbl);
        mTextView_SubSource_lbl = (TextView) rootView.findViewById(R.id.tv_SubSource_lbl);
        mTextView_Desc_lbl = (TextView) rootView.findViewById(R.id.tv_Desc_lbl);
        mTextView_internal_Desc_lbl = (TextView) rootView.findViewById(R.id.tv_internal_Desc_lbl);

        // These three rows are hidden in onResume when the saleable, plot or carpet value is
        // missing; llCarpetArea is the ll_deposit layout.
        llSalebleArea = (LinearLayout) rootView.findViewById(R.id.ll_saleble_area);
        llCarpetArea = (LinearLayout) rootView.findViewById(R.id.ll_deposit);
        llPlotArea = (LinearLayout) rootView.findViewById(R.id.ll_plot_area);
        mTvPlotSize = (TextView) rootView.findViewById(R.id.tv_plot_size);
        mTextView_PlotSizze = (TextView) rootView.findViewById(R.id.tv_size_plot_val);

        // Placeholders that onResume makes visible when the area list or the sub-type list is
        // empty.
        mNoAreaAvilable = (TextView) rootView.findViewById(R.id.tv_property_area_not_avil);
        mNoAreaAvilable.setTypeface(mFUbantu_R);
        mNoSubTypeAvilable = (TextView) rootView.findViewById(R.id.tv_property_type_not_avil);
        mNoSubTypeAvilable.setTypeface(mFUbantu_R);

        mTextView_property_type_title.setTypeface(mFUbantu_R);
        mTextView_Area.setTypeface(mFUbantu_R);
        mTextView_Locality.setTypeface(mFUbantu_R);
        mTextView_Size.setTypeface(mFUbantu_R);
        mTvPlotSize.setTypeface(mFUbantu_R);
        mTextView_CarpetArea.setTypeface(mFUbantu_R);
        mTextView_Furniture_lbl.setTypeface(mFUbantu_R);
        mTextView_Source_lbl.setTypeface(mFUbantu_R);
        mTextView_SubSource_lbl.setTypeface(mFUbantu_R);
        mTextView_internal_Desc_lbl.setTypeface(mFUbantu_R);

        //Owners
        mAssignedToTitleTV = (TextView) rootView.findViewById(R.id.tv_title_assigned_to);
        mAssignedToTitleTV.setTypeface(mFUbantu_R);

        mTextView_Name = (TextView) rootView.findViewById(R.id.tv_Name);
        mTextView_Client = (TextView) rootView.findViewById(R.id.tv_Client);
        mTextView_Active = (TextView) rootView.findViewById(R.id.tv_Active);
        mTextView_DaysAgo = (TextView) rootView.findViewById(R.id.tv_DaysAgo);

        mTextView_Name.setTypeface(mFUbantu_R);
        mTextView_Client.setTypeface(mFUbantu_R);
        mTextView_Active.setTypeface(mFUbantu_R);
        mTextView_DaysAgo.setTypeface(mFUbantu_R);

        circular_imgvwClient = (CircularImageView) rootView.findViewById(R.id.circular_iv_Profile1);
        circular_imgvwClient.setDefaultImageResId(R.drawable.enquiry_profile_ic);

        mTextView_icon_Rps = (TextView) rootView.findViewById(R.id.tv_icon_Rps);
        mTextView_icon_bhk = (TextView) rootView.findViewById(R.id.tv_icon_bhk);
        mTextView_icon_New = (TextView) rootView.findViewById(R.id.tv_icon_New);
        mTextView_icon_apartment = (TextView) rootView.findViewById(R.id.tv_icon_apartment);
        // The four icon views use the icomoon font, so their characters render as glyphs from that
        // font.
        mTextView_icon_Rps.setTypeface(mFontIconMoon);
        mTextView_icon_bhk.setTypeface(mFontIconMoon);
        mTextView_icon_New.setTypeface(mFontIconMoon);
        mTextView_icon_apartment.setTypeface(mFontIconMoon);


        mTextView_PriveVal = (TextView) rootView.findViewById(R.id.tv_23Price);
        mTextView_PriveVal.setTypeface(mFUbantu_R);
        mTextView_bhk_Value = (TextView) rootView.findViewById(R.id.tv_23bhk);
        mTextView_bhk_Value.setTypeface(mFUbantu_R);
        mTextView_New = (TextView) rootView.findViewById(R.id.tv_New);
        mTextView_New.setTypeface(mFUbantu_R);
        mTextView_Apartment = (TextView) rootView.findViewById(R.id.tv_Apartments);
        mTextView_Apartment.setTypeface(mFUbantu_R);
        mTextView_LookinTobuy = (TextView) rootView.findViewById(R.id.tv_LookinTobuy1);
        mTextView_LookinTobuy.setTypeface(mFUbantu_R);

        mListView_Area = (ListView) rootView.findViewById(R.id.lv_Area);
        mListView_Locality = (ListView) rootView.findViewById(R.id.lv_Locality);
        mListView_Property_type = (ListView) rootView.findViewById(R.id.lv_Property_type);

        ll_EnquiryArea = (LinearLayout) rootView.findViewById(R.id.ll_EnquiryArea);
        ll_EnquiryLocality = (LinearLayout) rootView.findViewById(R.id.ll_EnquiryLocatity);
        ll_EnquiryPropertyType = (LinearLayout) rootView.findViewById(R.id.ll_EnquiryPropertyType);

        mTextView_SellableArea = (TextView) rootView.findViewById(R.id.tv_size_Val);
        mTextView_CarpetAreaVal = (TextView) rootView.findViewById(R.id.tv_CarpetArea_Val);
        mTextView_Furniture_Val = (TextView) rootView.findViewById(R.id.tv_Furniture_Val);
        mTextView_sourceVal = (TextView) rootView.findViewById(R.id.tv_sourceVal);
        mTextView_subsourceVal = (TextView) rootView.findViewById(R.id.tv_subsourceVal);
        mTextView_descriVal = (TextView) rootView.findViewById(R.id.tv_descriVal);
        mTextView_internal_descriVal = (TextView) rootView.findViewById(R.id.tv_internal_descriVal);
        mTextView_groupVal = (TextView) rootView.findViewById(R.id.tv_groupVal);
        mTextView_preferredPrjVal = (TextView) rootView.findViewById(R.id.tv_PreferredPrjVal);

        mTextView_SellableArea.setTypeface(mFUbantu_R);
        mTextView_PlotSizze.setTypeface(mFUbantu_R);
        mTextView_CarpetAreaVal.setTypeface(mFUbantu_R);
        mTextView_Furniture_Val.setTypeface(mFUbantu_R);
        mTextView_sourceVal.setTypeface(mFUbantu_R);
        mTextView_subsourceVal.setTypeface(mFUbantu_R);
        mTextView_descriVal.setTypeface(mFUbantu_R);
        mTextView_internal_descriVal.setTypeface(mFUbantu_R);
        mTextView_groupVal.setTypeface(mFUbantu_R);
        mTextView_preferredPrjVal.setTypeface(mFUbantu_R);

        mAssignedLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_assigned_to);
        mAssignedToTextView = (TextView) rootView.findViewById(R.id.tv_pro_assigned_to);
        mAssignedToTextView.setTypeface(mFUbantu_R);

        // Resets the scroll position to the top each time the view is built.
        ScrollView sv = (ScrollView) rootView.findViewById(R.id.scrollView1);
        sv.scrollTo(0, 0);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Each field follows one pattern: show the value when it is non-null and non-empty,
        // otherwise apply a placeholder helper. Which helper is used decides the colour and the
        // wording.
        if (mEnquirydata.getFormattedName() != null && mEnquirydata.getFormattedName().length() > 0) {
            mTextView_Name.setText(mEnquirydata.getFormattedName());
        } else {
            // The Bedroom helper makes the placeholder depend on property type. For example, a
            // type of "Residential" gives "unavailable", while "Commercial" or null gives "not
            // applicable".
            unavilableDataBedroom(mTextView_Name);
        }

        circular_imgvwClient.setImageUrl(mEnquirydata.getClientImage(), mImageLoader);

        if (mEnquirydata.getUserType() != null && mEnquirydata.getUserType().length() > 0) {
            mTextView_Client.setText(mEnquirydata.getUserType());
        } else {
            unavilableDataBedroom(mTextView_Client);
        }

        if (mEnquirydata.getIsServiced() != null && mEnquirydata.getIsServiced().length() > 0) {
            mTextView_Active.setText(mEnquirydata.getIsServiced());
        } else {
            unavilableDataBedroom(mTextView_Active);
        }
        if (mEnquirydata.getFormattedRegistrationDate() != null && mEnquirydata.getFormattedRegistrationDate().length() > 0) {
            mTextView_DaysAgo.setText(mEnquirydata.getFormattedRegistrationDate());
        } else {
            unavilableDataBedroom(mTextView_DaysAgo);
        }

        if (mEnquirydata.getFormattedPropertyTx() != null && mEnquirydata.getFormattedPropertyTx().length() > 0) {
            mTextView_LookinTobuy.setText(mEnquirydata.getFormattedPropertyTx());
        } else {
            unavilableDataBedroom(mTextView_LookinTobuy);
        }
        if (mEnquirydata.getFormattedCost() != null && mEnquirydata.getFormattedCost().length() > 0) {
            mTextView_PriveVal.setText(mEnquirydata.getFormattedCost());
        } else {
            unavilableDataMain(mTextView_PriveVal);
        }

        // When the property type is null, the bedrooms view is left with its layout text. Example:
        // for the type "residential" in lower case, the Commercial test fails, and if bedrooms is
        // empty the helper's case-sensitive "Residential" check also fails, so the text is "not
        // applicable".
        if (mEnquirydata.getPropertyType() != null) {

            if (mEnquirydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                unavilableDataBedroom(mTextView_bhk_Value);
            } else {
                if (mEnquirydata.getFormattedBedrooms() != null && mEnquirydata.getFormattedBedrooms().length() > 0) {
                    mTextView_bhk_Value.setText(mEnquirydata.getFormattedBedrooms());
                } else {
                    unavilableDataBedroom(mTextView_bhk_Value);
                }
            }
        }

        if (mEnquirydata.getStage() != null && mEnquirydata.getStage().length() > 0) {
            // The stage is upper-cased here, while mStageTextView below gets it unchanged.
            mTextView_New.setText(mEnquirydata.getStage().toUpperCase());
        } else {
            unavilableDataMain(mTextView_New);
        }
        if (mEnquirydata.getPropertyChildType() != null && mEnquirydata.getPropertyChildType().length() > 0) {
            mTextView_Apartment.setText(mEnquirydata.getPropertyChildType());
        } else {
            unavilableDataMain(mTextView_Apartment);
        }

        // When the value is missing, the placeholder is set and then the whole row is hidden, so
        // the placeholder stays unseen unless the row is shown again.
        if (mEnquirydata.getFormattedArea() != null && mEnquirydata.getFormattedArea().length() > 0) {
            mTextView_SellableArea.setText(mEnquirydata.getFormattedArea());
        } else {
            unavilableData(mTextView_SellableArea);
            llSalebleArea.setVisibility(View.GONE);
        }

        if (mEnquirydata.getFormattedPlotArea() != null && mEnquirydata.getFormattedPlotArea().length() > 0) {
            mTextView_PlotSizze.setText(mEnquirydata.getFormattedPlotArea());
        } else {
            unavilableData(mTextView_PlotSizze);
            llPlotArea.setVisibility(View.GONE);
        }

        if (mEnquirydata.getFormattedCarpetArea() != null && mEnquirydata.getFormattedCarpetArea().length() > 0) {
            mTextView_CarpetAreaVal.setText(mEnquirydata.getFormattedCarpetArea());
        } else {
            unavilableData(mTextView_CarpetAreaVal);
            llCarpetArea.setVisibility(View.GONE);
        }

        if (mEnquirydata.getFurniture() != null && mEnquirydata.getFurniture().length() > 0) {
            mTextView_Furniture_Val.setText(mEnquirydata.getFurniture());
        } else {
            unavilableData(mTextView_Furniture_Val);
        }


        if (mEnquirydata.getSourceChannel() != null && mEnquirydata.getSourceChannel().length() > 0) {
            mTextView_sourceVal.setText(mEnquirydata.getSourceChannel());
        } else {
            unavilableData(mTextView_sourceVal);
        }

        // A sub-source of "Not Specified", in any letter case, counts as missing.
        if (mEnquirydata.getSubSource() != null && mEnquirydata.getSubSource().length() > 0 &&
                !mEnquirydata.getSubSource().equalsIgnoreCase("Not Specified")) {
            mTextView_subsourceVal.setText(mEnquirydata.getSubSource());
        } else {
            unavilableData(mTextView_subsourceVal);
        }
        if (mEnquirydata.getComments() != null && mEnquirydata.getComments().length() > 0) {
            mTextView_descriVal.setText(mEnquirydata.getComments());
        } else {
            unavilableData(mTextView_descriVal);
        }
        if (mEnquirydata.getInternalComments() != null && mEnquirydata.getInternalComments().length() > 0) {
            mTextView_internal_descriVal.setText(mEnquirydata.getInternalComments());
        } else {
            unavilableData(mTextView_internal_descriVal);
        }
        // Group names are filled in later by the remote callback. When offline, no request is made
        // and the view keeps its layout text.
        if (mEnquirydata.getGroupsrids() != null && mEnquirydata.getGroupsrids().length() > 0) {
            fetchGroupsFromRemote(mEnquirydata.getGroupsrids(), getActivity());
        } else {
            unavilableData(mTextView_groupVal);
        }
        if (mEnquirydata.getConsolidatedPreferredProject() != null && mEnquirydata.getConsolidatedPreferredProject().length() > 0) {
            mTextView_preferredPrjVal.setText(mEnquirydata.getConsolidatedPreferredProject());
        } else {
            unavilableData(mTextView_preferredPrjVal);
        }
        // All three adapters are built even for empty lists; the size checks below decide whether
        // each one is attached.
        mAreaAdapter = new AreaAdapter(getActivity(), mEnquirydata.getAreaAsList());
        mLocalityAdapter = new AreaAdapter(getActivity(), mEnquirydata.getLocalityAsList());
        mPropertyAdapter = new AreaAdapter(getActivity(), mEnquirydata.getPropertyChildTypeAsList());

        // The height helper runs after setAdapter, so it works with the list's items already in
        // place inside the ScrollView.
        if (mEnquirydata.getLocalityAsList().size() > 0) {
            mListView_Locality.setAdapter(mLocalityAdapter);
            ll_EnquiryLocality.setVisibility(View.VISIBLE);
            Util.setListViewHeightBasedOnChildren(mListView_Locality);
        } else {

            ll_EnquiryLocality.setVisibility(View.GONE);
        }
        // For an empty area list, ll_EnquiryArea keeps its layout visibility and only the
        // placeholder text view is shown.
        if (mEnquirydata.getAreaAsList().size() > 0) {
            mListView_Area.setAdapter(mAreaAdapter);
            ll_EnquiryArea.setVisibility(View.VISIBLE);
            Util.setListViewHeightBasedOnChildren(mListView_Area);
        } else {

            mNoAreaAvilable.setVisibility(View.VISIBLE);
            unavilableData(mNoAreaAvilable);
        }
        if (mEnquirydata.getPropertyChildTypeAsList().size() > 0) {
            mListView_Property_type.setAdapter(mPropertyAdapter);
            ll_EnquiryPropertyType.setVisibility(View.VISIBLE);
            Util.setListViewHeightBasedOnChildren(mListView_Property_type);
        } else {
            // The property-type section is made visible in both branches; an empty list shows the
            // placeholder inside it.
            ll_EnquiryPropertyType.setVisibility(View.VISIBLE);
            mNoSubTypeAvilable.setVisibility(View.VISIBLE);
            unavilableData(mNoSubTypeAvilable);
        }

        // With no owners, the assigned row keeps its layout text. If the owners resolve only to
        // empty names, the row is hidden instead.
        if (mEnquirydata.getOwners() != null && mEnquirydata.getOwners().length() > 0) {

            StringBuilder assignedTo = makeAssignedToName(mEnquirydata);
            if (assignedTo.length() > 0) {

                mAssignedToTextView.setText(assignedTo);
            } else {
                mAssignedLinearLayout.setVisibility(View.GONE);
            }
        }
        // Status and stage are written only when non-empty; otherwise these views keep whatever
        // the layout gives them.
        if (Util.isNotEmpty(mEnquirydata.getIsServiced())) {
            mStatusTextView.setText(mEnquirydata.getIsServiced());
        }
        if (Util.isNotEmpty(mEnquirydata.getStage())) {
            mStageTextView.setText(mEnquirydata.getStage());
        }
    }

    /**
     * Placeholder in the detail_nodata colour, with "unavailable" text at 15 sp (setTextSize with
     * one argument uses sp).
     */
    private void unavilableDataMain(TextView mTv) {
        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    /**
     * The check is exact and case-sensitive, so a null or differently cased property type falls to
     * "not applicable".
     */
    private void unavilableDataBedroom(TextView mTv) {

        mTv.setTextColor(getResources().getColor(R.color.detail_nodata));

        if ("Residential".equals(mEnquirydata.getPropertyType())) {
            mTv.setText(getResources().getString(R.string.data_unavilable));
        } else {
            mTv.setText(getResources().getString(R.string.data_notapplicable));
        }

        mTv.setTextSize(15);
    }

    /**
     * Same as unavilableDataMain but in the platform darker_gray colour, and it never says "not
     * applicable".
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15);
    }

    @Override
    public void onBackPressed() {
        //Do nothing

    }

    /*
        Splits getOwners() of the Enquiry on ",", strips "#" from each value
        and looks up its display name in assignToNames.

        returns StringBuilder with comma separated names
    */

    private StringBuilder makeAssignedToName(Enquiry mEnquiryData) {

        // Starts empty, so a null or empty owners string returns an empty builder, which onResume
        // treats as no names.
        StringBuilder multipleAssignedTo = new StringBuilder("");

        if (Util.isNotEmpty(mEnquiryData.getOwners())) {

            String ownerKey = "", displayValue = "";

            String owners = mEnquiryData.getOwners();

            // In the multi-owner path, an entry without "#" is skipped. A ", " separator follows
            // every entry except the one at the last index. Example: "u1,#u2" skips u1 and returns
            // only u2's name. Keys are not trimmed, so a space after a comma stays part of the key
            // and fails the lookup.
            if (owners.contains(",")) {

                String[] ownerNamesAll = owners.split(",");

                for (int i = 0; i < ownerNamesAll.length; i++) {

                    String id = ownerNamesAll[i];

                    if (id.contains("#")) {

                        ownerKey = id.replace("#", "");

                        displayValue = getAssigneDisplayName(ownerKey);

                        if (i != (ownerNamesAll.length - 1)) displayValue += ", ";

                        multipleAssignedTo.append(displayValue);
                    }
                }

            } else {
                // A single owner is looked up whether or not it carries "#"; the "#" is stripped
                // first when present.
                ownerKey = owners;

                if (ownerKey.contains("#")) {

                    ownerKey = ownerKey.replace("#", "");

                    displayValue = getAssigneDisplayName(ownerKey);

                    multipleAssignedTo.append(displayValue);

                } else {

                    displayValue = getAssigneDisplayName(ownerKey);

                    multipleAssignedTo.append(displayValue);
                }
            }

        }

        return multipleAssignedTo;
    }

    /**
     * Scans the map linearly with equals. No match, including a null argument, returns the empty
     * string.
     */
    private String getAssigneDisplayName(String assigneValue) {

        String displayValue = "";

        for (Map.Entry<String, String> e : assignToNames.entrySet()) {

            if (e.getKey().equals(assigneValue)) {
                displayValue = e.getValue();
            }
        }

        return displayValue;
    }


    /**
     * Strips every "#", splits on commas and builds an OR query on the local groups table.
     * Example: "#g1,#g2" gives select * from groups where  (  groupId='g1' or  groupId='g2')  .
     * The select runs with a null callback, and the method joins the names of the rows returned.
     */
    public String selectGroupsFromDB(String arrGroupsId) {
        String strGroupName = "";
        String strArrGroupsId = arrGroupsId.replace("#", "");
        String arrGroupID[] = strArrGroupsId.split(",");
        IDao<Groups> groupsDao =
                new DatabaseDao<Groups>(Groups.class, (RRRApplication) getActivity().getApplicationContext());

        StringBuilder query = new StringBuilder();
        query.append("select * from groups where ");
        for (int i = 0; i < arrGroupID.length; i++) {

            if (i == 0) {
                query.append(" ( ");
            }
            // Single quotes in each id are doubled so the id stays inside its string literal.
            query.append(" groupId='" + escapeSqlLiteral(arrGroupID[i]) + "'");
            if (i == (arrGroupID.length - 1)) {
                query.append(")  ");
            } else {
                query.append(" or ");
            }
        }

        Parameters params = new Parameters(query.toString(), "groups");
        List<Groups> group = groupsDao.select(params, null);
        for (int i = 0; i < group.size(); i++) {
            // The first name gets a leading space; later names are joined with ", ". Two groups
            // give " NameA, NameB".
            if (Util.isEmpty(strGroupName)) {
                strGroupName = strGroupName + " " + group.get(i).getGroupName();
            } else {
                strGroupName = strGroupName + ", " + group.get(i).getGroupName();
            }
        }
        return strGroupName;
    }

    /*
    *
    * Fetch Groups from remote server
    *
    * */
    private void fetchGroupsFromRemote(String groupRowID, final Context context) {

        // Runs only when NetworkStatus reports the device online; otherwise nothing is queried and
        // the group view is left as it is.
        if (NetworkStatus.getInstance(context).isOnline()) {

            IDao<Groups> groupsDao = new RemoteDao<Groups>(Groups.class, (RRRApplication) context.getApplicationContext());

            String query = getGroupsQuery(groupRowID);

            RemoteServiceCallback grpCallback = new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // The response is cast to a list of Groups. The text is rewritten after each
                    // name, so it ends with the full joined list, and an empty list leaves the
                    // view unchanged.
                    List<Groups> groups = (List<Groups>) response;
                    String strGroupName = "";
                    for (int i = 0; i < groups.size(); i++) {
                        if (Util.isEmpty(strGroupName)) {
                            strGroupName = strGroupName + " " + groups.get(i).getGroupName();
                        } else {
                            strGroupName = strGroupName + ", " + groups.get(i).getGroupName();
                        }
                        mTextView_groupVal.setText(strGroupName);
                    }
                }

                @Override
                public void error(Throwable response) {
                    // The error path checks isAdded before calling unavilableData, because that
                    // helper needs getResources from an attached fragment.
                    if (isAdded()) {
                        unavilableData(mTextView_groupVal);
                    }
                }
            };

            Parameters params = new Parameters(query, "group", "10", "0", "", "", "", "");
            // The select takes the callback, so the group names are written only when the response
            // or error arrives.
            groupsDao.select(params, grpCallback);
        }
    }

    /**
     * Builds the remote group query. Each id is matched as a suffix of rowID with like '%id', and
     * the matches are joined by " or ". Example: "#r1,#r2" ends with where g.rowID like '%r1' or
     * g.rowID like '%r2'.
     */
    private String getGroupsQuery(String groupRowID) {

        StringBuilder queryfinal = new StringBuilder();
        String s = groupRowID;
        s = s.replace("#", "");

        String[] grpsridArray = s.split(",");


        String query = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName " +
                "from VRRGroup g where ";


        queryfinal.append(query);
        int sizeOfArray = grpsridArray.length;

        for (int z = 0; z < sizeOfArray; z++) {

            queryfinal.append("g.rowID like '%" + escapeSqlLiteral(grpsridArray[z]) + "'");

            if (sizeOfArray > 1) {
                if (z != (sizeOfArray - 1)) {
                    queryfinal.append(" or ");
                }
            }

        }
        // Logs the id string after "#" is stripped, not the final query.
        Log.i("GroupQuery", "" + s);
        return queryfinal.toString();
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal; null becomes the empty string.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

}
