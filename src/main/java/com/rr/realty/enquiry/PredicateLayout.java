/*
 * A LinearLayout that adds nothing beyond the constructor used when it is inflated from XML.
 */
package com.rr.realty.enquiry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PredicateLayout extends LinearLayout {

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
