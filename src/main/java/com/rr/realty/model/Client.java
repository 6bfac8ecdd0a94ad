/*
 * Holds one client, broker or builder contact as an ORMLite-persisted row. It also travels between
 * Android components as a Parcelable, and to and from maps through deflate and inflate. The stored
 * source type uses the values Directs, Broker and Builder, which getClientSourceType and
 * setClientSourceType translate to and from the public _SOURCE_TYPE_ constants. The clientID field
 * holds a derived full name that several methods rewrite, so the last call decides what gets
 * persisted or parceled. Office phone parts are likewise folded into clientOffPhone as a side
 * effect of the composite phone getters.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class Client extends AbstractDataModel implements Parcelable{

	public Client ()
	{
		super();
		this.isFudged=false;
	}
	/**
	 * Rebuilds a Client from a Parcel by reading values in exactly the order writeToParcel writes
	 * them. Adding, removing or reordering a read without the matching write shifts every later
	 * field. Fields are assigned directly, so recomputeClientID is not run here and clientID keeps
	 * the parceled value.
	 */
	private Client(Parcel in)
	{
		this.isFudged=false;
		this.id = in.readString();
		this.clientArea 		= in.readString();
		this.clientCity 		= in.readString();
		this.clientEmailID 		= in.readString();
		this.clientFirstName	= in.readString();
		this.clientID 			= in.readString();
		this.clientLastName 	= in.readString();
		this.clientMobileNo 	= in.readString();
		this.clientMode 		= in.readString();
		this.clientOffPhone 	= in.readString();
		this.clientOfficeEmailID= in.readString();
		this.clientOrganization = in.readString();
		this.clientSalutation 	= in.readString();
		this.clientSourceType 	= in.readString();
		this.image 				= in.readString();
		this.mobileNoCountryCode= in.readString();
		this.mobileNoNonConcat  = in.readString();
		this.offPhoneAreaCode	= in.readString();
		this.offPhoneCountryCode= in.readString();
		this.offPhoneNonConcat  = in.readString();
		this.owners 			= in.readString();
		this.teams 				= in.readString();
		this.rowID				= in.readString();
		// teams is read a second time after rowID because writeToParcel writes it twice in these
		// same slots. The second value is the one kept.
		this.teams				= in.readString();
		// A zero written for a missing lastUpd comes back as new Date(0), not null.
		this.lastUpd			= new Date(in.readLong());
		this.sourceChannel 		= in.readString(); 
		this.subSource			= in.readString();
	      // Overwrites the false set at the top with the parceled flag, where 1 means true.
	      this.isFudged = in.readInt() == 1;
	      this.groupsrids = in.readString();
	}
	
	public Client(String rowID) {
		super();
		this.isFudged=false;
		this.rowID = rowID;
	}
	
	
	
	public String getGroupsrids() {
		return groupsrids;
	}

	public void setGroupsrids(String groupsrids) {
		this.groupsrids = groupsrids;
	}

	/**
	 * Rebuilds clientID from salutation, first and last name on every call. Any value passed to
	 * setClientID, or left by getClientIDForDisplay, is replaced before it is returned.
	 */
	public String getClientID() {
		
		recomputeClientID();
		return clientID;
	}
	
	
	/**
	 * Stores the display form of the name in the same clientID field, so a later save or parcel
	 * carries this form until getClientID or a name setter runs again.
	 */
	public String getClientIDForDisplay() {
		
		reComputeClientNameForDisplay();
		return clientID;
	}
	
	
	
	public String getIsAddToPhoneBook() {
		return isAddToPhoneBook;
	}

	public void setIsAddToPhoneBook(String isAddToPhoneBook) {
		this.isAddToPhoneBook = isAddToPhoneBook;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	/**
	 * Joins salutation, first name and last name with single spaces, each passed through
	 * Util.blankIfNull and Util.trim. The combined result is trimmed again before being stored as
	 * clientID.
	 */
	public void recomputeClientID() {
		
		String salutation 	= getClientSalutation();
		String fname 		= getClientFirstName();
		String lname 		= getClientLastName();
		
		setClientID(Util.trim(Util.concatenate	(Util.blankIfNull(salutation), " ", 
													Util.trim(Util.blankIfNull(fname), " "), " ",
													Util.trim(Util.blankIfNull(lname), " ")
												), ""));
	}
	
	
	/**
	 * Unlike recomputeClientID, this skips empty parts and a salutation equal to Not Specified in
	 * any letter case. Example: salutation Mr, first A, last B gives "Mr A B". With salutation Not
	 * Specified and only first name A, the result is "A " with a trailing space, because the space
	 * is added after the first name before the last name is checked.
	 */
	public void reComputeClientNameForDisplay() {
		
		String salutation 	= getClientSalutation();
		String fname 		= getClientFirstName();
		String lname 		= getClientLastName();
		StringBuilder fullName = new StringBuilder();
		if(Util.isNotEmpty(salutation) && !salutation.equalsIgnoreCase("Not Specified"))
			fullName.append(salutation+ " " );
		if(Util.isNotEmpty(fname) )
			fullName.append(Util.trim(Util.blankIfNull(fname), " ") + " ");
		if(Util.isNotEmpty(lname) )
			fullName.append(Util.trim(Util.blankIfNull(lname), " "));
		
		setClientID(fullName.toString());
	}
	
	/**
	 * Maps the stored value to a public constant, treating null as Directs. Directs gives Client,
	 * Builder or Developer gives Developer, Broker gives Broker, and any other value falls back to
	 * Client.
	 */
	public String getClientSourceType() {
		
		String clientSrcType = Util.ifNull(this.clientSourceType, "Directs");
		return clientSrcType.equals("Directs")?_SOURCE_TYPE_CLIENT:
			   clientSrcType.equals("Builder")?_SOURCE_TYPE_BUILDER:
			   clientSrcType.equals(_SOURCE_TYPE_BUILDER)?_SOURCE_TYPE_BUILDER:
			   clientSrcType.equals(_SOURCE_TYPE_BROKER)?_SOURCE_TYPE_BROKER:_SOURCE_TYPE_CLIENT;
	}

	/**
	 * Inverse of getClientSourceType. Client and any unmatched value store Directs, Broker stores
	 * Broker, and both Developer and Builder store Builder. A null argument throws
	 * NullPointerException from the String switch.
	 */
	public void setClientSourceType(String clientSourceType) {
		
		switch(clientSourceType)
		{
			case _SOURCE_TYPE_CLIENT:
				this.clientSourceType = "Directs";
				break;
			case _SOURCE_TYPE_BROKER:
				this.clientSourceType = "Broker";
				break;
			case _SOURCE_TYPE_BUILDER:
				this.clientSourceType = "Builder";
				break;
			case _SOURCE_TYPE_FORBUILDER:
				this.clientSourceType = "Builder";
				break;
			
			default:
				this.clientSourceType = "Directs";
		
		}
	}


	public static String getSourceTypeClient()
	{
		return _SOURCE_TYPE_CLIENT;
	}
	
	public static String getSourceTypeBroker()
	{
		return _SOURCE_TYPE_BROKER;
	}
	
	
	
	
	public String getOwners() {
		return owners;
	}

	public void setOwners(String owners) {
		this.owners = owners;
	}

	public String getTeams() {
		return teams;
	}

	public void setTeams(String teams) {
		this.teams = teams;
	}

	public String getSourceChannel() {
		return sourceChannel;
	}

	public void setSourceChannel(String sourceChannel) {
		this.sourceChannel = sourceChannel;
	}

	public String getSubSource() {
		return subSource;
	}

	public void setSubSource(String subSource) {
		this.subSource = subSource;
	}
	
	
	public String getMobileNo() {
		return clientMobileNo;
	}

	/**
	 * Composes clientOffPhone from its parts and stores it before returning. All three parts give
	 * country + area + number, for example 91, 22 and 1234567 give 91221234567. Area and number
	 * alone give area + number, and a number alone gives just the number. If the number part is
	 * empty, the previously stored clientOffPhone is returned unchanged.
	 */
	public String getOffPhone()
	{
		if(Util.isNotEmpty(getOffPhoneCountryCode()) && Util.isNotEmpty(getOffPhoneNonConcat())
				&& Util.isNotEmpty(getOffPhoneAreaCode()))
		{
			setClientOffPhone(getOffPhoneCountryCode()+getOffPhoneAreaCode()+getOffPhoneNonConcat());
		}
		else if(Util.isNotEmpty(getOffPhoneNonConcat()) && Util.isNotEmpty(getOffPhoneAreaCode()))
		{
			setClientOffPhone(getOffPhoneAreaCode()+getOffPhoneNonConcat());
		}
		else if(Util.isNotEmpty(getOffPhoneNonConcat()))
			setClientOffPhone(getOffPhoneNonConcat());
		return clientOffPhone;
	}

/**
 * Same composition as getOffPhone but never adds the country code. It writes the same
 * clientOffPhone field, so whichever of the two getters ran last decides the stored value.
 */
public String getOffPhoneNumber()
	{
		if(Util.isNotEmpty(getOffPhoneNonConcat()) && Util.isNotEmpty(getOffPhoneAreaCode()))
		{
			setClientOffPhone(getOffPhoneAreaCode()+getOffPhoneNonConcat());
		}
		else if(Util.isNotEmpty(getOffPhoneNonConcat()))
			setClientOffPhone(getOffPhoneNonConcat());
		return clientOffPhone;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Joins area and city as "area, city" when both are non-empty, otherwise returns whichever one
	 * is set. Returns an empty string when neither is set.
	 */
	public String getDisplayArea()
	{
	    StringBuilder result = new StringBuilder();
	    if(Util.isNotEmpty(clientArea) && Util.isNotEmpty(clientCity))
	        result.append(clientArea).append(", ").append(clientCity);
	    else if(Util.isNotEmpty(clientArea))
	        result.append(clientArea);
	    else if(Util.isNotEmpty(clientCity))
	        result.append(clientCity);
	        
	    return result.toString();
	}

	public String getMobileNoCountryCode() {
		return mobileNoCountryCode;
	}

	public void setMobileNoCountryCode(String mobileNoCountryCode) {
		this.mobileNoCountryCode = mobileNoCountryCode;
	}

	public String getMobileNoNonConcat() {
		
		return mobileNoNonConcat;
	}

	public void setMobileNoNonConcat(String mobileNoNonConcat) {
		
		this.mobileNoNonConcat = mobileNoNonConcat;
	}

	public String getOffPhoneCountryCode() {
		return offPhoneCountryCode;
	}

	public void setOffPhoneCountryCode(String offPhoneCountryCode) {
		this.offPhoneCountryCode = offPhoneCountryCode;
	}

	public String getOffPhoneAreaCode() {
		return offPhoneAreaCode;
	}

	public void setOffPhoneAreaCode(String offPhoneAreaCode) {
		this.offPhoneAreaCode = offPhoneAreaCode;
	}

	public String getOffPhoneNonConcat() {
		return offPhoneNonConcat;
	}

	public void setOffPhoneNonConcat(String offPhoneNonConcat) {
		this.offPhoneNonConcat = offPhoneNonConcat;
	}

	public String getClientOrganization() {
		return clientOrganization;
	}

	public void setClientOrganization(String clientOrganization) {
		this.clientOrganization = clientOrganization;
	}

	public String getClientArea() {
		return clientArea;
	}

	public void setClientArea(String clientArea) {
		this.clientArea = clientArea;
	}

	public String getClientCity() {
		return clientCity;
	}

	public void setClientCity(String clientCity) {
		this.clientCity = clientCity;
	}
	
	public String getClientMobileNo() {
		return clientMobileNo;
	}

	public void setClientMobileNo(String clientMobileNo) {
		this.clientMobileNo = clientMobileNo;
	}

	public String getClientEmailID() {
		return clientEmailID;
	}

	public void setClientEmailID(String clientEmailID) {
		this.clientEmailID = clientEmailID;
	}

	public String getClientOfficeEmailID() {
		return clientOfficeEmailID;
	}

	public void setClientOfficeEmailID(String clientOfficeEmailID) {
		this.clientOfficeEmailID = clientOfficeEmailID;
	}

	public String getClientOffPhone() {
		return clientOffPhone;
	}

	public void setClientOffPhone(String clientOffPhone) {
		this.clientOffPhone = clientOffPhone;
	}

	

	public String getClientFirstName() {
		return clientFirstName;
	}
	
	

	public String getClientMode() {
		return clientMode;
	}

	public void setClientMode(String clientMode) {
		this.clientMode = clientMode;
	}

	/**
	 * Each name setter calls recomputeClientID so clientID follows the latest salutation and
	 * names.
	 */
	public void setClientFirstName(String clientFirstName) {
		this.clientFirstName = clientFirstName;
		recomputeClientID();
	}

	public String getClientLastName() {
		return clientLastName;
	}

	public void setClientLastName(String clientLastName) {
		this.clientLastName = clientLastName;
		recomputeClientID();
	}
	


	public String getClientSalutation() {
		
		return clientSalutation;
	}

	public void setClientSalutation(String clientSalutation) 
	{
		this.clientSalutation = clientSalutation;
		recomputeClientID();
	}


	public boolean isFudged() {
		return isFudged;
	}

	public void setIsFudged(boolean isFudged) {
		this.isFudged = isFudged;
	}

	/**
	 * Serializes a subset of fields to a JSON string with Jackson. Contact keys are prefixed
	 * client, broker or builder according to the stored source type. Null is treated as Directs
	 * through Util.ifNull, so the later equalsIgnoreCase calls only run on a non-null value. A
	 * source type matching none of the three branches adds no contact keys, only the shared ones
	 * below.
	 */
	@Override
	public String deflate()
	{
		String str= null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			Map<Object, Object> attrMap = new HashMap<Object, Object>();
			attrMap.put("clientSourceType", clientSourceType);
			if(Util.ifNull(clientSourceType, "Directs").equalsIgnoreCase("directs"))
			{
				attrMap.put("clientArea"			, clientArea);
				attrMap.put("clientCity" 			, clientCity);
				// The mobile key carries clientMobileNo, not the mobileNoNonConcat field.
				attrMap.put("clientMobileNoNonConcat" 	, clientMobileNo);
				attrMap.put("clientMobileNoCountryCode" , mobileNoCountryCode);
				attrMap.put("clientEmailID" 		, clientEmailID);
				attrMap.put("clientFirstName" 		, clientFirstName);
				attrMap.put("clientLastName" 		, clientLastName);
				attrMap.put("clientOrganization" 	, clientOrganization);
			}
			else if(clientSourceType.equalsIgnoreCase("broker"))
			{
				attrMap.put("brokerArea"			, clientArea);
				attrMap.put("brokerCity" 			, clientCity);
				attrMap.put("brokerMobileNoNonConcat" 	, clientMobileNo);
				attrMap.put("brokerMobileNoCountryCode" , mobileNoCountryCode);
				attrMap.put("brokerEmailID" 		, clientEmailID);
				attrMap.put("brokerFirstName" 		, clientFirstName);
				attrMap.put("brokerLastName" 		, clientLastName);
				attrMap.put("brokerOrganization" 	, clientOrganization);
			}
			else if(clientSourceType.equalsIgnoreCase("builder"))
			{
				attrMap.put("builderArea"			, clientArea);
				attrMap.put("builderCity" 			, clientCity);
				attrMap.put("builderMobileNoNonConcat" 	, clientMobileNo);
				attrMap.put("builderMobileNoCountryCode" , mobileNoCountryCode);
				attrMap.put("builderEmailID" 		, clientEmailID);
				attrMap.put("builderFirstName" 		, clientFirstName);
				attrMap.put("builderLastName" 		, clientLastName);
				attrMap.put("builderOrganization" 	, clientOrganization);
			}
			
			// rowID is sent only once the record has an id, so records without one omit the key.
			if(this.id != null)
				attrMap.put("rowID", this.id);
			attrMap.put("owners", owners);
			attrMap.put("teams", teams);
			attrMap.put("sourceChannel", sourceChannel);
			attrMap.put("subSource", subSource);
			attrMap.put("groupsrids", groupsrids);
			str = mapper.writeValueAsString(attrMap);
			System.out.println("Str:"+ str);
		}
			
		catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return str;
	}
   
	/**
	 * Reads the map after super.inflate, using different key names from deflate, for example area
	 * rather than clientArea. Each value is cast to String, so a non-String value throws
	 * ClassCastException. Fields are set directly, so clientID is not rebuilt here.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap)
	{
		super.inflate(attrMap);
		this.id = (String) attrMap.get("rowID");
		this.clientOrganization   		= (String) attrMap.get("organization");
		this.clientSourceType			= (String) attrMap.get("clientSourceType");
		this.image 						=(String) attrMap.get("image");
		this.clientArea 		= (String) attrMap.get("area");
		this.clientCity 			 	=(String) attrMap.get("city");
		mobileNoCountryCode = (String)  attrMap.get("mobileNoCountryCode");
		mobileNoNonConcat = (String) attrMap.get("mobileNoNonConcat");
		// Both mobile fields are filled from the same mobileNoNonConcat key.
		this.clientMobileNo=(String)  attrMap.get("mobileNoNonConcat");
		this.clientEmailID 			 	= (String) attrMap.get("emailID");
		this.clientOfficeEmailID        =(String) attrMap.get("officeEmailID");
		  offPhoneCountryCode=(String) attrMap.get("offPhoneCountryCode");
		  offPhoneAreaCode= (String) attrMap.get("offPhoneAreaCode");
		  offPhoneNonConcat=(String) attrMap.get("offPhoneNonConcat");
		this.clientFirstName  			=   (String) attrMap.get("firstName"); 
		this.clientLastName   			=   (String) attrMap.get("lastName");
		this.clientSalutation 			=   (String) attrMap.get("salutation");
		this.clientMode  				=(String) attrMap.get("clientMode");
		this.sourceChannel				=(String) attrMap.get("sourceChannel");
		this.subSource					=(String) attrMap.get("subSource");
		this.teams						=(String) attrMap.get("teams");
		this.owners						=(String) attrMap.get("owners");
		// isFudged is changed only when the key is present, so a missing key keeps the current
		// flag.
		if(attrMap.get("isFudged")!=null) this.isFudged =  (Boolean)attrMap.get("isFudged");
		this.groupsrids					=(String) attrMap.get("groupsrids");
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the exact order the Parcel constructor reads them; the two must change
	 * together. Everything except id goes through Util.blankIfNull. teams occupies two slots to
	 * match the two reads, and lastUpd is written as epoch milliseconds, or 0 when Util.isNotEmpty
	 * rejects it.
	 */
	@Override
		public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(Util.blankIfNull(this.clientArea));
		dest.writeString(Util.blankIfNull(this.clientCity));
		dest.writeString(Util.blankIfNull(this.clientEmailID));
		dest.writeString(Util.blankIfNull(this.clientFirstName));
		dest.writeString(Util.blankIfNull(this.clientID));
		dest.writeString(Util.blankIfNull(this.clientLastName));
		dest.writeString(Util.blankIfNull(this.clientMobileNo));
		dest.writeString(Util.blankIfNull(this.clientMode));
		dest.writeString(Util.blankIfNull(this.clientOffPhone));
		dest.writeString(Util.blankIfNull(this.clientOfficeEmailID));
		dest.writeString(Util.blankIfNull(this.clientOrganization));
		dest.writeString(Util.blankIfNull(this.clientSalutation));
		dest.writeString(Util.blankIfNull(this.clientSourceType));
		dest.writeString(Util.blankIfNull(this.image));
		dest.writeString(Util.blankIfNull(this.mobileNoCountryCode));
		dest.writeString(Util.blankIfNull(this.mobileNoNonConcat));
		dest.writeString(Util.blankIfNull(this.offPhoneAreaCode));
		dest.writeString(Util.blankIfNull(this.offPhoneCountryCode));
		dest.writeString(Util.blankIfNull(this.offPhoneNonConcat));
		dest.writeString(Util.blankIfNull(this.owners));
		dest.writeString(Util.blankIfNull(this.teams));
		dest.writeString(Util.blankIfNull(this.rowID));
		dest.writeString(Util.blankIfNull(this.teams));
		dest.writeLong(Util.isNotEmpty(this.lastUpd)?this.lastUpd.getTime():0);
		dest.writeString(Util.blankIfNull(this.sourceChannel));
		dest.writeString(Util.blankIfNull(this.subSource));
		dest.writeInt(this.isFudged ? 1 : 0);
		dest.writeString(Util.blankIfNull(this.groupsrids));

	}
	
	/**
	 * Android looks up this public static CREATOR to rebuild Client objects, delegating to the
	 * private Parcel constructor.
	 */
	public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {

		@Override
		public Client[] newArray(int size) {
			return new Client[size];
		}

		@Override
		public Client createFromParcel(Parcel source) {
			return new Client(source);
		}
	}; 
	
	/**
	 * Public source type values used by the UI side. The stored clientSourceType values are
	 * Directs, Broker and Builder instead, and _SOURCE_TYPE_BUILDER is Developer, not Builder.
	 */
	public static final String _SOURCE_TYPE_CLIENT = "Client";
	public static final String _SOURCE_TYPE_BROKER = "Broker";
	public static final String _SOURCE_TYPE_BUILDER = "Developer";
	public static final String _SOURCE_TYPE_FORBUILDER = "Builder";
	
	/**
	 * Primary key column for ORMLite because of id=true. It is also the value deflate sends as
	 * rowID.
	 */
	@DatabaseField(id=true) private String id;
	@DatabaseField private String image;
	@DatabaseField private String clientMode;
	@DatabaseField private String clientSalutation;
	@DatabaseField private String clientFirstName;
	@DatabaseField private String clientLastName;
	@DatabaseField private String clientEmailID;
	@DatabaseField private String clientOfficeEmailID;
	@DatabaseField private String clientOffPhone;
        @DatabaseField private String offPhoneCountryCode;
        @DatabaseField private String offPhoneAreaCode;
        @DatabaseField private String offPhoneNonConcat;
	@DatabaseField private String clientMobileNo;
        @DatabaseField private String mobileNoCountryCode;
        @DatabaseField private String mobileNoNonConcat;
	@DatabaseField private String clientArea;
	@DatabaseField private String clientCity;
	@DatabaseField private String clientOrganization;
	/**
	 * Holds the stored form Directs, Broker or Builder, not the public constants.
	 */
	@DatabaseField private String clientSourceType;
	@DatabaseField private String owners;
	@DatabaseField private String teams;
	@DatabaseField private String sourceChannel;
	@DatabaseField private String subSource;
	@DatabaseField private String groupsrids;
	/**
	 * Persisted copy of the derived name, rewritten by the name setters, getClientID and
	 * getClientIDForDisplay.
	 */
	@DatabaseField private String clientID;
	@DatabaseField
	private boolean isFudged;
	/**
	 * Has no DatabaseField annotation, so ORMLite does not persist it. It is also not parceled or
	 * deflated.
	 */
	private String isAddToPhoneBook;
    private static final long serialVersionUID = 1L;
	
	
}
