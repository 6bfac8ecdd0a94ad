/*
 * Adapts a list of strings for a list widget, one row per string, shown in a text view with an
 * Ubuntu font. The font is loaded once, when the adapter is built, and rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rr.realty.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	public Typeface mFUbantu_R;
	private List<String> area_lst;
	private Context context;

	public AreaAdapter(Context context, List<String> area_lst) {
		this.context = context;
		this.area_lst = area_lst;
		// The font is loaded once here and shared by every row.
		this.mFUbantu_R = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-R.ttf");
	}

	@Override
	public int getCount() {
		return area_lst.size();
	}

	@Override
	public Object getItem(int i) {
		return area_lst.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the item id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder vwHolder;
		// A new row is inflated only when there is no recycled view; a recycled view brings its
		// holder through the tag, so findViewById is skipped.
		if (view == null) {
			vwHolder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.amnities_list_item, null);

			vwHolder.mCityNameTextView = (TextView) view
					.findViewById(R.id.tv_city);

			view.setTag(vwHolder);
		} else {
			vwHolder = (ViewHolder) view.getTag();
		}

		// The text is set on every bind, because a recycled row still shows its previous item.
		vwHolder.mCityNameTextView.setTypeface(mFUbantu_R);
		vwHolder.mCityNameTextView.setText(area_lst.get(i));

		return view;
	}

	class ViewHolder {

		TextView mCityNameTextView;
	}

}
