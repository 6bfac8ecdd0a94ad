package com.rr.realty.enquiry;

/**
 * The price range chosen for the enquiry filter, as text.
 */
public class PriceRangeSeekBar {
    public static String maxPriceRangeText = "";
    public static String minPriceRangeText = "";
}
