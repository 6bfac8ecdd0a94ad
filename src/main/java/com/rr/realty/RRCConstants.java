package com.rr.realty;

public class RRCConstants {

    public static final int _DEFAULT_PAGE_SIZE = 10;

    /** Key of the boolean extra telling EnquiryDetailActivity it was opened from a phone number. */
    public static final String _IS_COMMING_FROM_NUMBER_TAG = "isCommingFromNumberTag";
}
