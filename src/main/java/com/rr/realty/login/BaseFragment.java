/*
 * Base class for fragments. When the fragment is created, it loads six icon and text typefaces and
 * a Util helper for subclasses to use. It also offers a confirmation dialog whose Yes button
 * reopens MainActivity. Every concrete subclass must implement onBackPressed, and a subclass can
 * pass a BaseFragment to the object held in the protected backHandlerInterface field.
 */
package com.rr.realty.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rr.realty.MainActivity;
import com.rr.realty.Util;

public abstract class BaseFragment extends Fragment {

    /**
     * Public so subclasses and their views can apply them; they stay null until onCreate runs.
     */
    public Typeface mFontIconMoon, mFontAwsome, mFontIconMoonV3, mFontIconMoonV2, mFUbantu_R, mFUbantu_RI;
    public boolean mResumeAttachFlag = false;
    public boolean isMainDrawerLoaded = false;

    public Util mUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs only after the fragment is
        // attached.
        mFontIconMoon = Typeface.createFromAsset(getActivity().getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        mFontIconMoonV2 = Typeface.createFromAsset(getActivity().getAssets(), "icomoon _v2.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(getActivity().getAssets(), "icomoon_v3.ttf");
        mFUbantu_R = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(getActivity().getAssets(), "Ubuntu-RI.ttf");
        mUtils = new Util();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates; the Fragment default creates no view, so subclasses that show a layout
        // override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * message is a string resource id passed to setMessage(int), while title is plain text. The
     * dialog is cancelable, so the back key closes it like No.
     */
    public void showExitDialog(Context context, String title, int message) {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 2. Chain together various setter methods to set the dialog characteristics

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Yes opens MainActivity with extra "position" set to "2". CLEAR_TOP
                        // removes activities stacked above an existing MainActivity, and the
                        // current host activity is finished too.
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        i.putExtra("position", "2");
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();

                    }
                });

        // 3. Get the AlertDialog from create()
        AlertDialog alert = builder.create();
        alert.show();

    }

    protected BackHandlerInterface backHandlerInterface;

    /**
     * An implementer receives a BaseFragment through setSelectedFragment.
     */
    public interface BackHandlerInterface {
        public void setSelectedFragment(BaseFragment backHandlerFragment);
    }



    /**
     * Abstract, so every concrete fragment must supply its own back handling.
     */
    public abstract void onBackPressed();

}
