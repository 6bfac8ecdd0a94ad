/*
 * Binds ActivityList items to recycled row views. Each row holds an editable comment, a
 * description, a property id and name, and a tick. Each view keeps a ViewHolder in its tag. Typed
 * comments live in the adapter's SparseArray by position, so they survive recycling. A tap on the
 * tick hands the listener the row's position, its current comment and the row ids of the activity,
 * its enquiry and its property. The listener must be set through setOnItemClickedListenerr before
 * any tap.
 */
package com.rr.realty;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rr.realty.model.ActivityList;

import java.util.List;

/**
 * Site-visit activities to pick from: a row's comment and tick, as in ActivityRecyclerViewAdapter.
 */
public class ListActvityAdapter extends BaseAdapter {
    private List<ActivityList> activityList;
    private FragmentActivity mActivity;
    private ButtonOnclick listener;
    private Typeface mFUbantu_R;
    private Typeface mFontIconMoonV3;
    // the comment typed in each row, by position: a recycled row view shows its new row's own
    private SparseArray<String> comments = new SparseArray<String>();

    /**
     * Both typefaces are read from the assets once here and are shared by every row that a
     * ViewHolder sets up.
     */
    public ListActvityAdapter(List<ActivityList> activityList, FragmentActivity activity) {
        this.activityList = activityList;
        this.mActivity = activity;
        mFUbantu_R = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(activity.getAssets(), "icomoon_v3.ttf");
    }

    public void setOnItemClickedListenerr(ButtonOnclick listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public ActivityList getItem(int position) {
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_cellnew, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view brings back the holder made when it was first inflated, so the
            // lookups and the text watcher are set up only once per view.
            holder = (ViewHolder) convertView.getTag();
        }
        final ActivityList model = getItem(position);
        // This must come before setText below. setText fires the watcher, which files the text
        // under holder.position, so with the old value the restored comment would overwrite the
        // previous row's entry.
        holder.position = position;
        // A row with no typed comment gets null from the SparseArray, which the EditText shows as
        // empty.
        holder.comment.setText(comments.get(position));

        holder.mDescription.setText(Util.isNotEmpty(model.getDescription()) ? model.getDescription() : "");
        holder.propertyid.setText(Util.isNotEmpty(model.getPropertyid()) ? model.getPropertyid() : "");
        holder.propertyname.setText(Util.isNotEmpty(model.getPropertyName()) ? model.getPropertyName() : "");

        // A new listener is set on each bind so that the captured position and model are this
        // row's, not those of the row the view showed before.
        holder.mTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read at tap time, so it includes anything typed after the bind.
                String comment = holder.comment.getText().toString();
                listener.onClicklistener(position, comment, model.getRowID(),
                        model.getEnquiry().getRowID(), model.getProperty().getRowID());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        EditText comment;
        TextView mTick;
        TextView mDescription;
        TextView propertyid;
        TextView propertyname;
        int position;

        ViewHolder(View itemView) {
            comment = (EditText) itemView.findViewById(R.id.comment);
            comment.setTypeface(mFUbantu_R);
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This position is the holder's field, updated on each bind, so the text goes
                    // to the row the view currently shows.
                    comments.put(position, s.toString());
                }
            });
            mTick = (TextView) itemView.findViewById(R.id.tv_tick);
            mTick.setTypeface(mFontIconMoonV3);
            mDescription = (TextView) itemView.findViewById(R.id.tv_descri);
            mDescription.setTypeface(mFUbantu_R);
            propertyid = (TextView) itemView.findViewById(R.id.proprty_id);
            propertyid.setTypeface(mFUbantu_R, Typeface.BOLD);
            propertyname = (TextView) itemView.findViewById(R.id.propertyname);
            propertyname.setTypeface(mFUbantu_R);
        }
    }

    public interface ButtonOnclick {
        void onClicklistener(int position, String comments, String activityID, String enquiryID, String propertyID);
    }
}
