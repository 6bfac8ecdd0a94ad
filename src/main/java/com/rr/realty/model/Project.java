/*
 * Holds one real-estate project record in four forms: an ORMLite table row through its annotated
 * fields, a JSON string built by deflate, a map read back by inflate, and an Android Parcel
 * written by writeToParcel and read by the private constructor through CREATOR. Most String
 * getters return an empty string in place of null, and several build display text: the age of the
 * last update, a formatted possession date, a joined address, a bedroom plan and a size range.
 * Child configurations and attachments come from eager ORM foreign collections when the object was
 * loaded from the database, and otherwise from plain lists that the parcel carries. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and
 * getFormattedSizes overwrites the sizes field that deflate and the parcel then send.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Project extends AbstractDataModel implements Parcelable
{
    private static final long serialVersionUID = -6315098813424420312L;
    
    // ////////////////////////////////////Shared/////////////////////////////////////////
	// Common strings
	public static final String PRJ_ASSIGNMENT = "On Project Assignment";
	
	/**
	 * Android uses this creator to rebuild a Project from a Parcel. createFromParcel hands off to
	 * the private Parcel constructor, and newArray only allocates an empty array of the requested
	 * length.
	 */
	public static final Parcelable.Creator<Project> CREATOR = new Parcelable.Creator<Project>()
	{
		@Override
		public Project[] newArray(int size)
		{
			return new Project[size];
		}
		
		@Override
		public Project createFromParcel(Parcel in)
		{
			return new Project(in);
		}
		
	};
	
    // ////////////////////////////////////Shared/////////////////////////////////////////
    
    // ////////////////////Native Attributes ///////////////////////////////////////////////////     
    @DatabaseField(id=true)
    private String id;
    
    // ////////////Project attributes 
    @DatabaseField
    private String projectName;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String comments;
    @DatabaseField
    private String projectStatus;
    @DatabaseField
    private String projectType;
    @DatabaseField
    private String plan;
    @DatabaseField
    private String sizes;
    @DatabaseField
    private String costRange;
    @DatabaseField
    private String consolidatedAmenities;
    @DatabaseField
    private Double maintenanceCharge;
    @DatabaseField
    private Integer noOfFloor;
    /**
     * After a parcel round trip a null value comes back as the epoch-zero Date, which
     * getFormattedPosessionDate and deflate treat as absent.
     */
    @DatabaseField
    private Date posessionDate;
    @DatabaseField
    private String address1;
    @DatabaseField
    private String address2;
    @DatabaseField
    private String owners;
    @DatabaseField
    private String teams;
    @DatabaseField
    private String consolidatedPropertySubTypes;
    @DatabaseField
    private Double totalArea;
    @DatabaseField
    private Double totalPlotArea; 
    @DatabaseField
    private String prjAbrNta;
    @DatabaseField
    private String prjPlotAbrNta;
    @DatabaseField
    private String currentStage;
    
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String emailID;
    @DatabaseField
    private String mobileNo;
    @DatabaseField
    private String mobileNoCountryCode;
    @DatabaseField
    private String organization;
    //Address
    @DatabaseField
    private String area;
    @DatabaseField
    private String city;
    @DatabaseField
    private String state;
    @DatabaseField
    private String locality;
    // Image
    @DatabaseField
    private String mainImage;
    @DatabaseField
    private String projectID;
    @DatabaseField
    private String buildingName;
    @DatabaseField
    private String builder;
    @DatabaseField
    private String builderRowId;
    @DatabaseField
    private Double rate;
    
    @DatabaseField
    private Double projectLattitude;
    @DatabaseField
    private Double projectLongitude;
    
    /**
     * These two lists have no DatabaseField annotation, so the ORM does not store them. They are
     * what the parcel writes and what the child getters fall back to when the foreign collections
     * are null.
     */
    private List<Property> configurationList;
    private List<Attachment> attachmentList;
    
    @DatabaseField
	private String transactionType;
    
    @DatabaseField
	private String projectMode;
    
    @DatabaseField 
    private String pushToWebsite;
    
    @DatabaseField
    private String websites;
    
    @DatabaseField
    private String mainImageRowID;
    
    @DatabaseField
    private Double minAreaInSQFT;
    
    @DatabaseField
    private Double minArea;
    
    @DatabaseField
    private Double maxAreaInSQFT;
    
    @DatabaseField
    private Double maxArea;
    
    @DatabaseField
    private String saleStatus;
    
    public String getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}
	
    /**
     * Defaults to false. inflate replaces it only when the map has an isFudged entry, and the
     * parcel carries it as 1 or 0.
     */
    @DatabaseField
    private boolean isFudged = false;
    
	/**
	 * No-argument constructor, which ORMLite needs to create the objects for rows it reads.
	 */
	public Project()
    {
    }
    
    
	/**
	 * Sets only the primary key. Every other field starts null, so most String getters return
	 * empty strings until data is set or inflated.
	 */
	public Project(String id){
		this.id = id;
	}
    
    public String getGroupsrids() {
    	return groupsrids;
    }

	public void setGroupsrids(String groupsrids) {
		this.groupsrids = groupsrids;
	}



	public boolean isFudged() {
		return isFudged;
	}

	public void setIsFudged(boolean isFudged) {
		this.isFudged = isFudged;
	}

	@DatabaseField
    private String websiteDescription;

    @DatabaseField
    private String groupsrids;
    
    public String getMainImageRowID() {
		return mainImageRowID;
	}

	public void setMainImageRowID(String mainImageRowID) {
		this.mainImageRowID = mainImageRowID;
	}
	
	@DatabaseField
	private String builderMobileNo;
	
	
	public String getBuilderMobileNo() {
		return builderMobileNo;
	}

	public void setBuilderMobileNo(String builderMobileNo) {
		this.builderMobileNo = builderMobileNo;
	}
    
	public List<Property> getConfigurationList() {
		return configurationList;
	}

	public void setConfigurationList(List<Property> configurationList) {
		this.configurationList = configurationList;
	}

	/**
	 * ORMLite fills this on load because eager is true. It stays null on an instance built with
	 * new or from a parcel, which is why getProjectConfigurations falls back to configurationList.
	 */
	@ForeignCollectionField(eager=true)
    private ForeignCollection<Property> projectConfigurations;
	
    /**
     * When the foreign collection exists, it is copied into a new ArrayList so callers get a plain
     * list they can index. Otherwise the configurationList reference itself is returned, and it
     * may be null.
     */
    public List<Property> getProjectConfigurations()
    {
    	List<Property> propertyList;
    	 if(projectConfigurations != null)
         {
    		 propertyList = new ArrayList<Property>();
    		 for (Property property : projectConfigurations) {
    			 propertyList.add(property);
    		 }
         }
    	 else
    	 {
    		 propertyList = getConfigurationList();
    	 }
		return propertyList;
    }
    public void setProjectConfigurations(List<Property> projectConfigurations){};
	

    /**
     * Like most String getters here, null becomes an empty string through Util.ifNull, so callers
     * can concatenate without checks. The field itself keeps the null.
     */
    public String getProjectName()
    {
        return Util.ifNull(projectName, "");
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }
    
    
    public String getGroupName()
    {
        return Util.ifNull(groupName, "");
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
    
    public String getComments()
    {
        // Html.fromHtml parses the stored text as HTML and toString drops the markup, so tags are
        // removed and entities become plain characters. Null is turned into an empty string before
        // parsing.
        return Html.fromHtml(Util.ifNull(comments, "")).toString();
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /**
     * Same HTML-to-plain-text conversion as getComments, applied to the website description.
     */
    public String getWebsiteDescription() {
        return Html.fromHtml(Util.ifNull(websiteDescription, "")).toString();
    }

    public void setWebsiteDescription(String websiteDescription) {
    	 this.websiteDescription = websiteDescription;
    }
    
    public String getPushToWebsite() {
        return pushToWebsite;
    }

    public void setPushToWebsite(String pushToWebsite) {
        this.pushToWebsite = pushToWebsite;
    }

    /**
     * Returns the stored website list only while pushToWebsite equals Yes in any letter case.
     * Otherwise it returns an empty string even if websites is set. deflate sends the raw field
     * instead.
     */
    public String getWebsites()
    {
    	String webSite = "";
    	if(Util.isNotEmpty(websites) && "Yes".equalsIgnoreCase(getPushToWebsite())){
    		webSite = websites;
    	}
    	
        return webSite;
    }

    public void setWebsites(String websites)
    {
        this.websites = websites;
    }
    
    /**
     * This comparison is case sensitive, unlike the one in getWebsites. A stored value of yes
     * therefore makes getWebsites return the list while this method returns false.
     */
    public boolean isPushToWebsite(){
    	boolean _isPushToWebsite = false;
    	if(Util.isNotEmpty(pushToWebsite)){
    		_isPushToWebsite = pushToWebsite.equals("Yes");
    	}
    	return _isPushToWebsite;
    }

	public String getProjectStatus()
    {
        return Util.ifNull(projectStatus, "");
    }

    public void setProjectStatus(String projectStatus)
    {
        this.projectStatus = projectStatus;
    }
    
    
    public String getProjectType()
    {
        return Util.ifNull(projectType, "");
    }

    public void setProjectType(String projectType)
    {
        this.projectType = projectType;
    }
    
    
    public String getPlan()
    {
        return Util.ifNull(plan, "");
    }

    public void setPlan(String plan)
    {
        this.plan = plan;
    }
    
    public String getSizes()
    {
        return Util.ifNull(sizes, "");
    }

    public void setSizes(String sizes)
    {
        this.sizes = sizes;
    }
    
    public String getCostRange()
    {
        return Util.ifNull(costRange, "");
    }
    

    public void setCostRange(String costRange)
    {
        this.costRange = costRange;
    }
    
    /**
     * Returns the raw field, possibly null, unlike most neighbouring getters. getAmenitiesAsList
     * relies on that null to skip splitting.
     */
    public String getConsolidatedAmenities()
    {
        return consolidatedAmenities;
    }

    public void setConsolidatedAmenities(String consolidatedAmenities)
    {
        this.consolidatedAmenities = consolidatedAmenities;
    }
    
    
    public Double getMaintenanceCharge()
    {
        return maintenanceCharge;
    }
    

    public void setMaintenanceCharge(Double maintenanceCharge)
    {
        this.maintenanceCharge = maintenanceCharge;
    }
    
    
    public Integer getNoOfFloor()
    {
        return noOfFloor;
    }

    public void setNoOfFloor(Integer noOfFloor)
    {
        this.noOfFloor = noOfFloor;
    }
    
    
    public Date getPosessionDate()
    {
        return posessionDate;
    }

    public void setPosessionDate(Date posessionDate)
    {
        this.posessionDate = posessionDate;
    }
    
    
    public String getAddress1()
    {
        return Util.ifNull(address1, "");
    }

    public void setAddress1(String address1)
    {
        this.address1 = address1;
    }
    
    
    public String getAddress2()
    {
        return Util.ifNull(address2, "");
    }

    public void setAddress2(String address2)
    {
        this.address2 = address2;
    }
    
    
    public String getOwners()
    {
        return Util.ifNull(owners, "");
    }

    public void setOwners(String owners)
    {
        this.owners = owners;
    }
    

    
    public String getArea()
    {
        return Util.ifNull(area, "");
    }

    public void setArea(String area)
    {
        this.area = area;
    }
    
    
    public String getLocality()
    {
        return Util.ifNull(locality, "");
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }
    
    

    /**
     * Builds the image address. An empty or null mainImage gives an empty string, and a value
     * starting with file: is returned as is. Any other value keeps only the text after its last
     * slash and appends it to a prefix read through System.getProperty.
     */
    public String getMainImage()
    {
    	String thumbUrl = mainImage;
    	StringBuilder url = new StringBuilder();
    	if (Util.isNotEmpty(thumbUrl)) 
    	{
    		if(thumbUrl.startsWith("file:")){
    			url.append(thumbUrl);
    		}
    		else{
    			// split drops trailing empty strings. A value ending in a slash therefore yields
    			// the segment before that slash rather than an empty name.
    			String[] arr = thumbUrl.split("/");
    			String imgPath = arr[arr.length - 1];
    			url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);
    		}
			
		}
        return url.toString();
    }

	public void setMainImage(String mainImage)
    {
        this.mainImage = mainImage;
    }
	
	
	 public String getConsolidatedPropertySubTypes()
    {
        return Util.ifNull(consolidatedPropertySubTypes, "");
    }

    public void setConsolidatedPropertySubTypes(String consolidatedPropertySubTypes)
    {
        this.consolidatedPropertySubTypes = consolidatedPropertySubTypes;
    }

	public Double getTotalArea()
    {
         return totalArea;
    }

    public void setTotalArea(Double totalArea)
    {
        this.totalArea = totalArea;
    }
    
    public Double getTotalPlotArea()
    {
         return totalPlotArea;
    }

    public void setTotalPlotArea(Double totalPlotArea)
    {
        this.totalPlotArea = totalPlotArea;
    }
    
    
    public Double getMinArea()
    {
         return minArea;
    }

    public void setMinArea(Double minArea)
    {
        this.minArea = minArea;
    }

    public String getTeams()
    {
        return Util.ifNull(teams, "");
    }

    public void setTeams(String teams)
    {
        this.teams = teams;
    } 

	public String getPrjAbrNta()
    {
        return Util.ifNull(prjAbrNta, "");
    }

    public void setPrjAbrNta(String prjAbrNta)
    {
        this.prjAbrNta = prjAbrNta;
    } 
    
    public String getPrjPlotAbrNta()
    {
        return Util.ifNull(prjPlotAbrNta, "");
    }

    public void setPrjPlotAbrNta(String prjPlotAbrNta)
    {
        this.prjPlotAbrNta = prjPlotAbrNta;
    } 
    
    
    public Double getMinAreaInSQFT()
    {
         return minAreaInSQFT;
    }

    public void setMinAreaInSQFT(Double minAreaInSQFT)
    {
        this.minAreaInSQFT = minAreaInSQFT;
    }

    public String getProjectID()  
	{
		return projectID;
	}
	

	public void setProjectID(String projectID) 
	{
		this.projectID = projectID;
	}
	
	

	public String getBuildingName() 
	{
		return Util.ifNull(buildingName, "");
	}
	

	public void setBuildingName(String buildingName) 
	{
		this.buildingName = buildingName;
	}
	
	

	public String getBuilder()
	{
		return Util.ifNull(builder, "");
	}
	

	public void setBuilder(String builder) 
	{
		this.builder = builder;
	}
	
	public String getBuilderRowId() 
	{
		return Util.ifNull(builderRowId, "");
	}
	

	public void setBuilderRowId(String builderRowId) 
	{
		this.builderRowId = builderRowId;
	}
	
	public Double getRate() 
	{
		return rate;
	}
	

	public void setRate(Double rate) 
	{
		this.rate = rate;
	}
	
	public String getCurrentStage() 
	{
		return Util.ifNull(currentStage, "");
	}
	

	public void setCurrentStage(String currentStage) 
	{
		this.currentStage = currentStage;
	}

	
	public String getFirstName() 
    {
        return Util.ifNull(firstName, "");
    }

    public void setFirstName(String firstName) 
    {
        this.firstName = firstName;
    }
    
    public String getLastName() {
        return Util.ifNull(lastName, "");
    }

    public void setLastName(String lastName) 
    {
        this.lastName = lastName;
    }
    
    public String getEmailID() 
    {
        return Util.ifNull(emailID, "");
    }

    public void setEmailID(String emailID)
    {
        this.emailID = emailID;
    }
    
    public String getMobileNoCountryCode()
    {
        return Util.ifNull(mobileNoCountryCode, "");
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode)
    {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }
    
    public String getMobileNo()
    {
        return Util.ifNull(mobileNo, "");
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }
    
    public String getOrganization() 
    {
        return Util.ifNull(organization, "");
    }

    public void setOrganization(String organization)
    {
        this.organization = organization;
    }
    
    public Double getProjectLattitude() {
		return projectLattitude;
	}

	public void setProjectLattitude(Double projectLattitude) {
		this.projectLattitude = projectLattitude;
	}

	public Double getProjectLongitude() {
		return projectLongitude;
	}

	public void setProjectLongitude(Double projectLongitude) {
		this.projectLongitude = projectLongitude;
	}
	
    /**
     * Splits the raw amenity text on commas, skips empty entries and removes every # from the
     * rest. For #Gym#,,#Pool# the result is Gym and Pool. Spaces around entries are kept, and a
     * null field gives an empty list.
     */
    public List<String> getAmenitiesAsList() {
		List<String> amenities = new ArrayList<String>();
		String amString = getConsolidatedAmenities();

		if(amString != null)
		{
			String[] arr = amString.split(",");
			for (String item : arr) {
				if(Util.isNotEmpty(item))
				{
					item = item.replace("#", "");
					amenities.add(item);
				}
			}
		}
		
		return amenities;
		
	}
	
    /**
     * Splits on commas and keeps each non-empty entry unchanged, with no # removal. The getter
     * substitutes an empty string for null, so an unset field ends up as an empty list.
     */
    public List<String> getPropertySubTypesAsList() {
		List<String> subTypes = new ArrayList<String>();
		String subTypeString = getConsolidatedPropertySubTypes();

		if(subTypeString != null)
		{
			String[] arr = subTypeString.split(",");
			for (String item : arr) {
				if(Util.isNotEmpty(item))
				{
					subTypes.add(item);
				}
			}
		}
		
		return subTypes;
		
	}
    
    
    /**
     * Turns the time since getLastUpd into a short relative label with ago appended, using the
     * largest unit that fits. Under 60 seconds gives 1 min, then come minutes under an hour, hours
     * under a day, days under a week, weeks under 30 days, months under 365 days, and years
     * beyond. A null last-update date gives an empty string with no suffix.
     */
    public String getFormattedRegistrationDate()
	{
		String dateStr = "";
		if(Util.isNotEmpty(getLastUpd()))
		{
			
			Date dt = getLastUpd();
			Date currDate = new Date();
			
			// A last-update time in the future makes this difference negative. That falls under
			// the 60-second test and yields 1 min ago.
			long dateDiff = currDate.getTime() - dt.getTime();

			if(TimeUnit.MILLISECONDS.toSeconds( dateDiff ) < 60)
			{
				dateStr = "1" + " " + "min";
			}
			else 
			{
				long minutes = TimeUnit.MILLISECONDS.toMinutes( dateDiff );
				if(minutes < 60)
				{
					if(minutes == 1)
					{
						dateStr = minutes + " " + "min";
					}
					else
					{
						dateStr = minutes + " " + "min";	
					}
					
				}
				else
				{
					long hours = TimeUnit.MILLISECONDS.toHours( dateDiff );
					if(hours < 24)
					{
						if(hours == 1)
						{
							dateStr = hours + " " + "hr";
						}
						else
						{
							dateStr = hours + " " + "hr";		
						}
						
					}
					else 
					{
						long days = TimeUnit.MILLISECONDS.toDays( dateDiff );
						if(days < 7)
						{
							if(days == 1){
								dateStr = days + " " + "d";							
							}
							else{
								dateStr = days + " " + "d";
							}
						}
						else
						{
							if(days < 30)
							{
								// Weeks round up: 10 days gives ceil(10/7.0) = 2, so 2 wk.
								int weeks = (int)Math.ceil(days/7.0);
								dateStr = weeks + " " + "wk";							
							}
							else if(days < 365)
							{
								// days - 30 > 29 means 60 days or more, and those round up, so 61
								// days gives ceil(2.03) = 3 m. Days 30 to 59 round down instead,
								// so 45 days gives floor(1.5) = 1 m.
								if(days - 30 > 29)
								{
									int months = (int)Math.ceil(days/30.0);
									dateStr = months + " " + "m";
								}
								else
								{
									int months = (int)Math.floor(days/30.0);
									dateStr = months + " " + "m";
								}
							}
							else
							{
								// Years round up, so 400 days gives ceil(1.096) = 2 yr.
								int years = (int)Math.ceil(days/365.0);
								dateStr = years + " " + "yr";	
							}
							
						}
					}
				}					
			}
		}

		// This compares references. It matches only when dateStr still holds the initial empty
		// literal, because every branch assigns a newly concatenated string.
		if(dateStr != "")
		{
			dateStr = dateStr + " " + "ago";
		}
		return dateStr;
	}
    
    /**
     * Formats with the pattern dd-MMM-yyyy in the default locale. A null date, or one at epoch
     * zero (which the parcel constructor produces for a missing date), gives an empty string.
     */
    public String getFormattedPosessionDate()
	{
		String dateStr = "";
		if(Util.isNotEmpty(getPosessionDate()) && getPosessionDate().getTime() != 0)
		{
			final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			dateStr = formatter.format(getPosessionDate());
		}

		return dateStr;
	}  
    
    
    /**
     * Appends locality, area, city and state, each non-empty part followed by a comma and a space,
     * then passes the text through Util.trim with a comma. For locality X, no area, city Y and
     * state Z, the text before trimming is X, Y, Z with a trailing separator.
     */
    public String getFullAddress()
	{
		String landmark,locality,area,city,state;
		StringBuilder addr = new StringBuilder();
		// The locality field is copied into both landmark and locality. Only landmark is appended,
		// so the locality text appears once.
		if(Util.isEmpty(this.locality))
			landmark = "";
		else
			landmark = Util.ifNull(this.locality, "");
		
		if(Util.isEmpty(this.locality))
			locality = "";
		else
			locality = Util.ifNull(this.locality, "");
		
		if(Util.isEmpty(this.area))
			area = "";
		else
			area = Util.ifNull(this.area, "");
		
		if(Util.isEmpty(this.city))
			city = "";
		else
			city = Util.ifNull(this.city, "");
		
		if(Util.isEmpty(this.state))
			state = "";
		else
			state = Util.ifNull(this.state, "");
		
		if(Util.isNotEmpty(landmark))
		{
			addr.append(landmark).append(", ");
		}
		if(Util.isNotEmpty(area))
		{
			addr.append(area).append(", ");
		}
		if(Util.isNotEmpty(city))
		{
			addr.append(city).append(", ");
		}
		if(Util.isNotEmpty(state))
		{
			addr.append(state).append(", ");
		}
		return Util.trim(addr.toString(), ",");
	}
    
    /**
     * Joins the two name getters with one space. Each getter returns an empty string for null, so
     * a missing last name leaves a trailing space and a missing first name leaves a leading one.
     */
    public String getFormattedName(){
    	return getFirstName()+ " " + getLastName();
    	
    }
    
    /**
     * intValue truncates toward zero, so a rate of 4599.9 shows as 4599. A null rate gives an
     * empty string.
     */
    public String getFormattedRate()
    {
    	String result = "";
        if(Util.isNotEmpty(getRate()))
        {
            result = "" + getRate().intValue();
        }
        return result;
    }
	
	/**
	 * Despite returning nothing, this recomputes the sizes field from the configurations. It
	 * tracks the largest and smallest non-zero native total area and stores them as max - min,
	 * each followed by a unit abbreviation. A null or empty configuration list, or one whose areas
	 * are all null or zero, sets sizes to an empty string.
	 */
	public void getFormattedSizes()
    {
		List<Property> configurations = getProjectConfigurations();
		
		StringBuilder sizes = new StringBuilder();
		double maxNativeTotalArea = 0.0,minNativeTotalArea = 0.0;
		if (Util.isNotEmpty(configurations)) {
			for (Property configuration : configurations) {
				Double nativeTotalArea = Util.ifNull(configuration.getNativeTotalArea(), 0.0);
				if(nativeTotalArea != 0.0){
					if(nativeTotalArea > maxNativeTotalArea){
						maxNativeTotalArea = nativeTotalArea;
					}
					// Zero doubles as "not yet set" for the minimum, so the first non-zero area
					// becomes the minimum even though it is larger than 0.0. Null areas are turned
					// into 0.0 and skipped.
					if(nativeTotalArea< minNativeTotalArea || minNativeTotalArea == 0.0){
						minNativeTotalArea = nativeTotalArea;
					}
					
					String maxArea = "";
					// A whole number is cast to long so it prints without a decimal part: 650.0
					// becomes 650, while 1200.5 stays 1200.5.
					if((maxNativeTotalArea - Math.floor(maxNativeTotalArea)) != 0.0){
						maxArea = Util.concatenate(maxNativeTotalArea, " ", Util.blankIfNull(configuration.getAbrNta()));
					}else{
						maxArea = Util.concatenate((long) maxNativeTotalArea, " ", Util.blankIfNull(configuration.getAbrNta()));				
					}
					
					String minArea = "";
					if((minNativeTotalArea - Math.floor(minNativeTotalArea)) != 0.0){
						minArea = Util.concatenate(minNativeTotalArea, " ", Util.blankIfNull(configuration.getAbrNta()));
					}else{
						minArea = Util.concatenate((long) minNativeTotalArea, " ", Util.blankIfNull(configuration.getAbrNta()));				
					}
					
					// Keep only the range built from the running max and min
					sizes.setLength(0);
					// Each iteration rebuilds the text, so the unit comes from the last
					// configuration with a non-zero area. For areas 650 and 1200.5 in sqft the
					// final text is 1200.5 sqft - 650 sqft. With only one such configuration both
					// ends repeat, as 650 sqft - 650 sqft.
					if(Util.isNotEmpty(maxArea)){
						sizes.append(maxArea);
					}
					if(Util.isNotEmpty(sizes.toString()) && Util.isNotEmpty(minArea)){
						sizes.append(" - ");
					}
					if(Util.isNotEmpty(minArea)){
						sizes.append(minArea);
					}
				}
			}
		}		
		
		// Writes the result into the sizes field, which getSizes, deflate and the parcel then use.
		// Call this before sending if the range should reflect the current configurations.
		setSizes(sizes.toString());
    }

	
	/**
	 * Normalizes a bedroom plan. An empty plan gives an empty string, a single value of 0 BHK
	 * becomes 1 RK, and any other single value is returned unchanged.
	 */
	public String getFormattedPlan(){
		String result;
		if(Util.isEmpty(this.plan)){
				result = "";
		}
		else{
			
				StringBuilder finalFormatedPlan = new StringBuilder();
				if(plan.contains(",")){
					String temp;
					// For a comma list, each entry containing BHK is parsed as the number left
					// after removing BHK. Entries without BHK keep the array default of 0.0.
					// Double.parseDouble throws NumberFormatException, which is not caught here,
					// when that remaining text is not a number.
					String[] bedrooms = plan.split(",");
					double doubleValueBedroom[] = new double[bedrooms.length];
		
					for(int i=0;i<bedrooms.length;i++){
						String singleValue = bedrooms[i];
						if(singleValue.contains("BHK")){
							doubleValueBedroom[i] = Double.parseDouble(singleValue.replace("BHK", "").trim());
						}
					}
					// Sorting puts zero entries first, so every 1 RK label leads the output and
					// the numbers follow in ascending order.
					Arrays.sort(doubleValueBedroom);
		
					// For 3 BHK,2 BHK,1.5 BHK the sorted values 1.5, 2.0 and 3.0 produce 1.5, 2, 3
					// BHK: .0 is stripped and BHK is added once, after the last value. If every
					// value is zero, each prints 1 RK and BHK never appears.
					for(int i=0;i<doubleValueBedroom.length;i++){
						Double singleBedroomValue = doubleValueBedroom[i];
						if(!singleBedroomValue.equals(0) && !singleBedroomValue.equals(0.0)){
							temp = singleBedroomValue.toString().trim();
							if(temp.contains(".0")){
								temp = temp.replace(".0", "").trim();
							}		
							finalFormatedPlan.append(temp);
							if(i==doubleValueBedroom.length-1){
								finalFormatedPlan.append(" BHK");
							}
						}
						else{
							finalFormatedPlan.append("1 RK");
						}
						if(i<doubleValueBedroom.length-1)
							finalFormatedPlan.append(", ");
					}
					result = finalFormatedPlan.toString();
				}
				else{
					if(plan.replace("BHK", "").trim().equals("0") && plan.contains("BHK")){
						finalFormatedPlan.append("1 RK");
					}else{
						finalFormatedPlan.append(plan);
					}
					result = finalFormatedPlan.toString();
				}
		}//end of else
		return result;
	}
	
	/**
	 * Serializes the project to a JSON object through Jackson using a HashMap, so key order in the
	 * output is not fixed. maintenanceCharge, totalArea, totalPlotArea and rate are sent as
	 * strings, with 0.0 for null. Coordinates and the area bounds go as numbers or null. On
	 * JsonProcessingException the stack trace is printed and null is returned.
	 */
	@Override
	public String deflate()
    {
        ObjectMapper mapper = new ObjectMapper();
        String json = null;
        try
        {
            Map<Object, Object> attrMap = new HashMap<Object, Object>();
            // rowID is left out entirely for an unsaved project rather than sent as null.
            if(id != null)
            	attrMap.put("rowID", id);
            attrMap.put("projectName", projectName);
            attrMap.put("groupName", groupName);
            attrMap.put("comments", comments);
            attrMap.put("projectStatus", projectStatus);
            attrMap.put("projectType", projectType);
            attrMap.put("plan", plan);
            attrMap.put("sizes", sizes);
            attrMap.put("costRange", costRange);
            // Outgoing keys do not all match the keys inflate reads. This key is amenities, while
            // inflate reads consolidatedAmenities. The project-prefixed contact and address keys
            // below correspond to emailID, mobileNo, area, city, state and locality there.
            attrMap.put("amenities", consolidatedAmenities);

            attrMap.put("maintenanceCharge", Double.toString(Util.ifNull(maintenanceCharge, 0.0)));
            
            try
            {
	            // The floor count is added only when present, so an unset count is omitted rather
	            // than sent as null. Any exception in this block is printed and serialization
	            // continues with the remaining fields.
	            if(Util.isNotEmpty(noOfFloor))
	            {
	            	attrMap.put("noOfFloor", Integer.toString(noOfFloor));
	            }
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }

            attrMap.put("transactionType", transactionType);
            
            // getFormattedPosessionDate serves as the presence test, so a null or epoch-zero date
            // sends null. Otherwise the date goes out as dd-MM-yyyy, which differs from both the
            // display pattern and the pattern inflate parses.
            if(Util.isNotEmpty(getFormattedPosessionDate())){
            	final SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = outputFormat.format(posessionDate);
            	attrMap.put("posessionDate", strDate);
            }else{
            	attrMap.put("posessionDate", null);
            }
            
            attrMap.put("address1", address1);
            attrMap.put("address2", address2);
            attrMap.put("owners", owners);
            attrMap.put("teams", teams);
            attrMap.put("consolidatedPropertySubTypes", consolidatedPropertySubTypes);
            attrMap.put("totalArea", Double.toString(Util.ifNull(totalArea, 0.0)));
            attrMap.put("totalPlotArea", Double.toString(Util.ifNull(totalPlotArea, 0.0)));
            attrMap.put("prjAbrNta", prjAbrNta);
            attrMap.put("prjPlotAbrNta", prjPlotAbrNta);
            attrMap.put("currentStage", currentStage);
            attrMap.put("firstName",firstName);
            attrMap.put("lastName",lastName);
            attrMap.put("projectEmailID",emailID);
            attrMap.put("projectMobileNoNonConcat",mobileNo);
            attrMap.put("projectMobileNoCountryCode",mobileNoCountryCode);
            attrMap.put("organization",organization);
            attrMap.put("projectArea",area);
            attrMap.put("projectCity",city);
            attrMap.put("projectState",state);
            attrMap.put("projectLocality",locality);
            attrMap.put("projectID",projectID);
            attrMap.put("buildingName",buildingName);
            attrMap.put("builderRowId",builderRowId);
            attrMap.put("rate", Double.toString(Util.ifNull(rate, 0.0)));
            attrMap.put("projectLattitude", projectLattitude);
            attrMap.put("projectLongitude", projectLongitude);
            // These lists hold only child row IDs. Each may be null when neither the foreign
            // collection nor the plain list is set.
            attrMap.put("projectConfigurations", getPropertyConfigurationIds());
            attrMap.put("attachments", getAttachmentIds());
            attrMap.put("mainImageRowID", mainImageRowID);
            attrMap.put("pushToWebsite", pushToWebsite);
            attrMap.put("websites", websites);
            attrMap.put("minAreaInSQFT", minAreaInSQFT);
            attrMap.put("minArea", minArea);
            attrMap.put("maxAreaInSQFT", maxAreaInSQFT);
            attrMap.put("maxArea", maxArea);
            attrMap.put("saleStatus", saleStatus);
            attrMap.put("websiteDescription", websiteDescription);
            attrMap.put("groupsrids", groupsrids);
            attrMap.put("builderMobileNo", builderMobileNo);
            // Jackson writes null map values as JSON null, so unset fields appear as explicit
            // nulls rather than being omitted.
            json =  mapper.writeValueAsString(attrMap);
        }
        catch (JsonProcessingException e)
        {
            e.printStackTrace();
        }

        return json;
    }
	
	/**
	 * Calls the base inflate first, then copies each map entry with a direct cast. A value of an
	 * unexpected type throws ClassCastException, and a missing key sets the field to null.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap)
    {
		super.inflate(attrMap);
    	projectName = (String) attrMap.get("projectName");

    	id = (String) attrMap.get("rowID");

		groupName = (String) attrMap.get("groupName");

        comments = (String) attrMap.get("comments");

        projectStatus = (String) attrMap.get("projectStatus");

        projectType = (String) attrMap.get("projectType");
        
        plan = (String) attrMap.get("plan");
        
        sizes = (String) attrMap.get("sizes");
        
        costRange = (String) attrMap.get("costRange");
        
        consolidatedAmenities = (String) attrMap.get("consolidatedAmenities");
        
        transactionType = (String) attrMap.get("transactionType");
        
        // Jackson yields Integer for small whole numbers and Double for decimals, so each double
        // field accepts both; an Integer 1500 becomes 1500.0. Any other type, such as Long, still
        // fails the Double cast.
        Object maintenanceChargeValue = attrMap.get("maintenanceCharge");
        if (maintenanceChargeValue instanceof Integer) {
            maintenanceCharge = new Double(((Integer) maintenanceChargeValue).doubleValue());
        } else {
            maintenanceCharge = (Double) maintenanceChargeValue;
        }       
        
        // Cast straight to Integer with no Double branch, so a decimal value in the map fails
        // here.
        noOfFloor = (Integer) attrMap.get("noOfFloor");
        
        // A String date is parsed with the pattern yyyy-MM-dd HH:mm:ss.S. On ParseException the
        // stack trace is printed and posessionDate keeps its earlier value. Any non-String value
        // must already be a Date or null.
        Object posessionDateValue = attrMap.get("posessionDate");
        if (posessionDateValue instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
             try
	        {
	        	posessionDate = formatter.parse((String) posessionDateValue);

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
        } else 
        {
        	posessionDate = (Date) posessionDateValue;
        }
        
        address1 =  (String) attrMap.get("address1");

        address2 =  (String) attrMap.get("address2");

        owners =  (String) attrMap.get("owners");

        teams =  (String) attrMap.get("teams");
        
        consolidatedPropertySubTypes =  (String) attrMap.get("consolidatedPropertySubTypes");
        
        Object totalAreaValue = attrMap.get("totalArea");
        if (totalAreaValue instanceof Integer) 
        {
        	totalArea = new Double(((Integer) totalAreaValue).doubleValue());
        } 
        else 
        {
        	totalArea = (Double) totalAreaValue;
        }       
        
        Object totalPlotAreaValue = attrMap.get("totalPlotArea");
        if (totalPlotAreaValue instanceof Integer) 
        {
        	totalPlotArea = new Double(((Integer) totalPlotAreaValue).doubleValue());
        } 
        else 
        {
        	totalPlotArea = (Double) totalPlotAreaValue;
        }

        prjAbrNta = (String) attrMap.get("prjAbrNta");
        
        prjPlotAbrNta = (String) attrMap.get("prjPlotAbrNta");

        currentStage = (String) attrMap.get("currentStage");

        firstName =  (String) attrMap.get("firstName");

        lastName =  (String) attrMap.get("lastName");

        emailID =  (String) attrMap.get("emailID");

        mobileNo =  (String) attrMap.get("mobileNo");

        mobileNoCountryCode =  (String) attrMap.get("mobileNoCountryCode");

        organization =  (String) attrMap.get("organization");

        area =  (String) attrMap.get("area");

        locality =  (String) attrMap.get("locality");

        city =  (String) attrMap.get("city");

        state =  (String) attrMap.get("state");

        mainImage =  (String) attrMap.get("mainImage");
 
        projectID =  (String) attrMap.get("projectID");
 
        buildingName =  (String) attrMap.get("buildingName");
 
        builder =  (String) attrMap.get("builder");

        builderRowId =  (String) attrMap.get("builderRowId");
        
        builderMobileNo =  (String) attrMap.get("builderMobileNo");

        Object rateValue = attrMap.get("rate");
        if (rateValue instanceof Integer) 
        {
        	rate = new Double(((Integer) rateValue).doubleValue());
        } 
        else 
        {
        	rate = (Double) rateValue;
        }  

        Object projectLattitudeValue = attrMap.get("projectLattitude");
        if (projectLattitudeValue instanceof Integer) 
        {
            projectLattitude = new Double(((Integer) projectLattitudeValue).doubleValue());
        } 
        else 
        {
            projectLattitude = (Double) projectLattitudeValue;
        }  
        
        Object projectLongitudeValue = attrMap.get("projectLongitude");
        if (projectLongitudeValue instanceof Integer) 
        {
            projectLongitude = new Double(((Integer) projectLongitudeValue).doubleValue());
        } 
        else 
        {
            projectLongitude = (Double) projectLongitudeValue;
        }     
        
        // rowID is the inherited row key. Both it and id take the same rowID map entry, so the two
        // stay equal after inflating.
        rowID = (String) attrMap.get("rowID");
        
        id = (String) attrMap.get("rowID");
        
        pushToWebsite = (String) attrMap.get("pushToWebsite"); 
        
        websites = (String) attrMap.get("websites");
        
        mainImageRowID = (String) attrMap.get("mainImageRowID");
        
        Object minAreaInSQFTValue = attrMap.get("minAreaInSQFT");
        if (minAreaInSQFTValue instanceof Integer) 
        {
        	minAreaInSQFT = new Double(((Integer) minAreaInSQFTValue).doubleValue());
        } 
        else 
        {
        	minAreaInSQFT = (Double) minAreaInSQFTValue;
        }
        
        Object minAreaValue = attrMap.get("minArea");
        if (minAreaValue instanceof Integer) 
        {
        	minArea = new Double(((Integer) minAreaValue).doubleValue());
        } 
        else 
        {
        	minArea = (Double) minAreaValue;
        }
        
        Object maxAreaInSQFTValue = attrMap.get("maxAreaInSQFT");
        if (maxAreaInSQFTValue instanceof Integer) 
        {
        	maxAreaInSQFT = new Double(((Integer) maxAreaInSQFTValue).doubleValue());
        } 
        else 
        {
        	maxAreaInSQFT = (Double) maxAreaInSQFTValue;
        }
        
        Object maxAreaValue = attrMap.get("maxArea");
        if (maxAreaValue instanceof Integer) 
        {
        	maxArea = new Double(((Integer) maxAreaValue).doubleValue());
        } 
        else 
        {
        	maxArea = (Double) maxAreaValue;
        }
        
        saleStatus = (String) attrMap.get("saleStatus");
        // isFudged is overwritten only when the key is present. An absent entry keeps the current
        // value, which is false on a new instance.
        if(attrMap.get("isFudged") != null){
        	isFudged = (Boolean) attrMap.get("isFudged");
        }
        
        websiteDescription = (String) attrMap.get("websiteDescription");
        groupsrids = (String) attrMap.get("groupsrids");
    }

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side without the other shifts every later read. The writer replaces null with
     * empty strings, zeros and epoch zero, so a missing rate comes back as 0.0 and a missing
     * possession date as the epoch-zero Date.
     */
    private Project(Parcel in)
    {
    	   id = in.readString();
    	   projectName = in.readString();
           groupName = in.readString();
           comments = in.readString();
           projectStatus = in.readString();
           projectType = in.readString();
           plan = in.readString();
           sizes = in.readString();
           costRange = in.readString();
           consolidatedAmenities = in.readString();
           maintenanceCharge = in.readDouble();
           noOfFloor = in.readInt();
           posessionDate = new Date(in.readLong());
           address1 = in.readString();
           address2 = in.readString();
           owners = in.readString();
           teams = in.readString();
           consolidatedPropertySubTypes = in.readString();
           totalArea = in.readDouble();
           totalPlotArea = in.readDouble();
           prjAbrNta = in.readString();
           prjPlotAbrNta = in.readString();
           currentStage = in.readString();
           firstName = in.readString();
           lastName = in.readString();
           emailID = in.readString();
           mobileNo = in.readString();
           mobileNoCountryCode = in.readString();
           organization = in.readString();
           area = in.readString();
           city = in.readString();
           state = in.readString();
           locality = in.readString();
           mainImage = in.readString();
           projectID = in.readString();
           buildingName = in.readString();
           builder = in.readString();
           builderRowId = in.readString();
           rate = in.readDouble();
           rowID = in.readString();
           projectLattitude = in.readDouble();
           projectLongitude = in.readDouble();
           // created and lastUpd are inherited fields carried as epoch milliseconds. A null value
           // returns as the epoch-zero Date.
           created = new Date(in.readLong());
           // readArrayList returns null when the writer wrote a null list, so configurationList
           // and attachmentList may still be null after unparceling.
           configurationList =  in.readArrayList(Property.class.getClassLoader());
           attachmentList = in.readArrayList(Attachment.class.getClassLoader());
           transactionType = in.readString();
           projectMode = in.readString();
           lastUpd = new Date(in.readLong());
           pushToWebsite = in.readString();
           websites = in.readString();
           mainImageRowID = in.readString();
           minAreaInSQFT = in.readDouble();
           minArea = in.readDouble();
           maxAreaInSQFT = in.readDouble();
           maxArea = in.readDouble();
           saleStatus = in.readString();
           // isFudged travels as an int, 1 for true and 0 for false.
           isFudged = in.readInt() == 1;
           websiteDescription = in.readString();
           groupsrids = in.readString();
           builderMobileNo = in.readString();
    }
    
    

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id is written as is, so a null key survives the round trip as null. The other strings go
		// through blankIfNull and come back empty.
		dest.writeString(id);
		dest.writeString(Util.blankIfNull(projectName));
        dest.writeString(Util.blankIfNull(groupName));
        dest.writeString(Util.blankIfNull(comments));
        dest.writeString(Util.blankIfNull(projectStatus));
        dest.writeString(Util.blankIfNull(projectType));
        dest.writeString(Util.blankIfNull(plan));
        dest.writeString(Util.blankIfNull(sizes));
        dest.writeString(Util.blankIfNull(costRange));
        dest.writeString(Util.blankIfNull(consolidatedAmenities));
        dest.writeDouble(Util.zeroIfNull(maintenanceCharge));
        dest.writeInt(Util.zeroIfNull(noOfFloor));
        // Dates go as epoch milliseconds, with 0 standing for null.
        dest.writeLong(Util.isNotEmpty(posessionDate) ? posessionDate.getTime() : 0);
        dest.writeString(Util.blankIfNull(address1));
        dest.writeString(Util.blankIfNull(address2));
        dest.writeString(Util.blankIfNull(owners));
        dest.writeString(Util.blankIfNull(teams));
        dest.writeString(Util.blankIfNull(consolidatedPropertySubTypes));
        dest.writeDouble(Util.zeroIfNull(totalArea));
        dest.writeDouble(Util.zeroIfNull(totalPlotArea));
        dest.writeString(Util.blankIfNull(prjAbrNta));
        dest.writeString(Util.blankIfNull(prjPlotAbrNta));
        dest.writeString(Util.blankIfNull(currentStage));
        dest.writeString(Util.blankIfNull(firstName));
        dest.writeString(Util.blankIfNull(lastName));
        dest.writeString(Util.blankIfNull(emailID));
        dest.writeString(Util.blankIfNull(mobileNo));
        dest.writeString(Util.blankIfNull(mobileNoCountryCode));
        dest.writeString(Util.blankIfNull(organization));
        dest.writeString(Util.blankIfNull(area));
        dest.writeString(Util.blankIfNull(city));
        dest.writeString(Util.blankIfNull(state));
        dest.writeString(Util.blankIfNull(locality));
        dest.writeString(Util.blankIfNull(mainImage));
        dest.writeString(Util.blankIfNull(projectID));
        dest.writeString(Util.blankIfNull(buildingName));
        dest.writeString(Util.blankIfNull(builder));
        dest.writeString(Util.blankIfNull(builderRowId));
        dest.writeDouble(Util.zeroIfNull(rate));
        dest.writeString(Util.blankIfNull(rowID));
        dest.writeDouble(Util.zeroIfNull(projectLattitude));
        dest.writeDouble(Util.zeroIfNull(projectLongitude));
        dest.writeLong(Util.isNotEmpty(created) ? created.getTime() : 0);
        // Writes the plain list fields, not the ORM foreign collections. Children known only
        // through the eager collections are therefore not carried into the parcel.
        dest.writeList(configurationList);
        dest.writeList(attachmentList);
        dest.writeString(Util.blankIfNull(transactionType));
        dest.writeString(Util.blankIfNull(projectMode));
        dest.writeLong(Util.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
        dest.writeString(Util.blankIfNull(pushToWebsite));
        dest.writeString(Util.blankIfNull(websites));
        dest.writeString(Util.blankIfNull(mainImageRowID));
        dest.writeDouble(Util.zeroIfNull(minAreaInSQFT));
        dest.writeDouble(Util.zeroIfNull(minArea));
        dest.writeDouble(Util.zeroIfNull(maxAreaInSQFT));
        dest.writeDouble(Util.zeroIfNull(maxArea));
        dest.writeString(Util.blankIfNull(saleStatus));
        dest.writeInt(isFudged ? 1 : 0);
        dest.writeString(Util.blankIfNull(websiteDescription));
        dest.writeString(Util.blankIfNull(groupsrids));
        dest.writeString(Util.blankIfNull(builderMobileNo));
        
	}
	
	/**
	 * Eager foreign collection of attachments, filled only when the project is loaded through
	 * ORMLite.
	 */
	@ForeignCollectionField(eager=true)
    private ForeignCollection<Attachment> attachments;
	
    /**
     * Same preference as getProjectConfigurations: a fresh copy of the foreign collection when
     * loaded from the database, otherwise the attachmentList reference, which may be null.
     */
    public List<Attachment> getAttachments()
    {
    	List<Attachment> attachmentList;
    	 if(attachments != null)
         {
    		 attachmentList = new ArrayList<Attachment>();
    		 for (Attachment attachment : attachments) {
    			 attachmentList.add(attachment);
    		 }
         }
    	 else
    	 {
    		 attachmentList = getAttachmentList();
    	 }
		return attachmentList;
    }
    
    public void setAttachments(List<Attachment> attachments){};
		
	
	/**
	 * Collects each attachment's row ID in list order. It returns null, not an empty list, when
	 * getAttachments returns null, and an empty list when there are no attachments.
	 */
	public List<String> getAttachmentIds()
    {
    	List<Attachment> lstAttachment = getAttachments();
    	List<String> attachmentIDList = null;   	 
    	if(lstAttachment != null)
        {
    		attachmentIDList = new ArrayList<String>();
    		for(Attachment attachment:lstAttachment)
    		{
    			attachmentIDList.add(attachment.getRowID());
    		}
       }
       return attachmentIDList;
    }
    
    
    /**
     * Same pattern as getAttachmentIds, built from getProjectConfigurations. deflate sends this
     * list under the projectConfigurations key.
     */
    public List<String> getPropertyConfigurationIds()
    {
    	List<Property> lstProperty= getProjectConfigurations();
    	List<String> propertyIDList = null;   	 
    	if(lstProperty != null)
        {
    		propertyIDList = new ArrayList<String>();
    		for(Property propety:lstProperty)
    		{
    			propertyIDList.add(propety.getRowID());
    		}
       }
       return propertyIDList;
    }

   	public List<Attachment> getAttachmentList() {
   		return attachmentList;
   	}
   	public void setAttachmentList(List<Attachment> attachmentList) {
   		this.attachmentList = attachmentList;
   	}
   	
   	public String getId() {
   		return id;
   	}

   	public void setId(String id) {
   		this.id = id;
   	}
   	
   	/**
   	 * Unlike most getters, getState and getCity return the raw field, so callers can receive null.
   	 */
   	public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }	

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
	
    public String getTransactionType()
	{
		return transactionType;
	}
	

	public void setTransactionType(String transactionType) 
	{
		this.transactionType = transactionType;
	}
	
	public String getProjectMode()
	{
		// Uses Util.isEmpty rather than Util.ifNull, so both a null and an empty mode come back as
		// an empty string.
		return Util.isEmpty(this.projectMode)?"":projectMode;
	}

	public void setProjectMode(String projectMode) {
		this.projectMode = projectMode;
	}
    
}
