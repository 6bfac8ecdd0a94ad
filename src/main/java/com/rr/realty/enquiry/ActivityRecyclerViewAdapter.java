/*
 * Binds activity records from an ActivityDataProvider into RecyclerView rows of the
 * activity_cellnew layout. Each row shows the description, property id and name, start date and
 * time, and end date-time, and a date leaves out its year only when it falls in the current year.
 * Each row's comment box writes into a map keyed by row id, so typed text survives row recycling.
 * The tick button hands the position, the typed comment and the activity, enquiry and property row
 * ids to the ButtonOnclickList set by the caller. Fonts and the provider sit in static fields that
 * the constructor fills and the static view holder reads.
 */
package com.rr.realty.enquiry;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.Util;
import com.rr.realty.model.ActivityList;
import com.rr.realty.model.Enquiry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityRecyclerViewAdapter
		extends RecyclerView.Adapter<ActivityRecyclerViewAdapter.ListItemViewHolder> {

	private Activity mContext;
	/**
	 * Static so the static nested ListItemViewHolder can apply them; each new adapter reloads all
	 * four fonts from assets and replaces those of any earlier instance.
	 */
	private static Typeface			mFontIconMoon;
	private static Typeface			mFontIconMoonV3;
	private boolean					isFliped			= false;
	private static Typeface mFUbantu_R;
	private static Typeface mFUbantu_RI;
	/**
	 * Static so ListItemViewHolder.onClick can reach it; constructing a second adapter replaces it
	 * for the holders of the first as well.
	 */
	static ActivityDataProvider mProvider;
	/**
	 * Only created and cleared in the shown code; clearSelections empties it and rebinds every
	 * row.
	 */
	private SparseBooleanArray		flipedItems;
	// the comment typed for each visit, by its row id: a recycled row shows its new visit's own
	private Map<String, String>		comments			= new HashMap<String, String>();
	static RecycleListListener mRecycleListListener;
	private ImageLoader				mImageLoader;
	private ButtonOnclickList   listener;
	private Spinner spinnerEnqStage;
	private Spinner spinnerEnqStatus;
	private Dialog dialog;
	/**
	 * When set, every bind of a row with a start date passes that row's header tag to it as a
	 * string.
	 */
	static ActivityHeaderTag mActivityHeaderTag;
	static ActivityListReload mActivityListReload;
	public boolean bDataIsFullyLoaded = false;
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();


	/**
	 * Must be called before any tick is tapped, because the tick handler calls this listener
	 * without checking it for null.
	 */
	public void setOnItemClickedListenerr(ButtonOnclickList listener) {
		this.listener=listener;
	}

	public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {
		this.bDataIsFullyLoaded = bDataIsFullyLoaded;
	}

	/**
	 * Rejects a null provider before touching any static state, then loads the fonts and creates
	 * an empty flip map. mImageLoader is always null on a fresh instance, so every adapter builds
	 * its own loader.
	 */
	ActivityRecyclerViewAdapter(ActivityDataProvider dataProvider, Activity activity) {
		if (dataProvider == null) {
			throw new IllegalArgumentException("dataProvider must not be null");
		}

		mProvider = dataProvider;
		mFUbantu_R = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-R.ttf");
		mFUbantu_RI = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-RI.ttf");
		mFontIconMoon = Typeface.createFromAsset(activity.getAssets(), "icomoon.ttf");
		mFontIconMoonV3 = Typeface.createFromAsset(activity.getAssets(), "icomoon_v3.ttf");

		this.mContext = activity;

		flipedItems = new SparseBooleanArray();

		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}
	}

	public ActivityList getItem(int position) {
		return mProvider.getItemAt(position);
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; the parent is
		// passed only so layout params are resolved.
		final View itemView = LayoutInflater.from(viewGroup.getContext())
											.inflate(R.layout.activity_cellnew, viewGroup, false);
		final ListItemViewHolder holder = new ListItemViewHolder(itemView);
		// The watcher is added once per holder, not once per bind. It reads holder.rowID at edit
		// time, so text is stored under whichever visit the holder currently shows.
		holder.comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				comments.put(holder.rowID, s.toString());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
		final ActivityList model = getItem(position);
		// The row id must be set before setText below. setText fires afterTextChanged, which
		// stores the restored text, or "" when the map has none, under holder.rowID. Done in the
		// other order, it would overwrite the previous visit's comment.
		viewHolder.rowID = model.getRowID();
		viewHolder.comment.setText(comments.get(model.getRowID()));

		if (mActivityHeaderTag != null && Util.isNotEmpty(model.getStartDateTime())) {
			// The empty-string concatenation turns whatever getHeaderTag returns into a String for
			// the callback.
			mActivityHeaderTag.notifyRecycleHeader(model.getHeaderTag(model.getStartDateTime()) + "");
		}

         // A new listener is made on each bind and captures the position as it was at bind time.
         // The comment is read live from the EditText at tap time rather than from the map.
         viewHolder.mTick.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 String comments = viewHolder.comment.getText().toString();
                 listener.onClicklistener(position,comments,model.getRowID(),model.getEnquiry().getRowID(),model.getProperty().getRowID());
             }
         });


         // The no-op listener makes the tick container clickable, so taps on it are consumed there
         // and do not reach the row's onClick permission check.
         viewHolder.mTickFrontLinearLayout.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
             }
         });


		// Empty fields are set to "" explicitly so a recycled row does not keep the previous
		// visit's text.
		if (Util.isNotEmpty(model.getDescription())) {



			viewHolder.mDescription.setText(model.getDescription());

		} else {
			viewHolder.mDescription.setText("");
		}
		if (Util.isNotEmpty(model.getPropertyid())) {



			viewHolder.propertyid.setText(model.getPropertyid());

		} else {
			viewHolder.propertyid.setText("");
		}


		if (Util.isNotEmpty(model.getPropertyName())) {



			viewHolder.propertyname.setText(model.getPropertyName());

		} else {
			viewHolder.propertyname.setText("");
		}


		Date endDt1 =  model.getEndDateTime();

		// The fudge-aware block further down sets enddate again in every case, so its result is
		// the text that ends up shown.
		if (Util.isNotEmpty(endDt1)) {


			SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

			String currentYear = Util.getCurrentTime("yyyy");
			String endDateYear = yearFormatter.format(model.getEndDateTime());

			String dateTimeFormat = null;
			// Both year strings are parsed to int before comparing. A date in the current year
			// renders as weekday, month and day only, and a date in any other year gets the year
			// appended. SimpleDateFormat uses the device's default locale and time zone.
			if (Integer.parseInt(currentYear) == Integer.parseInt(endDateYear)) {
				dateTimeFormat = "EEE, MMM d";
			} else {
				dateTimeFormat = "EEE, MMM d yyyy";
			}

			Date current = model.getEndDateTime();

			String currentDateandTime = new SimpleDateFormat(dateTimeFormat).format(current);


			SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
			Date currentTime = model.getEndDateTime();
			String Time = formatterTime.format(currentTime);

			String endDateTime = currentDateandTime + " " + Time;

			viewHolder.enddate.setText(endDateTime);

		}



		Date startDt = model.getStartDateTime();

		// getFudgeDisplayValue is consulted only for fudged records, because of the short-circuit.
		// A fudged record whose display value is not "Hidden" still shows its real dates.
		if (model.isFudged() && Util.getFudgeDisplayValue(startDt).equals("Hidden")) {
			viewHolder.mDateAndTime.setText("Hidden");
			viewHolder.mTime.setText("Hidden");
		} else {

			if (Util.isNotEmpty(startDt)) {

				SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

				String currentYear = Util.getCurrentTime("yyyy");
				String startDateYear = yearFormatter.format(model.getStartDateTime());

				String dateTimeFormat = null;
				if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear)) {
					dateTimeFormat = "EEE, MMM d";
				} else {
					dateTimeFormat = "EEE, MMM d yyyy";
				}

				Date current = model.getStartDateTime();

				String currentDateandTime = new SimpleDateFormat(dateTimeFormat).format(current);




				viewHolder.mDateAndTime.setText(currentDateandTime);

			} else {
				viewHolder.mDateAndTime.setText("");
			}

			if (Util.isNotEmpty(startDt)) {

				// Uses a 12-hour clock with an AM/PM marker and no leading zero on the hour.
				SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
				Date current = model.getStartDateTime();
				String Time = formatter.format(current);

				viewHolder.mTime.setText(Time);
			} else {
				viewHolder.mTime.setText("");
			}

		}


		Date endDt =  model.getEndDateTime();
// Same rule as for the start date: only a fudged record whose display value is "Hidden" has its
// end date masked.
if (model.isFudged() && Util.getFudgeDisplayValue(endDt).equals("Hidden")){

			viewHolder.enddate.setText("Hidden");
		}
		else {

	if (Util.isNotEmpty(endDt)) {


		SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

		String currentYear = Util.getCurrentTime("yyyy");
		String endDateYear = yearFormatter.format(model.getEndDateTime());

		String dateTimeFormat = null;
		if (Integer.parseInt(currentYear) == Integer.parseInt(endDateYear)) {
			dateTimeFormat = "EEE, MMM d";
		} else {
			dateTimeFormat = "EEE, MMM d yyyy";
		}

		Date current = model.getEndDateTime();

		String currentDateandTime = new SimpleDateFormat(dateTimeFormat).format(current);


		SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
		Date currentTime = model.getEndDateTime();
		String Time = formatterTime.format(currentTime);

		String endDateTime = currentDateandTime + " " + Time;

		viewHolder.enddate.setText(endDateTime);

	} else {
		viewHolder.enddate.setText("");
	}

}
	}


	@Override
	public int getItemCount() {
		return mProvider.getTotalCount();
	}

	/**
	 * The item is removed from the provider before notifyItemRemoved. The RecyclerView re-queries
	 * the count during the change, and the count must already be one less. The typed comment for
	 * that row id stays in the comments map.
	 */
	public void removeItem(int position) {
		mProvider.removeItemAt(position);
		notifyItemRemoved(position);
	}

	/**
	 * notifyDataSetChanged rebinds every visible row, because any row may have depended on the
	 * cleared state.
	 */
	public void clearSelections() {
		flipedItems.clear();
		notifyDataSetChanged();
	}


	/**
	 * The constructor looks up only the views it assigns; the other view fields stay null here.
	 * Fonts come from the adapter's static fields, which the adapter constructor has already
	 * filled when onCreateViewHolder runs.
	 */
	public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		LinearLayout		mFront;
		LinearLayout		mBack;
		LinearLayout		mBackCrossLinearLayout;
		LinearLayout		mBackTickLinearLayout;
		TextView			mBackCross;





		TextView			mTick;
		TextView			mBackTick;
		TextView mMenu;
		LinearLayout		mTickFrontLinearLayout;
		LinearLayout		mLocationLinearLayout;
		LinearLayout		mCallLinearLayout;
		LinearLayout		mProfileLinearLayout;
		LinearLayout		mCrossFrontLinearLayout;

		TextView			mLocationTextView;
		TextView			mProfileTextView;
		TextView			mCall;
		TextView			mDescription;


		TextView			mLocationnameTextView;
		TextView			mProfileNameTextView;

		TextView			mMenuStatusTextView;

		TextView			mBackLocationIconTextView;
		TextView			mBackProfileIconTextView;

		TextView			mBackLocationnameTextView;
		TextView			mBackProfileNameTextView;

		LinearLayout		mBackLocationLinearLayout;
		LinearLayout		mBackProfileLinearLayout;

		TextView			mCross;
		TextView			mDateAndTime;
		TextView			mTime;
		TextView            propertyid;
        TextView propertyname;
        TextView enddate;

        EditText comment;
		/**
		 * Updated on every bind and read by the comment watcher to key the typed text.
		 */
		String				rowID;

		boolean				isCancel			= false;
		boolean				isComplete			= false;




		TextView			mStatusTextView;

		LinearLayout		linlayLoaderContainer;

		public ListItemViewHolder(View itemView) {
			super(itemView);

			comment=(EditText)itemView.findViewById(R.id.comment);
			comment.setTypeface(mFUbantu_R);

			mTick = (TextView) itemView.findViewById(R.id.tv_tick);
			mTick.setTypeface(mFontIconMoonV3);

			mTickFrontLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_tick);



			mDescription = (TextView) itemView.findViewById(R.id.tv_descri);
			mDescription.setTypeface(mFUbantu_R);

			propertyid = (TextView) itemView.findViewById(R.id.proprty_id);
			propertyid.setTypeface(mFUbantu_R, Typeface.BOLD);


			mDateAndTime = (TextView) itemView.findViewById(R.id.tv_date_time);
			mDateAndTime.setTypeface(mFUbantu_R);

			mTime = (TextView) itemView.findViewById(R.id.tv_time);
			mTime.setTypeface(mFUbantu_R);

            propertyname=(TextView)itemView.findViewById(R.id.propertyname);
            propertyname.setTypeface(mFUbantu_R);

			enddate=(TextView)itemView.findViewById(R.id.enddate);
			enddate.setTypeface(mFUbantu_R);

			// Routes taps anywhere on the row, apart from views that consume them, to onClick
			// below.
			itemView.setOnClickListener(this);





		}



		@Override
		public void onClick(View v) {
			// getPosition returns the holder's current position in the adapter. A fudged record
			// gets a toast on the provider's parent activity and nothing more. For a record that
			// is not fudged, nothing further happens here.
			if (mProvider.getItemAt(getPosition()).isFudged()) {
				Util.showToast(mProvider.getParentActivity(),
						"Sorry, you do not have permissions to view activity details. Please contact your manager.");
				return;
			}
		}
	}


	/**
	 * Receives each bound row's header tag as a string.
	 */
	interface ActivityHeaderTag {
		void notifyRecycleHeader(String string);

	}

	interface ActivityListReload {
		void reloadActivityList();
	}

	interface RecycleListListener {

		void viewClicked(int iPos, String sID);
	}



	/**
	 * new Handler() binds to the calling thread's Looper. Show and dismiss are both posted with
	 * the same 100 ms delay, so a dismiss posted after a show always runs after it. The dialog
	 * title is the app's label.
	 */
	private void showLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((RRRApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "Loading");
			}
		}, 100);
	}

	private void cancelLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((RRRApplication) mContext.getApplicationContext()).dismiss();
			}
		}, 100);
	}

	/**
	 * Shows the loader, then selects the enquiry through RemoteDao with the built query. Both the
	 * error and the success callbacks cancel the loader, so it is dismissed whichever way the
	 * request ends. On success the response is cast to a list of Enquiry.
	 */
	private void fetchEnquiryFromRowId(ActivityList activityObj, String enquiryRowID) {
		showLoader();
		IDao<Enquiry> enquiryDao = new RemoteDao<Enquiry>(Enquiry.class, mContext);
		String query = formEnquiryQuery(enquiryRowID);
		Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
		enquiryDao.select(params, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
				cancelLoader();
				Toast.makeText(mContext, "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(Object response) {
				cancelLoader();
				ArrayList<Enquiry> list = (ArrayList<Enquiry>) response;
			}
		});
	}

	/**
	 * Left joins keep the enquiry when its city, state, client, client image or broker is absent,
	 * and those columns then come back null. The row id is appended directly after "where e.rowID
	 * =". The full query is logged at info level.
	 */
	private String formEnquiryQuery(String enquiryRowID) {

		StringBuilder query = new StringBuilder();

		query.append(
				"select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids, ");
		query.append(" ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b  where e.rowID = ");

		query.append(enquiryRowID);

		Log.i("QUery", query.toString());

		return query.toString();
	}

	/**
	 * Called from the tick with the bind-time position, the typed comment and the activity,
	 * enquiry and property row ids, in that order.
	 */
	public interface ButtonOnclickList {
        void onClicklistener(final int position,String comments,String rowID,String enquiryrowID,String proprowID);

    }






}
