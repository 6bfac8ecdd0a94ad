/*
 * Binds enquiries from an EnquiryDataProvider into enquiry_cell_new rows of a RecyclerView. For
 * each row the bind step reads the Enquiry; when it is fudged, each field goes through
 * Util.getFudgeDisplayValue and is shown as "Hidden" if that returns "Hidden". Row taps go to the
 * RecycleListListener as "DETAIL", the call icon sends a CALL contact action, and the update area
 * calls the UpdateOnclick listener. Selection is a position-keyed SparseBooleanArray kept in step
 * with removals. The provider, row listener, hide-menu flag and sponsored list are static, so
 * every adapter instance shares them and the latest assignment wins.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.realty.R;
import com.rr.realty.RRCConstants;
import com.rr.realty.Util;
import com.rr.realty.model.Enquiry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewEnquiryAdapter extends
        RecyclerView.Adapter<RecyclerViewEnquiryAdapter.ListItemViewHolder> {
    private static int count = 1;
    /**
     * Static listener shared by all instances; set by the provider constructor and used by row
     * taps and the call icon.
     */
    static RecycleListListener mRecycleListListener;
    /**
     * Type tags for contactAction; only the CALL tag is sent from this adapter.
     */
    static String ACTION_TAG_CALL = "CALL";
    static String ACTION_TAG_SMS = "SMS";
    static String ACTION_TAG_EMAIL = "EMAIL";
    private Typeface mFUbantu_R;
    private Activity mContext;
    /**
     * Static data source; item count, binding, click handling and removal all read it.
     */
    private static EnquiryDataProvider mProvider;
    /**
     * While false, the last row shows the loader once the list holds at least a full page.
     */
    public boolean bDataIsFullyLoaded = false;
    private static Enquiry enquiry;
    private static boolean optionMenuHide;
    private UpdateOnclick listener;
    private ImageLoader mImageLoader;
    private Typeface mFontIconMoon;
    private ViewGroup mViewGroup;
    /**
     * Keys are adapter positions of selected rows; only true values are stored, because toggling
     * deletes a key instead of storing false.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Sponsored listings, refreshed from EnquiryFragment each time a view holder is created and
     * shown only in the sixth row.
     */
    private static ArrayList<SponsoredListing> SPList;
    /**
     * Maps an assignee user name to the display name shown in the assign-to label.
     */
    private HashMap<String, String> assignToNames;

    /**
     * Sets only the context and typeface; the font is loaded from Ubuntu-R.ttf in assets and the
     * FUbantu_R argument is not used.
     */
    RecyclerViewEnquiryAdapter(Activity context, Typeface FUbantu_R) {
        mContext = context;
        mFUbantu_R = Typeface.createFromAsset(
                context.getAssets(), "Ubuntu-R.ttf");
        count = 1;
    }

    /**
     * A null provider is rejected, since every binding and the item count read from it.
     */
    RecyclerViewEnquiryAdapter(EnquiryDataProvider provider,
                               Activity context, RecycleListListener listListener,
                               Typeface FUbantu_R, boolean hideMenu) {
        if (provider == null) {
            throw new IllegalArgumentException("dataProvider must not be null");
        } else { // Data set for adapter
            selectedItems = new SparseBooleanArray();
            mProvider = provider;
            mFontIconMoon = Typeface.createFromAsset(context.getAssets(),
                    "icomoon.ttf");
            mContext = context;
            mRecycleListListener = listListener;
            optionMenuHide = hideMenu;
            mFUbantu_R = Typeface.createFromAsset(
                    context.getAssets(), "Ubuntu-R.ttf");
            // The image loader is built from the application context, so it is not tied to the
            // lifetime of this activity.
            if (mImageLoader == null) { // Image Instance
                RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
                        context.getApplicationContext());
                mImageLoader = imageReq.getImageLoader();
            }
            count = 1;
            // get the all possible Assignee Owner names and its userName
            assignToNames = Util.fetchOwnerNamesTeamsWise(mContext, "possibleTeamAssignees");
        }
    }

    public void setOnItemClickedListener(UpdateOnclick listener) {
        this.listener = listener;

    }

    public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {
        this.bDataIsFullyLoaded = bDataIsFullyLoaded;
    }

    public void setHideOptionMenu(boolean hideOptionMenu) {
        optionMenuHide = hideOptionMenu;
    }

    /**
     * Delegates to the provider; position is an adapter position.
     */
    public Enquiry getItem(int position) {
        return mProvider.getItemAt(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.enquiry_cell_new, viewGroup, false);
        // Kept so the sponsored strip can build its SPListAdapter with this parent's context.
        mViewGroup = viewGroup;

        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, final int position) {
        // The flag only ever hides the menu view here; nothing in this method makes it visible
        // again.
        if (optionMenuHide && viewHolder.mMenuTextView != null)
            viewHolder.mMenuTextView.setVisibility(View.GONE);

        // The row's position is stored as its content description, as a string.
        viewHolder.mRootLinearLayout.setContentDescription(position + "");
        final Enquiry model = mProvider.getItemAt(position);
        // For fudged rows the hidden check uses getConsolidatedArea, while the text shown uses
        // getConsolidatedAreas.
        viewHolder.mTitleTextView
                .setText(model.isFudged() ?
                        (Util.getFudgeDisplayValue(model.getConsolidatedArea())
                                .equals("Hidden") ?
                                "Hidden" :
                                (model.getConsolidatedAreas()))
                        : (model.getConsolidatedAreas()));
        // Outright enquiries test the cost bounds and others test the rent bounds. If either bound
        // is hidden the price reads "Hidden"; otherwise both branches show getFormattedCost.
        if (model.getPropertyTxnType().equals("Outright")) {
            viewHolder.mLocationPriceTextView.setText(model.isFudged() ?
                    ((!Util.getFudgeDisplayValue(model.getCostUpside())
                            .equals("Hidden")) &&
                            (!Util.getFudgeDisplayValue(model.getCostDownside())
                                    .equals("Hidden")) ? model.getFormattedCost()
                            : "Hidden")
                    : model.getFormattedCost());
        } else {
            viewHolder.mLocationPriceTextView.setText(model.isFudged() ?
                    ((!Util.getFudgeDisplayValue(model.getRentUpside())
                            .equals("Hidden")) &&
                            (!Util.getFudgeDisplayValue(model.getRentDownside())
                                    .equals("Hidden")) ? model.getFormattedCost()
                            : "Hidden")
                    : model.getFormattedCost());
        }
        // An empty price string hides the whole price row, including the rupee icon.
        if (viewHolder.mLocationPriceTextView.getText().toString().length() == 0) {
            viewHolder.mPriceLinearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mPriceLinearLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.mBrokerOwnerTextView.setText(model.getUserType());
        // On a fudged row the posted time is hidden according to the last-update field, not the
        // registration date it displays.
        viewHolder.mPostedTimeTextView.setText(!model.isFudged() ? model
                .getFormattedRegistrationDate()
                : Util.getFudgeDisplayValue(model.getLastUpd()).equals("Hidden") ?
                "Hidden" : model.getFormattedRegistrationDate());

        //To display assign to
        String owner = model.isFudged() ? Util.getFudgeDisplayValue(model.getOwners()) : model.getOwners();
        // show the first owner's display name and how many more owners there are
        int ownerSize = 0;
        // Example: owners "#u1,#u2,#u3" split into three parts, so ownerSize is 2 and ownerValue
        // is "#u1". After removing "#" it becomes "u1", and the label reads "<display name of u1>
        // +2".
        String ownerValue = "";
        // A null or "Hidden" owner skips parsing and is shown as is; TextView renders a null text
        // as empty.
        if (owner != null && !owner.equals("Hidden")) {
            if (Util.isNotEmpty(owner)) {
                if (owner.contains(",")) {
                    String temp[] = owner.split(",");
                    ownerSize = temp.length - 1;
                    ownerValue = temp[0];
                } else {
                    ownerValue = owner;
                }
            }
            if (Util.isNotEmpty(ownerValue)) {
                if (ownerValue.contains("#")) {
                    ownerValue = ownerValue.replace("#", "");
                }
                // An unknown user name gives an empty display name, which hides the label rather
                // than showing the raw name.
                String displayValue = getAssigneDisplayName(ownerValue);
                if (Util.isNotEmpty(displayValue)) {
                    viewHolder.mAssignTo.setVisibility(View.VISIBLE);
                    if (ownerSize >= 1) {
                        viewHolder.mAssignTo.setText(displayValue + " " + "+" + ownerSize);
                    } else {
                        viewHolder.mAssignTo.setText(displayValue.trim());
                    }
                } else {
                    viewHolder.mAssignTo.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mAssignTo.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mAssignTo.setVisibility(View.VISIBLE);
            viewHolder.mAssignTo.setText(owner);
        }

        // The image is loaded only for unfudged rows with a non-empty URL.
        if (!model.isFudged() && (!Util.isEmpty(model.getClientImage()))) {
            viewHolder.clientImage.setImageUrl(mProvider.getItemAt(position)
                    .getClientImage(), mImageLoader);
        } else {
            // An empty URL replaces any image left over from a recycled row.
            viewHolder.clientImage.setImageUrl("", mImageLoader);
        }
        // When the property type is null, neither the area nor the status text is set for this
        // row.
        if (model.getPropertyType() != null) {
            // Commercial rows show total area; the other branch shows bedrooms. In both, Outright
            // maps to "Buy", Lease to "Rent" and any other value to "Sale/Rent".
            if (model.getPropertyType().equalsIgnoreCase("Commercial")) {
                viewHolder.mArea
                        .setText(model
                                .isFudged() ?
                                ((!Util.getFudgeDisplayValue(model.getNativeTotalAreaUpside())
                                        .equals("Hidden")) && (!Util.getFudgeDisplayValue(model.getNativeTotalAreaDownside())
                                        .equals("Hidden")) ?
                                        model.getFormattedArea() : "Hidden")
                                : model.getFormattedArea());

                String Txn_type;
                if (model.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                    Txn_type = "Buy";
                } else if (model
                        .getPropertyTxnType()
                        .equalsIgnoreCase("Lease")) {
                    Txn_type = "Rent";
                } else {
                    Txn_type = "Sale/Rent";
                }
                viewHolder.mStatus.setText("Commercial for " + Txn_type);

            } else {
                String Txn_type;
                if (model.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                    Txn_type = "Buy";
                } else if (model
                        .getPropertyTxnType()
                        .equalsIgnoreCase("Lease")) {
                    Txn_type = "Rent";
                } else {
                    Txn_type = "Sale/Rent";
                }
                viewHolder.mStatus
                        .setText("Residential for " + Txn_type);
                viewHolder.mArea
                        .setText(model
                                .isFudged() ?
                                (Util.getFudgeDisplayValue(model.getNoOfBedroom())
                                        .equals("Hidden") ?
                                        "Hidden" :
                                        model.getFormattedBedrooms())
                                : model.getFormattedBedrooms());

            }
        }
        // The contact name is hidden on every fudged row, without consulting getFudgeDisplayValue.
        viewHolder.mBrokerOwnerName.setText(model
                .isFudged() ? "Hidden" : model.getFormattedName());

        // A grey circle and crossed icon mark rows that cannot be called. Before Jelly Bean,
        // setBackgroundDrawable is used because setBackground arrived in API 16.
        if (model.isFudged() || model.getFormattedMobile().length() == 0) {
            if (Util.getSDK < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.mCallIconLinearLayout.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.call_circle_gray));
                viewHolder.mCall.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.call_cros));
            } else {
                viewHolder.mCallIconLinearLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.call_circle_gray));
                viewHolder.mCall.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.call_cros));
            }

        } else {
            if (Util.getSDK < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.mCallIconLinearLayout.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.call_circle));
                viewHolder.mCall.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.phone_line));
            } else {
                viewHolder.mCallIconLinearLayout.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.call_circle));
                viewHolder.mCall.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.phone_line));

            }
        }
        // Position 5 is the sixth row. A fresh SPListAdapter is built on each bind of that row,
        // and only when sponsored listings exist.
        if (position == 5) {
            if (Util.isNotEmpty(SPList)) {
                viewHolder.mContactLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.spListAdapter = new SPListAdapter(SPList,
                        mViewGroup.getContext(), "Enquiry");
                viewHolder.listview.setAdapter(viewHolder.spListAdapter);
                viewHolder.spListAdapter.notifyDataSetChanged();

            } else {
                viewHolder.mContactLinearLayout.setVisibility(View.GONE);
            }

        } else {

            viewHolder.mContactLinearLayout.setVisibility(View.GONE);

        }
        // Listeners are replaced on every bind. The update click reads the holder's position at
        // click time, but passes the model captured at bind.
        viewHolder.update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.onUpdateClicklistener(viewHolder.getAdapterPosition(), model);
            }
        });
        viewHolder.mCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on a fudged row's call icon do nothing, matching the greyed icon.
                if (!model.isFudged()) {
                    mRecycleListListener.contactAction(ACTION_TAG_CALL,
                            model.getFormattedMobileCountryCode(), model.getFormattedMobile());
                }
            }
        });
        //to remove ENQUIRY_
        if (Util.isNotEmpty(model.getWishName())) {
            // Example: "ENQUIRY_ 42" becomes " 42" after replace and "42" after trim. replace
            // removes every occurrence, not just a leading one.
            String id = model.isFudged() ?
                    (Util.getFudgeDisplayValue(model.getWishName())
                            .equals("Hidden") ?
                            "Hidden" :
                            model.getWishName()) :
                    model.getWishName();
            String resultedId;
            if (id.contains("ENQUIRY_")) {
                resultedId = id.replace("ENQUIRY_", "");
                resultedId = resultedId.trim();
            } else {
                resultedId = id;
            }
            viewHolder.mID.setVisibility(View.VISIBLE);
            viewHolder.mID.setText(resultedId);
        } else {
            viewHolder.mID.setVisibility(View.GONE);
        }

        // A recycled view takes its activated state from the selection of its new position, so
        // stale highlights do not carry over.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));

        /***********
         *
         * INDUCING PAGINATION
         *
         **********/
        if ((position == (getItemCount() - 1)) &&
                (position >= (RRCConstants._DEFAULT_PAGE_SIZE - 1)) &&
                !bDataIsFullyLoaded) {
            // The loader appears only on the last row, only when that row is at least a full page
            // in, and only while more data may come. With a page size of N, a list of N items
            // shows it on row N-1.
            viewHolder.linlayLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linlayLoaderContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the provider's total, so the provider must change before any notify
        // call.
        return mProvider.getTotalCount();
    }

    /**
     * viewClicked receives the row position, the "DETAIL" tag and the tapped view; contactAction
     * receives a type tag, country code and phone number.
     */
    interface RecycleListListener {
        public void viewClicked(int position, String type, View v);

        public void contactAction(String type, String countryCode,
                                  String phoneNumber);
    }

    public static interface UpdateOnclick {

        public void onUpdateClicklistener(int position, Enquiry mEnquiry);
    }

    /**
     * Rebinds every row so none keeps its activated highlight.
     */
    public void clearSelections() {

        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {

        return selectedItems.size();
    }

    /**
     * The provider must drop the item before notifyItemRemoved, or the item count and the
     * animation would disagree.
     */
    public void removeItem(int position) {

        mProvider.removeItemAt(position);
        // drop the removed item's selection and move the selections below it up by one
        SparseBooleanArray shifted = new SparseBooleanArray();
        // Example: selections {2,5,7} and removing 5 gives {2,6}. Row 5's selection is dropped and
        // row 7 moves up to 6.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, selectedItems.valueAt(i));
            }
        }
        selectedItems = shifted;
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Positions come back in ascending order, because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    /**
     * Only the toggled row is rebound, which refreshes its activated state.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Looks up every row view once and applies the Ubuntu or icon font; row-body taps are routed
     * through onClick.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout linlayLoaderContainer;
        LinearLayout mRootLinearLayout;
        LinearLayout mContactLinearLayout;
        HorizontalListView listview;
        SPListAdapter spListAdapter;
        TextView contactTitleTextView;
        TextView mTitleTextView, mLocationPriceTextView,
                mBrokerOwnerTextView, mArea, mPostedTimeTextView, mBrokerOwnerName, mStatus, mAssignTo;
        TextView mPriceTextView_rupeesIc;
        TextView mMenuTextView;
        ImageView mCall;
        TextView mID;
        TextView mContactheaderTextView;
        CircularImageView clientImage;
        LinearLayout update;
        LinearLayout mPriceLinearLayout;
        LinearLayout mCallIconLinearLayout;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            mRootLinearLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_root);
            mContactLinearLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_contact);

            listview = (HorizontalListView) itemView.findViewById(R.id.listview);

            // Each holder creation overwrites the static sponsored list with EnquiryFragment's
            // current list.
            SPList = EnquiryFragment.getSPList();

            contactTitleTextView = (TextView) itemView
                    .findViewById(R.id.tv_contact_title);
            contactTitleTextView.setTypeface(mFUbantu_R);

            linlayLoaderContainer = (LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);
            mID = (TextView) itemView.findViewById(R.id.tv_enquiry_id);
            mID.setTypeface(mFUbantu_R);
            mTitleTextView = (TextView) itemView
                    .findViewById(R.id.tv_title);
            mTitleTextView.setTypeface(mFUbantu_R);
            mLocationPriceTextView = (TextView) itemView
                    .findViewById(R.id.tv_price);
            mLocationPriceTextView.setTypeface(mFUbantu_R);
            mBrokerOwnerTextView = (TextView) itemView
                    .findViewById(R.id.tv_broker_owner);
            mBrokerOwnerTextView.setTypeface(mFUbantu_R);
            mPostedTimeTextView = (TextView) itemView
                    .findViewById(R.id.tv_posted_time);
            mAssignTo = (TextView) itemView
                    .findViewById(R.id.tv_assign_to);
            //set typeface to views that are user readable
            mPostedTimeTextView.setTypeface(mFUbantu_R);
            mAssignTo.setTypeface(mFUbantu_R);
            mArea = (TextView) itemView.findViewById(R.id.tv_sqft);
            mArea.setTypeface(mFUbantu_R);
            mBrokerOwnerName = (TextView) itemView
                    .findViewById(R.id.tv_broker_owner_name);
            mBrokerOwnerName.setTypeface(mFUbantu_R);
            mCall = (ImageView) itemView.findViewById(R.id.iv_call);
            update = (LinearLayout) itemView
                    .findViewById(R.id.update);
            clientImage = (CircularImageView) itemView
                    .findViewById(R.id.tv_thumbnail);
            clientImage.setDefaultImageResId(R.drawable.enquiry_profile_ic);
            mRootLinearLayout.setOnClickListener(this);

            mPriceTextView_rupeesIc = (TextView) itemView
                    .findViewById(R.id.tv_price_rupees);

            mPriceTextView_rupeesIc.setTypeface(mFontIconMoon);

            mPriceLinearLayout = (LinearLayout) itemView.findViewById(R.id.linlayPrice);
            mCallIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);

            mStatus = (TextView) itemView.findViewById(R.id.tv_status);
            //set typeface for status
            mStatus.setTypeface(mFUbantu_R);
        }

        @Override
        public void onClick(View v) {

            // Fudged rows show a toast instead of opening details; the holder's current position
            // is looked up again in the provider.
            if (mProvider.getItemAt(getPosition()).isFudged()) {
                Util.showToast(mProvider.getParentActivity(),
                        "Sorry you do not have permission to view enquiry details. Please contact your manager.");
                return;
            } else {
                mRecycleListListener.viewClicked(getPosition(), "DETAIL", v);
            }

        }

    }

    /**
     * Scans all entries for an exact key match. It returns "" when the user name is absent, which
     * the caller treats as "hide the label".
     */
    private String getAssigneDisplayName(String owner) {
        // get display name from userName
        String value = "";
        for (Map.Entry<String, String> e : assignToNames.entrySet()) {
            if (e.getKey().equals(owner)) {
                value = e.getValue();
            }
        }
        return value;
    }

}
