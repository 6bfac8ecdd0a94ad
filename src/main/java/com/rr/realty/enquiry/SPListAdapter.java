/*
 * Binds a list of SponsoredListing items to rows in an adapter view. Every row except the last
 * shows an owner's name, a property count with a label, a photo and call and email icons. The last
 * row becomes an "Agent Search" / "show more" entry. Rows are recycled through a view holder
 * stored as the view's tag, so getView resets each visibility on every bind. The constructor loads
 * typefaces into static fields, and the holder applies them when a row is first inflated.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.realty.R;
import com.rr.realty.Util;

import java.util.ArrayList;

public class SPListAdapter extends BaseAdapter {
    /**
     * Backing list. The constructor replaces this initial empty list with the caller's list
     * reference, so later changes the caller makes to it appear on the next refresh.
     */
    ArrayList<SponsoredListing> spList = new ArrayList<SponsoredListing>();
    Context context;
    ImageLoader mImageLoader;

    /**
     * Static, so all adapter instances share them and each construction reloads all three from
     * assets. MyViewHolder reads them, and the constructor sets them before any row can be
     * inflated.
     */
    private static Typeface mFontIconMoon, mFUbantu_R, mFUbantu_RI;
    LayoutInflater inflater;
    /**
     * Label appended after the property count, e.g. count 5 with label "Leads" shows "5 Leads".
     */
    private String moduleName;
    public SPListAdapter(ArrayList<SponsoredListing> spList, Context mContext, String modeName) {
        this.spList = spList;
        this.context = mContext;
        if (mImageLoader == null) {
            // The loader comes from an RRAbstractImageRequest built on the given context and is
            // used for every profile image this adapter loads.
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(mContext);
            mImageLoader = imageReq.getImageLoader();
        }
        this.moduleName = modeName;
        mFUbantu_R = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(mContext.getAssets(), "icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-RI.ttf");
    }

    @Override
    public int getCount() {
        return spList.size();
    }

    @Override
    public SponsoredListing getItem(int position) {
        return spList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final SponsoredListing spListObj = getItem(position);
        MyViewHolder mViewHolder;
        // Child views are inflated and looked up only when no recycled row is offered; otherwise
        // the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // Positions 0 to size-2 are listing rows. With 4 items, positions 0-2 show listings and
        // position 3 becomes the agent search row, so the last element only reserves that slot.
        if (position + 1 < spList.size()) {

            // A recycled view may last have been the agent search row, so the profile image and
            // both icons are shown again and the search icon is hidden.
            mViewHolder.mProfileImage.setVisibility(View.VISIBLE);
            mViewHolder.ageneSearchImageView.setVisibility(View.GONE);
            mViewHolder.mEmailTextView.setVisibility(View.VISIBLE);
            mViewHolder.mCallTextView.setVisibility(View.VISIBLE);
            if (Util.isNotEmpty(spListObj.getOwnerName())) {
                mViewHolder.mNameTextView.setText(spListObj.getOwnerName());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous owner's name.
                mViewHolder.mNameTextView.setText("");
            }
            if (Util.isNotEmpty(spListObj.getPropertyCount())) {

                mViewHolder.mEnquiresTextView.setText(spListObj.getPropertyCount()+" "+moduleName);
            }
            // Presence is tested on the raw owner picture, but the loaded URL comes from getImage,
            // which keeps only the file name of that path.
            if (Util.isNotEmpty(spListObj.getOwnerPicture())) {
                mViewHolder.mProfileImage.setImageUrl(spListObj.getImage(), mImageLoader);
            } else {
                // With no picture, the stub drawable replaces the holder's default image and an
                // empty URL is passed instead of an address.
                mViewHolder.mProfileImage.setDefaultImageResId(R.drawable.splist_stub);
                mViewHolder.mProfileImage.setImageUrl("", mImageLoader);
            }

            // A new listener is set on every bind so it captures this position's listing; keeping
            // an old one on a recycled row would dial the previous owner.
            mViewHolder.mCallTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prefixes the owner's mobile with the tel: scheme, e.g. 9876543210 becomes
                    // tel:9876543210, before handing it to Util.callDialer.
                    Util.callDialer(parent.getContext(), "tel:" + spListObj.getOwnerMobile());
                }
            });
            mViewHolder.mEmailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (position + 1 == spList.size()) {
            // Last row acts as the "show more" / agent search entry
            mViewHolder.mEmailTextView.setVisibility(View.GONE);
            // These views are hidden here and restored in the other branch, because any row view
            // may be reused at either kind of position.
            mViewHolder.mCallTextView.setVisibility(View.GONE);
            mViewHolder.mEnquiresTextView.setText("show more");
            mViewHolder.mProfileImage.setVisibility(View.GONE);
            mViewHolder.ageneSearchImageView.setVisibility(View.VISIBLE);
            mViewHolder.mEnquiresTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mViewHolder.mNameTextView.setText("Agent Search");
            mViewHolder.ageneSearchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the four text views and two images of one row; it is created once per inflated view
     * and kept as that view's tag.
     */
    private class MyViewHolder {
        TextView mCallTextView, mEmailTextView, mNameTextView, mEnquiresTextView;
        CircularImageView mProfileImage;
        ImageView ageneSearchImageView;

        public MyViewHolder(View item) {
            ageneSearchImageView = (ImageView) item.findViewById(R.id.iv_agent_search);
            mNameTextView = (TextView) item.findViewById(R.id.tv_name);
            // The name and count views use the Ubuntu regular face, while the call and email views
            // use the icomoon face.
            mNameTextView.setTypeface(mFUbantu_R);
            mEnquiresTextView = (TextView) item.findViewById(R.id.tv_enquires);
            mEnquiresTextView.setTypeface(mFUbantu_R);
            mCallTextView = (TextView) item.findViewById(R.id.tv_call);
            mCallTextView.setTypeface(mFontIconMoon);
            mEmailTextView = (TextView) item.findViewById(R.id.tv_email);
            mEmailTextView.setTypeface(mFontIconMoon);
            mProfileImage = (CircularImageView) item.findViewById(R.id.profile_image);
            // Default image for the profile view; rows without a picture replace it with the stub
            // in getView.
            mProfileImage.setDefaultImageResId(R.drawable.sponsoredl_icon);

        }

    }


}
