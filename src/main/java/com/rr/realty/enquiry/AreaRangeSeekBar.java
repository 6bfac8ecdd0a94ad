package com.rr.realty.enquiry;

/**
 * The area range chosen for the enquiry filter, as text.
 */
public class AreaRangeSeekBar {
    public static String maxText = "";
    public static String minText = "";
}
