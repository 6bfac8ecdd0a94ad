/*
 * Holds one sponsored owner entry: name, mobile, email, company, picture path, last-update text,
 * property count and a count figure. inflate fills it from an attribute map, and SPListAdapter
 * reads it for each row. getImage builds the displayed picture address from the stored path rather
 * than returning the path itself.
 */
package com.rr.realty.enquiry;

import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

public class SponsoredListing extends AbstractDataModel {
    private String maxLastUpd, ownerMobile, ownerPicture, companyName, ownerEmail;

    public Double getCount() {
        return Count;
    }

    public void setCount(Double count) {
        Count = count;
    }

    private Double Count;

    public String getMaxLastUpd() {
        return maxLastUpd;
    }

    public void setMaxLastUpd(String maxLastUpd) {
        this.maxLastUpd = maxLastUpd;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    private String ownerName;

    public int getPropertyCount() {
        return propertyCount;
    }

    public void setPropertyCount(int propertyCount) {
        this.propertyCount = propertyCount;
    }

    private int propertyCount;

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerPicture() {
        return ownerPicture;
    }

    /**
     * Keeps only the text after the last slash of the picture path and appends it to the string
     * returned by the System.getProperty lookup, e.g. "uploads/owners/p12.jpg" contributes
     * "p12.jpg". A null path returns an empty string.
     */
    public String getImage() {
        String thumbUrl = ownerPicture;
        StringBuilder url = new StringBuilder();
        if (thumbUrl != null) {
            // split drops trailing empty strings, so "a/b/" still yields "b".
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length - 1];
            url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);
        }
        return url.toString();
    }

    public void setOwnerPicture(String ownerPicture) {
        this.ownerPicture = ownerPicture;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }


    /**
     * Runs the parent's inflate first, then copies each key by name. String fields are cast
     * directly, so a non-string value throws ClassCastException, while a missing key just leaves
     * null.
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {
        super.inflate(attrMap);
        this.maxLastUpd = (String) attrMap.get("maxLastUpd");
        this.ownerName = (String) attrMap.get("ownerName");
        // propertyCount accepts an Integer or any value whose text parses as an int, e.g. "7"
        // gives 7. A missing key makes obj null so toString throws, and text like "7.0" makes
        // parseInt throw NumberFormatException.
        Object obj = attrMap.get("propertyCount");
        if (obj instanceof Integer) {
            this.propertyCount = (int) obj;
        } else {
            this.propertyCount = Integer.parseInt(obj.toString());
        }
        // count is stored as a Double: Integer 3 becomes 3.0, and other values are parsed from
        // their text, so "2.5" gives 2.5.
        obj = attrMap.get("count");
        if (obj instanceof Integer) {
            this.Count = ((Integer) obj).doubleValue();
        } else {
            this.Count = Double.parseDouble(obj.toString());
        }
        this.ownerMobile = (String) attrMap.get("ownerMobile");
        this.ownerPicture = (String) attrMap.get("ownerPicture");
        this.companyName = (String) attrMap.get("companyName");
        this.ownerEmail = (String) attrMap.get("ownerEmail");
    }

}
