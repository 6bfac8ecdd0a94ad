/*
 * Holds one employee record as an ORMLite table row. It has a generated integer key and string
 * columns for identity, contact, role, image and team data. Rows are filled from a key/value map
 * through inflate, which mapDataForUI reuses after the base class has mapped the same map.
 * getImage does not return the stored image value as it is; it rebuilds it before returning it.
 */
package com.rr.realty.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

@DatabaseTable
public class Employee extends AbstractDataModel
{
    private static final long serialVersionUID = 1L;

    /**
     * ORMLite assigns this on insert, and inflate never reads it from the map, so an object filled
     * from a map keeps whatever id it already had.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String employeeID;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String emailID;
    @DatabaseField
    private String mobileNo;
    @DatabaseField
    private String organization;
    @DatabaseField
    private String designation;
    @DatabaseField
    private String image;
    @DatabaseField
    private String teams;
    @DatabaseField
    private String primaryTeam;
    @DatabaseField
    private String alternativeMobileNoNonConcat;

    public String getAlternativeMobileNoNonConcat()
    {
        return alternativeMobileNoNonConcat;
    }

    public void setAlternativeMobileNoNonConcat(String alternativeMobileNoNonConcat)
    {
        this.alternativeMobileNoNonConcat = alternativeMobileNoNonConcat;
    }

    public String getEmployeeID()
    {
        return employeeID;
    }

    public void setEmployeeID(String employeeID)
    {
        this.employeeID = employeeID;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getEmailID()
    {
        return emailID;
    }

    public void setEmailID(String emailID)
    {
        this.emailID = emailID;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public String getOrganization()
    {
        return organization;
    }

    public void setOrganization(String organization)
    {
        this.organization = organization;
    }

    public String getDesignation()
    {
        return designation;
    }

    public void setDesignation(String designation)
    {
        this.designation = designation;
    }

    /**
     * Builds the result from only the last path segment of the stored image value, placed after a
     * prefix read with System.getProperty. A null image gives an empty string rather than null, so
     * callers never get null back from this getter.
     */
    public String getImage()
    {
        String thumbUrl = image;
        StringBuilder url = new StringBuilder();
        if (thumbUrl != null)
        {
            String[] arr = thumbUrl.split("/");
            // For "uploads/staff/ab12.jpg" the split gives three parts and imgPath is "ab12.jpg".
            // String.split drops trailing empty parts, so "a/b/" gives ["a", "b"] and imgPath
            // becomes "b".
            String imgPath = arr[arr.length - 1];
            url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);
        }

        return url.toString();
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getTeams()
    {
        return teams;
    }

    public void setTeams(String teams)
    {
        this.teams = teams;
    }

    public String getPrimaryTeam()
    {
        return primaryTeam;
    }

    public void setPrimaryTeam(String primaryTeam)
    {
        this.primaryTeam = primaryTeam;
    }

    @Override
    public void inflate(Map<Object, Object> attrMap)
    {
        super.inflate(attrMap);
        this.employeeID = (String) attrMap.get("employeeID");
        firstName = (String) attrMap.get("firstName");
        lastName = (String) attrMap.get("lastName");
        emailID = (String) attrMap.get("emailID");
        mobileNo = (String) attrMap.get("mobileNo");
        organization = (String) attrMap.get("organization");
        designation = (String) attrMap.get("designation");
        teams = (String) attrMap.get("teams");
        primaryTeam = (String) attrMap.get("primaryTeam");
        image = (String) attrMap.get("image");
        this.alternativeMobileNoNonConcat = (String) attrMap.get("alternativeMobileNoNonConcat");

    }

    @Override
    public void mapDataForUI(Map<Object, Object> attrMap)
    {
        super.mapDataForUI(attrMap);
        inflate(attrMap);

    }

}
