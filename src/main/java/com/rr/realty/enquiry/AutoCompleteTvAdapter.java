/*
 * Feeds a dropdown from two index-aligned string lists: matching runs against searchArray, and the
 * row shown for each match is taken from displayArray at the same index. contactsResult holds the
 * rows currently shown; it starts as a copy of displayArray, a successful filter replaces it with
 * the match list, and getView, getCount and getItem all read it. Rows containing commas are split
 * into name, organization and phone.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rr.realty.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTvAdapter extends ArrayAdapter<String> implements
		Filterable {
	private ViewHolder viewHolder = null;
	private LayoutInflater mInflater;
	private Context context;
	private static Typeface mFUbantu_R;

	/**
	 * Must be the same length and index-aligned: the filter reads displayArray.get(i) for every
	 * index of searchArray, so a shorter displayArray throws IndexOutOfBoundsException.
	 */
	ArrayList<String> searchArray, displayArray;

	public AutoCompleteTvAdapter(Context context, int resource,
			int textViewResourceId, ArrayList<String> objects,
			ArrayList<String> displayArray) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.searchArray = objects;
		this.displayArray = displayArray;
		 mFUbantu_R = Typeface.createFromAsset(context.getAssets(),
                 "Ubuntu-R.ttf");

		// Copied rather than shared, because publishResults clears contactsResult before replacing
		// it, and clearing a shared list would empty displayArray.
		contactsResult = new ArrayList<String>();
		contactsResult.addAll(displayArray);

	}

	ArrayList<String> contactsResult;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			viewHolder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater

					.inflate(R.layout.custom_cell_for_calltoaction, null);

			viewHolder.tvNameAndOrg = (TextView) convertView
					.findViewById(R.id.tv_name_and_org);
			viewHolder.tvNameAndOrg.setTypeface(mFUbantu_R);
			viewHolder.tvEmailAndPhone = (TextView) convertView
					.findViewById(R.id.tv_email_ph_no);
			// The second line is always hidden; the phone appears in the first line instead.
			viewHolder.tvEmailAndPhone.setVisibility(View.GONE);

			viewHolder.txtInvisbleText = (TextView) convertView
					.findViewById(R.id.tv_completeText);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		String wholeText = contactsResult.get(position);
		// For "A,B,C" this shows "A, C B". For "A,B" the phone stays empty and it shows "A,  B".
		// Parts past the third are ignored.
		if (wholeText.contains(",")) {
			String parts[] = wholeText.split(",");

			String Name = "";
			String Org = "";
			String Phone = "";

			for (int i = 0; i < parts.length; i++) {

				if (i == 0) {
					Name = parts[i];
				} else if (i == 1) {
					Org = parts[i];
				} else if (i == 2) {
					Phone = parts[i];
				}

			}

			viewHolder.tvNameAndOrg.setText(Name + ", " + Phone + " " + Org);

		} else {
			viewHolder.tvNameAndOrg.setText(wholeText);

		}
		// The hidden view keeps the full unsplit text of the row.
		viewHolder.txtInvisbleText.setText(contactsResult.get(position));


		return convertView;
	}

	public static class ViewHolder {
		TextView tvNameAndOrg;
		TextView tvEmailAndPhone;
		TextView txtInvisbleText;

	}

	@Override
	public int getCount() {
		return contactsResult.size();

	}

	@Override
	public String getItem(int position) {
		return contactsResult.get(position);
	}

	@Override
	public Filter getFilter() {

		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {


				FilterResults filterResults = new FilterResults();
				// Runs on a worker thread. A null constraint returns count 0, so publishResults
				// leaves the list as it was. Matching is a case-insensitive substring test using
				// default-locale lowercasing.
				if (constraint != null) {

					List<String> filteredItems = new ArrayList<>();
					for (int i = 0; i < searchArray.size(); i++){



						if (searchArray.get(i).toLowerCase().contains(constraint.toString().toLowerCase())) {

							filteredItems.add(displayArray.get(i));
						}

					}

					filterResults.values = filteredItems;
					filterResults.count = filteredItems.size();

				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contraint,
					FilterResults results) {
				// Now we have to inform the adapter about the new list filtered
				if (results == null || results.count <= 0) {

					// With no matches, contactsResult keeps its previous rows; the adapter is only
					// marked invalid.
					notifyDataSetInvalidated();
				} else {


					contactsResult.clear();
					contactsResult = (ArrayList<String>) results.values;

					notifyDataSetChanged();

				}
			}
		};
		return myFilter;
	}

}
