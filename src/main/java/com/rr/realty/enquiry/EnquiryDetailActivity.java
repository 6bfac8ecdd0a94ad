/*
 * Shows one enquiry's details. It reads the enquiry parcel and position extras from the launching
 * intent, sets up a call button that dials the enquiry's number or shows a toast when there is
 * none, and places an EnquiryDetailFragment in content_frame, which can read the enquiry back
 * through getEnquiryDataItem. Back navigation either just finishes or, when opened from a number
 * tag, returns to MainActivity with position 2.
 */
package com.rr.realty.enquiry;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.rr.realty.MainActivity;
import com.rr.realty.R;
import com.rr.realty.RRCConstants;
import com.rr.realty.Util;
import com.rr.realty.login.BaseActivity;
import com.rr.realty.login.BaseFragment;
import com.rr.realty.model.ActivityList;
import com.rr.realty.model.Enquiry;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity class to view Enquiry details
 *
 */
public class EnquiryDetailActivity extends BaseActivity {
	private List<String> enquiryStatuseList;
	private List<Enquiry> _enquiryList;
	private Enquiry mEnquirydata;
	private MenuItem editMenuItem;
	private Button mCallButton;
	private int selected_position;
	private int total_count;
	private Spinner spinnerEnqStatus, spinnerEnqStage, spinnerActivityStatus;

	private ViewPager viewPager;
	private EnquiryDetailTabAdapter mAdapter;
	private Dialog dialog;
	private Dialog dialogDelete;
	private boolean find_matching_enquiry_visibilility = false;
	private boolean isCommingFromNumberTag = false;
	private FragmentManager fm;
	BaseFragment fragment = null;

	FragmentTransaction FragmentTransc;
	List<ActivityList> mActivityList;
	// Stage
	List<String> enquiryStage;
	RelativeLayout content_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry_details_activity);
		content_frame = (RelativeLayout) this.findViewById(R.id.content_frame);
		// loadData must run before the call button setup, which reads mEnquirydata; if the extras
		// are missing, loadData prints the exception and mEnquirydata stays null.
		loadData();


		fm = getSupportFragmentManager();

		getSupportActionBar().setTitle(
				getString(R.string.enquiry_detail_title));

		// SET ACTION BAR ELEVATION AS 0
		getSupportActionBar().setElevation(0);

		mCallButton = (Button) findViewById(R.id.btn_call);
		mCallButton.setTypeface(mFUbantu_R);
		mCallButton.setText("Call " + mEnquirydata.getUserType());
		
		// An empty number turns the button grey; the click handler repeats the same check and
		// shows a toast instead of dialing.
		if (mEnquirydata.getFormattedMobile().length() == 0) {
			mCallButton
					.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			
		} else {
			mCallButton
					.setBackgroundColor(getResources().getColor(R.color.app_color));
		}
		mCallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Call To client Number
				if (mEnquirydata.getFormattedMobile().length() == 0) {
					Toast.makeText(
							EnquiryDetailActivity.this,
							EnquiryDetailActivity.this.getResources().getString(R.string.pl_number_not_avilable),
							Toast.LENGTH_SHORT).show();
				} else {
					Util.callDialer(EnquiryDetailActivity.this,
							mEnquirydata.getFormattedMobileCountryCode(),
							mEnquirydata.getFormattedMobile());

				}

			}
		});
		
		// The fragment replaces anything already in content_frame.
		fragment = new EnquiryDetailFragment();

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();

	}
	
	/**
	 * Returns the enquiry read in loadData, or null if the intent carried none.
	 */
	public Enquiry getEnquiryDataItem()
	{
		
		return mEnquirydata;
	}

	/**
	 * Private method to retrieve data from calling activity via intent
	 */
	private void loadData() {
		try {
			Bundle bundleObject = getIntent().getExtras();
			 // In this class the list only ever holds the single enquiry from the intent.
			 _enquiryList = new ArrayList<>();
			selected_position = bundleObject
					.getInt(EnquiryDataProvider._CURRENT_POS);
			total_count = bundleObject.getInt(EnquiryDataProvider._TOTAL_COUNT);
			mEnquirydata = getIntent().getParcelableExtra(
					EnquiryDataProvider.DETAIL_KEY);
			_enquiryList.add(mEnquirydata);
			find_matching_enquiry_visibilility = getIntent().getBooleanExtra(
					EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);

			isCommingFromNumberTag = getIntent().getBooleanExtra(
					RRCConstants._IS_COMMING_FROM_NUMBER_TAG, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// super.onBackPressed runs first; in the number-tag case MainActivity is brought back with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above it, and gets "2" as a string
		// extra.
		if (isCommingFromNumberTag) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("position", "2");
			startActivity(i);
			finish();
		} else {
			finish();
		}
	}

}
