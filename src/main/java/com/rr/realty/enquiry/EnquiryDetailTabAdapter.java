/*
 * An empty class with no fields or methods.
 */
package com.rr.realty.enquiry;

public class EnquiryDetailTabAdapter {
}
