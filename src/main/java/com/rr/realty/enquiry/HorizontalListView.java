/*
 * Rebuilds a horizontal row of item views from a ListAdapter. The rebuild happens when the adapter
 * is set and whenever that adapter reports a change or invalidation.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows a ListAdapter's item views side by side in a horizontally scrolling row.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout mRow;
    private ListAdapter mAdapter;
    /**
     * A single observer instance, so it can be unregistered from the old adapter before a new one
     * is registered.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView holds one direct child, so every item view goes into this row.
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    /**
     * Removes every child, then asks the adapter for a view at each position. It passes null as
     * convertView, so no view is reused. A null adapter leaves the row empty.
     */
    private void populate() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
