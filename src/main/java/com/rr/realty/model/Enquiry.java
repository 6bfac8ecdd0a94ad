/*
 * Holds one property enquiry: the kind of property wanted, its price, rent and area ranges, the
 * locations, the client or broker behind it, and flags for notifications. inflate fills the fields
 * from a loosely typed map, converting date strings and integer numbers as it goes. deflate writes
 * a subset of the fields, some under different keys, back out as a JSON string using Jackson. The
 * private Parcel constructor and writeToParcel pass a subset of the fields between Android
 * components, and the two must handle the same values in the same order. The getFormatted* methods
 * build display strings: they pick client or broker details through getUserType, and cost or rent
 * bounds through propertyTxnType.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The created, rowID and lastUpd fields come from AbstractDataModel. inflate calls the superclass
 * version first, so those fields are set before this class reads its own keys from the map.
 */
public class Enquiry extends AbstractDataModel implements Parcelable
{

    private static final long serialVersionUID = 6222329156419219145L;

    /**
     * Android rebuilds enquiries from a Parcel through this creator. createFromParcel hands the
     * parcel to the private constructor, which reads the values in the same order writeToParcel
     * wrote them.
     */
    public static final Parcelable.Creator<Enquiry> CREATOR = new Parcelable.Creator<Enquiry>()
    {
        public Enquiry[] newArray(int size)
        {
            return new Enquiry[size];
        }

        public Enquiry createFromParcel(Parcel in)
        {
            return new Enquiry(in);
        }
    };

    public static String getAutoCreateEvent()
    {
        return AUTO_CREATE_EVENT;
    }

    public static String getEnquiryAssignment()
    {
        return ENQUIRY_ASSIGNMENT;
    }

    /**
     * These are the labels returned by getAutoCreateEvent and getEnquiryAssignment.
     */
    public static final String AUTO_CREATE_EVENT = "On Enquiry Registration";
    public static final String ENQUIRY_ASSIGNMENT = "On Enquiry Assignment";

    /**
     * This is the primary key for the ORMLite table. inflate fills it from the map's rowID key,
     * and the String constructor sets it to the same value as the inherited rowID.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String propertyType;
    @DatabaseField
    private String propertyTxnType;
    @DatabaseField
    private String propertyChildType;
    /**
     * Only the setter and ORMLite touch this field. inflate, deflate and the Parcel methods never
     * read or write it.
     */
    @DatabaseField
    private Date registrationDate;
    @DatabaseField
    private Integer floor;
    @DatabaseField
    private String noOfBedroom;
    @DatabaseField
    private Integer noOfBathroom;
    @DatabaseField
    private String furniture;
    @DatabaseField
    private String vastuCompliant;
    /**
     * Each Upside/Downside pair holds the upper and lower bound of a wanted range. The formatters
     * below join the two bounds with " - " and show a single value when only one bound is set.
     */
    @DatabaseField
    private Double costUpside;
    @DatabaseField
    private Double costDownside;
    @DatabaseField
    private Double rentDownside;
    @DatabaseField
    private Double rentUpside;
    /**
     * The deposit bounds feed only the formatted deposit getters. inflate, deflate and the Parcel
     * do not carry them.
     */
    @DatabaseField
    private Double depositUpside;
    @DatabaseField
    private Double depositDownside;
    @DatabaseField
    private String leaseType;
    @DatabaseField
    private Double totalAreaUpside;
    @DatabaseField
    private Double totalAreaDownside;
    @DatabaseField
    private String dealtBy;
    @DatabaseField
    private String deadReason;
    /**
     * These native area bounds are expressed in the unit named by abrNta. The formatters cut them
     * to whole numbers with intValue before display.
     */
    @DatabaseField
    private Double nativeCarpetAreaDownside;
    @DatabaseField
    private Double nativeCarpetAreaUpside;
    @DatabaseField
    private Double nativeTotalAreaDownside;
    @DatabaseField
    private Double nativeTotalAreaUpside;

    @DatabaseField
    private String clientRowID;
    @DatabaseField
    private String clientName;

    @DatabaseField
    private String clientMobile;

    @DatabaseField
    private String clientMobileCountryCode;
    @DatabaseField
    private String clientEmail;
    @DatabaseField
    private String clientOrganization;
    /**
     * setOwners wraps the value in '#', so "e1" becomes "#e1#". inflate assigns the raw map value
     * without wrapping it.
     */
    @DatabaseField
    private String owners;

    @DatabaseField
    private String teams;
    @DatabaseField
    private String sourceChannel;
    @DatabaseField
    private String isServiced;
    @DatabaseField
    private String comments;
    @DatabaseField
    private String stage;
    @DatabaseField
    private String abrNta;
    @DatabaseField
    private String image;
    @DatabaseField
    private String enquiryMode;
    /**
     * This holds a comma-separated list. getConsolidatedAreas summarises it and getAreaAsList
     * splits it; the locality field below is handled the same way.
     */
    @DatabaseField
    private String consolidatedArea;
    @DatabaseField
    private String consolidatedLocality;
    @DatabaseField
    private String wishName;
    /**
     * The plot bounds use the unit in plotAbrNta rather than abrNta. inflate reads them only when
     * propertyChildType is non-empty.
     */
    @DatabaseField
    private Double nativePlotAreaUpside;
    @DatabaseField
    private Double nativePlotAreaDownside;
    @DatabaseField
    private Date nextActivityDate;
    @DatabaseField
    private Date firstActivityDate;
    @DatabaseField
    private Date lastActivityDate;
    @DatabaseField
    private String sendSmsToClient;
    @DatabaseField
    private String sendEmailToClient;
    @DatabaseField
    private String sendSmsToEmployee;
    @DatabaseField
    private String sendEmailToEmployee;
    @DatabaseField
    private String preferredProject;
    @DatabaseField
    private String consolidatedPreferredProject;
    private boolean isAddToPhoneBookClient;
    private boolean isAddPhoneBookBroker;
    @DatabaseField
    private String doorFacingDirection;
    @DatabaseField
    private String sendAutoMatchEmails;
    /**
     * This field is kept as text, but inflate accepts it only when the map holds an Integer.
     */
    @DatabaseField
    private String subscribeToDripAfter;
    /**
     * The flag defaults to false. inflate overwrites it only when the map holds a non-null value.
     * The Parcel carries it as 1 or 0.
     */
    @DatabaseField
    private boolean isFudged = false;
    @DatabaseField
    private String pgFor;
    @DatabaseField
    private String pgOccupancyType;
    @DatabaseField
    private Integer pgSharingCount;
    @DatabaseField
    private String plotAbrNta;
    @DatabaseField
    private String subSource;
    @DatabaseField
    private String preleased;
    @DatabaseField
    private String leasePeriod;
    @DatabaseField
    private String groupsrids;
    /**
     * This field has no annotation, so ORMLite does not store it. It still travels through
     * inflate, deflate and the Parcel.
     */
    private String internalComments;
    @DatabaseField
    private String state;
    @DatabaseField
    private String city;
    @DatabaseField
    private String brokerRowID;
    @DatabaseField
    private String brokerName;
    @DatabaseField
    private String brokerMobile;
    @DatabaseField
    private String brokerMobileCountryCode;
    @DatabaseField
    private String brokerEmail;
    @DatabaseField
    private String brokerOrganization;

    /**
     * These are the related client and broker objects. Within this class only setSourceChannel
     * reads them, and no persistence or parcel path carries them.
     */
    private Client Client;
    private Client Broker;

    @DatabaseField
    private String consolidatedAmenities;
    /**
     * getLocalityIdAsList and getAreaIdAsList strip '#' from these values before splitting them on
     * commas. deflate sends them as enquiryLocality and enquiryArea.
     */
    @DatabaseField
    private String locality;
    @DatabaseField
    private String area;

    /**
     * getFormattedPropertyTx returns these labels: ENQ_SALE for Outright, ENQ_RENT for Lease, and
     * ENQ_SALE_RENT for any other transaction type.
     */
    public static final String ENQ_SALE = "Want to buy";

    public static final String ENQ_RENT = "Want on rent";
    public static final String ENQ_SALE_RENT = "Sale/Rent";
    /**
     * getUserType returns one of these values. The getFormatted contact methods compare the result
     * against TYPE_CLIENT.
     */
    public static final String TYPE_CLIENT = "Client";
    public static final String TYPE_BROKER = "Broker";

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * ORMLite builds rows through a no-argument constructor. Every field starts at its default
     * here, with isFudged false.
     */
    public Enquiry()
    {
    }

    /**
     * This reads values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value. writeToParcel
     * turns nulls into blanks and zeros, so a round trip yields those rather than nulls. Fields it
     * never writes come back unset: registrationDate, the deposits, the activity dates, and the
     * Client and Broker objects.
     */
    private Enquiry(Parcel in)
    {
        this.id = in.readString();
        this.propertyType = in.readString();
        this.propertyTxnType = in.readString();
        this.propertyChildType = in.readString();
        this.noOfBedroom = in.readString();
        this.furniture = in.readString();
        this.locality = in.readString();
        this.area = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.vastuCompliant = in.readString();
        this.costDownside = in.readDouble();
        this.costUpside = in.readDouble();
        this.rentDownside = in.readDouble();
        this.rentUpside = in.readDouble();
        this.nativeCarpetAreaDownside = in.readDouble();
        this.nativeCarpetAreaUpside = in.readDouble();
        this.nativeTotalAreaDownside = in.readDouble();
        this.nativeTotalAreaUpside = in.readDouble();
        this.clientName = in.readString();
        this.clientMobile = in.readString();
        this.clientMobileCountryCode = in.readString();
        this.clientEmail = in.readString();
        this.clientOrganization = in.readString();
        this.clientRowID = in.readString();
        this.brokerName = in.readString();
        this.brokerMobile = in.readString();
        this.brokerMobileCountryCode = in.readString();
        this.brokerEmail = in.readString();
        this.brokerOrganization = in.readString();
        this.brokerRowID = in.readString();
        this.teams = in.readString();
        this.sourceChannel = in.readString();
        this.isServiced = in.readString();
        this.comments = in.readString();
        this.internalComments = in.readString();
        this.stage = in.readString();
        this.abrNta = in.readString();
        this.image = in.readString();
        // A missing created date is written as 0, so it comes back as new Date(0), the epoch,
        // rather than null. lastUpd is handled the same way below.
        this.created = new Date(in.readLong());
        this.rowID = in.readString();
        this.lastUpd = new Date(in.readLong());
        this.enquiryMode = in.readString();
        this.consolidatedArea = in.readString();
        this.consolidatedLocality = in.readString();
        this.wishName = in.readString();
        this.owners = in.readString();
        this.nativePlotAreaUpside = in.readDouble();
        this.nativePlotAreaDownside = in.readDouble();
        this.sendSmsToClient = in.readString();
        this.sendSmsToEmployee = in.readString();
        this.sendEmailToClient = in.readString();
        this.sendEmailToEmployee = in.readString();
        this.preferredProject = in.readString();
        this.consolidatedPreferredProject = in.readString();
        this.doorFacingDirection = in.readString();
        this.sendAutoMatchEmails = in.readString();
        this.subscribeToDripAfter = in.readString();
        // isFudged travels as an int, with 1 meaning true.
        this.isFudged = in.readInt() == 1;
        this.pgFor = in.readString();
        this.pgOccupancyType = in.readString();
        // The count is read as a primitive int, so a null count, sent as 0, comes back as 0.
        this.pgSharingCount = in.readInt();
        this.plotAbrNta = in.readString();
        this.subSource = in.readString();
        this.preleased = in.readString();
        this.leasePeriod = in.readString();
        this.groupsrids = in.readString();
    }

    /**
     * This sets both the inherited rowID and the ORMLite key id to the same value.
     */
    public Enquiry(String id)
    {
        this.rowID = id;
        this.id = id;
    }

    public String getGroupsrids()
    {
        return groupsrids;
    }

    public void setGroupsrids(String groupsrids)
    {
        this.groupsrids = groupsrids;
    }

    public String getPreleased()
    {
        return preleased;
    }

    public void setPreleased(String preleased)
    {
        this.preleased = preleased;
    }

    public String getLeasePeriod()
    {
        return leasePeriod;
    }

    public void setLeasePeriod(String leasePeriod)
    {
        this.leasePeriod = leasePeriod;
    }

    public String getPgFor()
    {
        return pgFor;
    }

    public void setPgFor(String pgFor)
    {
        this.pgFor = pgFor;
    }

    public String getPgOccupancyType()
    {
        return pgOccupancyType;
    }

    public void setPgOccupancyType(String pgOccupancyType)
    {
        this.pgOccupancyType = pgOccupancyType;
    }

    public Integer getPgSharingCount()
    {
        return pgSharingCount;
    }

    public void setPgSharingCount(Integer pgSharingCount)
    {
        this.pgSharingCount = pgSharingCount;
    }

    public String getPlotAbrNta()
    {
        return plotAbrNta;
    }

    public void setPlotAbrNta(String plotAbrNta)
    {
        this.plotAbrNta = plotAbrNta;
    }

    public boolean isFudged()
    {
        return isFudged;
    }

    public void setIsFudged(boolean isFudged)
    {
        this.isFudged = isFudged;
    }

    public String getSendAutoMatchEmails()
    {
        return sendAutoMatchEmails;
    }

    public void setSendAutoMatchEmails(String sendAutoMatchEmails)
    {
        this.sendAutoMatchEmails = sendAutoMatchEmails;
    }

    public String getSubscribeToDripAfter()
    {
        return subscribeToDripAfter;
    }

    public void setSubscribeToDripAfter(String subscribeToDripAfter)
    {
        this.subscribeToDripAfter = subscribeToDripAfter;
    }

    public String getDoorFacingDirection()
    {
        return doorFacingDirection;
    }

    public void setDoorFacingDirection(String doorFacingDirection)
    {
        this.doorFacingDirection = doorFacingDirection;
    }

    public String getPreferredProject()
    {
        return preferredProject;
    }

    public void setPreferredProject(String preferredProject)
    {
        this.preferredProject = preferredProject;
    }

    public String getConsolidatedPreferredProject()
    {
        return consolidatedPreferredProject;
    }

    public void setConsolidatedPreferredProject(String consolidatedPreferredProject)
    {
        this.consolidatedPreferredProject = consolidatedPreferredProject;
    }

    public boolean isAddToPhoneBookClient()
    {
        return isAddToPhoneBookClient;
    }

    public void setIsAddToPhoneBookClient(boolean isAddToPhoneBookClient)
    {
        this.isAddToPhoneBookClient = isAddToPhoneBookClient;
    }

    public boolean isAddPhoneBookBroker()
    {
        return isAddPhoneBookBroker;
    }

    public void setIsAddPhoneBookBroker(boolean isAddPhoneBookBroker)
    {
        this.isAddPhoneBookBroker = isAddPhoneBookBroker;
    }

    public Client getClient()
    {
        return Client;
    }

    public void setClient(Client client)
    {
        Client = client;
    }

    public Client getBroker()
    {
        return Broker;
    }

    public void setBroker(Client broker)
    {
        Broker = broker;
    }

    /**
     * The field is passed through Util.ifNull with an empty-string fallback. getSubSource,
     * getPropertyTxnType, getPropertyType and getPropertyChildType do the same. The formatters
     * below call string methods directly on these getters' results.
     */
    public String getSourceChannel()
    {
        return Util.ifNull(sourceChannel, "");
    }

    public void setSourceChannel(String sourceChannel)
    {
        this.sourceChannel = sourceChannel;
    }

    public String getSubSource()
    {
        return Util.ifNull(subSource, "");
    }

    public void setSubSource(String subSource)
    {
        this.subSource = subSource;
    }

    /**
     * This copies the channel from the attached Client or Broker. The client wins whenever
     * Util.isNotEmpty accepts it, whether or not a broker is also attached. The broker is used
     * only when there is no client. With neither attached, the current value stays. It reads the
     * objects at call time, so call it after setClient or setBroker.
     */
    public void setSourceChannel()
    {
        if (Util.isNotEmpty(this.Client) && Util.isNotEmpty(this.Broker))
        {
            sourceChannel = Client.getSourceChannel();
        } else
        {
            if (Util.isNotEmpty(this.Client))
            {
                sourceChannel = Client.getSourceChannel();
            } else
            {
                if (Util.isNotEmpty(this.Broker))
                {
                    sourceChannel = Broker.getSourceChannel();
                }
            }
        }
    }

    public String getPropertyTxnType()
    {
        return Util.ifNull(propertyTxnType, "");
    }

    public void setPropertyTxnType(String propertyTxnType)
    {
        this.propertyTxnType = propertyTxnType;
    }

    public String getPropertyType()
    {
        return Util.ifNull(propertyType, "");
    }

    /**
     * The title is built from the raw propertyType field. With type "Office" and transaction
     * "Outright" the result is "Office for Sale"; with "Lease" it is "Office for Rent". Any other
     * transaction type gives "". The comparison ignores case.
     */
    public String getFormattedTitle()
    {
        String Txn_type = "";
        String title = "";

        if (getPropertyTxnType().equalsIgnoreCase("Outright"))
        {
            Txn_type = " for Sale";
            title = this.propertyType + Txn_type;
        } else if (getPropertyTxnType().equalsIgnoreCase("Lease"))
        {
            Txn_type = " for Rent";
            title = this.propertyType + Txn_type;
        }
        return title;
    }

    public String getDeadReason()
    {
        return deadReason;
    }

    public void setDeadReason(String deadReason)
    {
        this.deadReason = deadReason;
    }

    public Date getNextActivityDate()
    {
        return nextActivityDate;
    }

    public void setNextActivityDate(Date nextActivityDate)
    {
        this.nextActivityDate = nextActivityDate;
    }

    public Date getLastActivityDate()
    {
        return lastActivityDate;
    }

    public void setLastActivityDate(Date lastActivityDate)
    {
        this.lastActivityDate = lastActivityDate;
    }

    public Date getFirstActivityDate()
    {
        return firstActivityDate;
    }

    public void setFirstActivityDate(Date firstActivityDate)
    {
        this.firstActivityDate = firstActivityDate;
    }

    public void setPropertyType(String propertyType)
    {
        this.propertyType = propertyType;
    }

    public String getPropertyChildType()
    {
        return Util.ifNull(propertyChildType, "");
    }

    public void setPropertyChildType(String propertyChildType)
    {
        this.propertyChildType = propertyChildType;
    }

    public Date getRegistrationDate()
    {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate)
    {
        this.registrationDate = registrationDate;
    }

    public Integer getFloor()
    {
        return floor;
    }

    public void setFloor(Integer floor)
    {
        this.floor = floor;
    }

    public String getNoOfBedroom()
    {
        return noOfBedroom;
    }

    public void setNoOfBedroom(String noOfBedroom)
    {
        this.noOfBedroom = noOfBedroom;
    }

    public Integer getNoOfBathroom()
    {
        return noOfBathroom;
    }

    public void setNoOfBathroom(Integer noOfBathroom)
    {
        this.noOfBathroom = noOfBathroom;
    }

    public String getFurniture()
    {
        return furniture;
    }

    public void setFurniture(String furniture)
    {
        this.furniture = furniture;
    }

    public String getVastuCompliant()
    {
        return vastuCompliant;
    }

    public void setVastuCompliant(String vastuCompliant)
    {
        this.vastuCompliant = vastuCompliant;
    }

    public Double getCostUpside()
    {
        return costUpside;
    }

    public void setCostUpside(Double costUpside)
    {
        this.costUpside = costUpside;
    }

    public Double getCostDownside()
    {
        return costDownside;
    }

    public void setCostDownside(Double costDownside)
    {
        this.costDownside = costDownside;
    }

    public Double getRentDownside()
    {
        return rentDownside;
    }

    public void setRentDownside(Double rentDownside)
    {
        this.rentDownside = rentDownside;
    }

    public Double getRentUpside()
    {
        return rentUpside;
    }

    public void setRentUpside(Double rentUpside)
    {
        this.rentUpside = rentUpside;
    }

    public Double getDepositUpside()
    {
        return depositUpside;
    }

    public void setDepositUpside(Double depositUpside)
    {
        this.depositUpside = depositUpside;
    }

    public Double getDepositDownside()
    {
        return depositDownside;
    }

    public void setDepositDownside(Double depositDownside)
    {
        this.depositDownside = depositDownside;
    }

    public String getLeaseType()
    {
        return leaseType;
    }

    public void setLeaseType(String leaseType)
    {
        this.leaseType = leaseType;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getInternalComments()
    {
        return internalComments;
    }

    public void setInternalComments(String internalComments)
    {
        this.internalComments = internalComments;
    }

    public String getIsServiced()
    {
        return isServiced;
    }

    public void setIsServiced(String isServiced)
    {
        this.isServiced = isServiced;
    }

    public String getAbrNta()
    {
        return abrNta;
    }

    public void setAbrNta(String abrNta)
    {
        this.abrNta = abrNta;
    }

    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getLocality()
    {
        return locality;
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    public String getOwners()
    {
        return owners;
    }

    /**
     * An empty value is stored as given, with no '#' pair added.
     */
    public void setOwners(String owners)
    {
        if (Util.isNotEmpty(owners))
            this.owners = "#" + owners + "#";
        else
            this.owners = owners;
    }


    public Double getTotalAreaUpside()
    {
        return totalAreaUpside;
    }

    public void setTotalAreaUpside(Double totalAreaUpside)
    {
        this.totalAreaUpside = totalAreaUpside;
    }

    public Double getTotalAreaDownside()
    {
        return totalAreaDownside;
    }

    public void setTotalAreaDownside(Double totalAreaDownside)
    {
        this.totalAreaDownside = totalAreaDownside;
    }

    public Double getNativeTotalAreaUpside()
    {
        return nativeTotalAreaUpside;
    }

    public void setNativeTotalAreaUpside(Double nativeTotalAreaUpside)
    {
        this.nativeTotalAreaUpside = nativeTotalAreaUpside;
    }

    public Double getNativePlotAreaUpside()
    {
        return nativePlotAreaUpside;
    }

    public void setNativePlotAreaUpside(Double nativePlotAreaUpside)
    {
        this.nativePlotAreaUpside = nativePlotAreaUpside;
    }

    public Double getNativeTotalAreaDownside()
    {
        return nativeTotalAreaDownside;
    }

    public void setNativeTotalAreaDownside(Double nativeTotalAreaDownside)
    {
        this.nativeTotalAreaDownside = nativeTotalAreaDownside;
    }

    public Double getNativePlotAreaDownside()
    {
        return nativePlotAreaDownside;
    }

    public void setNativePlotAreaDownside(Double nativePlotAreaDownside)
    {
        this.nativePlotAreaDownside = nativePlotAreaDownside;
    }

    public Double getNativeCarpetAreaUpside()
    {
        return nativeCarpetAreaUpside;
    }

    public void setNativeCarpetAreaUpside(Double nativeCarpetAreaUpside)
    {
        this.nativeCarpetAreaUpside = nativeCarpetAreaUpside;
    }

    public Double getNativeCarpetAreaDownside()
    {
        return nativeCarpetAreaDownside;
    }

    public void setNativeCarpetAreaDownside(Double nativeCarpetAreaDownside)
    {
        this.nativeCarpetAreaDownside = nativeCarpetAreaDownside;
    }

    /**
     * Each of these six money formatters passes the raw Double, which may be null, straight to
     * Util.getShortMoneyFormat.
     */
    public String getFormattedRentUpside()
    {
        return Util.getShortMoneyFormat(getRentUpside());
    }

    public String getFormattedRentDownside()
    {
        return Util.getShortMoneyFormat(getRentDownside());
    }

    public String getFormattedDepositUpside()
    {
        return Util.getShortMoneyFormat(getDepositUpside());
    }

    public String getFormattedDepositDownside()
    {
        return Util.getShortMoneyFormat(getDepositDownside());
    }

    public String getFormattedCostUpside()
    {
        return Util.getShortMoneyFormat(getCostUpside());
    }

    public String getFormattedCostDownside()
    {
        return Util.getShortMoneyFormat(getCostDownside());
    }

    /**
     * This shortens the text through Util.subStringTwentyCharacters and leaves the stored comments
     * unchanged.
     */
    public String getFormattedComments()
    {
        return Util.subStringTwentyCharacters(getComments());
    }

    public String getTeams()
    {
        return teams;
    }

    public void setTeams(String teams)
    {
        this.teams = teams;
    }

    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    public String getDealtBy()
    {
        return dealtBy;
    }

    public void setDealtBy(String dealtBy)
    {
        this.dealtBy = dealtBy;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getClientName()
    {
        return clientName;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public String getClientMobile()
    {
        return clientMobile;
    }

    public void setClientMobile(String clientMobile)
    {
        this.clientMobile = clientMobile;
    }

    public String getClientMobileCountryCode()
    {
        return clientMobileCountryCode;
    }

    public void setClientMobileCountryCode(String clientMobileCountryCode)
    {
        this.clientMobileCountryCode = clientMobileCountryCode;
    }

    public String getClientEmail()
    {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail)
    {
        this.clientEmail = clientEmail;
    }

    public String getBrokerName()
    {
        return brokerName;
    }

    public void setBrokerName(String brokerName)
    {
        this.brokerName = brokerName;
    }

    public String getBrokerMobile()
    {
        return brokerMobile;
    }

    public void setBrokerMobile(String brokerMobile)
    {
        this.brokerMobile = brokerMobile;
    }

    public String getBrokerMobileCountryCode()
    {
        return brokerMobileCountryCode;
    }

    public void setBrokerMobileCountryCode(String brokerMobileCountryCode)
    {
        this.brokerMobileCountryCode = brokerMobileCountryCode;
    }

    public String getBrokerEmail()
    {
        return brokerEmail;
    }

    public void setBrokerEmail(String brokerEmail)
    {
        this.brokerEmail = brokerEmail;
    }

    public String getClientRowID()
    {
        return clientRowID;
    }

    public void setClientRowID(String clientRowID)
    {
        this.clientRowID = clientRowID;
    }

    public String getBrokerRowID()
    {
        return brokerRowID;
    }


    /**
     * Returns "" whenever Util.isEmpty accepts the stored mode; otherwise it returns the stored
     * text.
     */
    public String getEnquiryMode()
    {
        return Util.isEmpty(enquiryMode) ? "" : enquiryMode;
    }

    public void setEnquiryMode(String enquiryMode)
    {
        this.enquiryMode = enquiryMode;
    }

    public void setBrokerRowID(String brokerRowID)
    {
        this.brokerRowID = brokerRowID;
    }

    public String getConsolidatedAmenities()
    {
        return consolidatedAmenities;
    }

    public void setConsolidatedAmenities(String consolidatedAmenities)
    {
        this.consolidatedAmenities = consolidatedAmenities;
    }

    public String getWishName()
    {
        return wishName;
    }

    public void setWishName(String wishName)
    {
        this.wishName = wishName;
    }

    public String getStage()
    {
        return stage;
    }

    public void setStage(String stage)
    {
        this.stage = stage;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getClientOrganization()
    {
        return clientOrganization;
    }

    public void setClientOrganization(String clientOrganization)
    {
        this.clientOrganization = clientOrganization;
    }

    public String getBrokerOrganization()
    {
        return brokerOrganization;
    }

    public void setBrokerOrganization(String brokerOrganization)
    {
        this.brokerOrganization = brokerOrganization;
    }

    public String getConsolidatedArea()
    {
        return consolidatedArea;
    }

    public void setConsolidatedArea(String consolidatedArea)
    {
        this.consolidatedArea = consolidatedArea;
    }

    public String getConsolidatedLocality()
    {
        return consolidatedLocality;
    }

    public void setConsolidatedLocality(String consolidatedLocality)
    {
        this.consolidatedLocality = consolidatedLocality;
    }

    /**
     * This turns the stored count into a label. The value passes through Util.replaceOnce with '#'
     * and an empty replacement, then gets " BHK" appended, so "2" gives "2 BHK". A count of "0"
     * gives "0 BHK", which the check below rewrites to "1 RK". When Util.isNotEmpty rejects the
     * count, the result is "".
     */
    public String getFormattedBedrooms()
    {
        String title = "";
        if (Util.isNotEmpty(getNoOfBedroom()))
        {
            title = Util.replaceOnce(getNoOfBedroom(), '#', "") + " BHK";
        }
        if (title.equalsIgnoreCase("0 BHK"))
            title = title.replace("0 BHK", "1 RK");
        else if (title.equalsIgnoreCase("0 RK"))
            title = title.replace("0", "1 RK");
        return title;
    }

    /**
     * Formats the total-area range in whole units, so 499.9 counts as 499. Bounds of 500 and 1200
     * give "500 - 1200" followed by a space and abrNta. Equal bounds show one number. A lower
     * bound alone shows that number. An upper bound alone shows "0 - 1200". Two zero or missing
     * bounds give "".
     */
    public String getFormattedArea()
    {
        int downArea = 0;
        int upArea = 0;
        String area = "";

        Double dA = getNativeTotalAreaDownside();
        Double uA = getNativeTotalAreaUpside();
        if (Util.isNotEmpty(dA))
        {
            downArea = dA.intValue();
        }

        if (Util.isNotEmpty(uA))
        {
            upArea = uA.intValue();
        }

        // The both-zero test must come before the equality test, because two zero bounds would
        // otherwise match downArea == upArea and print "0".
        if (downArea == 0 && upArea == 0)
        {
            area = "";
        } else if (downArea == upArea)
        {
            area = Integer.toString(upArea) + " " + getAbrNta();
        } else if (downArea == 0)
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " " + getAbrNta();
        } else if (upArea == 0)
        {
            area = Integer.toString(downArea) + " " + getAbrNta();
        } else
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " " + getAbrNta();
        }

        return area;
    }

    /**
     * This follows the same range rules as getFormattedArea but leaves out the unit. The
     * lower-only result and the two-bound result keep a trailing space, as in "500 " and "500 -
     * 1200 ". The equal-bounds and upper-only results have no trailing space.
     */
    public String getFormattedAreaForRmarket()
    {
        int downArea = 0;
        int upArea = 0;
        String area = "";

        Double dA = getNativeTotalAreaDownside();
        Double uA = getNativeTotalAreaUpside();
        if (Util.isNotEmpty(dA))
        {
            downArea = dA.intValue();
        }

        if (Util.isNotEmpty(uA))
        {
            upArea = uA.intValue();
        }

        if (downArea == 0 && upArea == 0)
        {
            area = "";
        } else if (downArea == upArea)
        {
            area = Integer.toString(upArea);
        } else if (downArea == 0)
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea);
        } else if (upArea == 0)
        {
            area = Integer.toString(downArea) + " ";
        } else
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " ";
        }

        return area;
    }

    /**
     * This follows the same range rules as getFormattedArea, applied to the plot bounds and
     * labelled with plotAbrNta.
     */
    public String getFormattedPlotArea()
    {
        int downArea = 0;
        int upArea = 0;
        String area = "";

        Double dA = getNativePlotAreaDownside();
        Double uA = getNativePlotAreaUpside();
        if (Util.isNotEmpty(dA))
        {
            downArea = dA.intValue();
        }

        if (Util.isNotEmpty(uA))
        {
            upArea = uA.intValue();
        }

        if (downArea == 0 && upArea == 0)
        {
            area = "";
        } else if (downArea == upArea)
        {
            area = Integer.toString(upArea) + " " + getPlotAbrNta();
        } else if (downArea == 0)
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " " + getPlotAbrNta();
        } else if (upArea == 0)
        {
            area = Integer.toString(downArea) + " " + getPlotAbrNta();
        } else
        {
            area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " " + getPlotAbrNta();
        }

        return area;
    }

    /**
     * A broker name takes precedence, so an enquiry with both a broker and a client name counts as
     * a broker one. With neither name the method returns "", and the contact formatters below then
     * take their broker branch.
     */
    public String getUserType()
    {
        String UserType = "";
        if (Util.isNotEmpty(getBrokerName()))
        {
            UserType = TYPE_BROKER;
        } else if (Util.isNotEmpty(getClientName()))
        {
            UserType = TYPE_CLIENT;
        }
        return UserType;
    }

    /**
     * Uses the cost bounds for "Outright" and the rent bounds for "Lease", ignoring case; other
     * types give "". Both bounds give "L - U" and a lower bound alone gives "L". When the lower
     * bound is null, val still holds the "" literal, so only the upper bound is shown. result
     * starts as the "" literal, so the method returns val.
     */
    public String getFormattedCost()
    {
        String result = "";
        String val = "";
        String tx = this.getPropertyTxnType();
        if (tx != null)
        {
            if (tx.equalsIgnoreCase("Outright"))
            {
                val = this.getCostDownside() != null ? Util.getShortMoneyFormat(this.getCostDownside()) : "";
                val = val != "" ? val + (this.getCostUpside() != null ? " - " + Util.getShortMoneyFormat(this.getCostUpside()) : "") : (this.getCostUpside() != null ? Util.getShortMoneyFormat(this.getCostUpside()) : "");
            } else if (tx.equalsIgnoreCase("Lease"))
            {
                val = this.getRentDownside() != null ? Util.getShortMoneyFormat(this.getRentDownside()) : "";
                val = val != "" ? val + (this.getRentUpside() != null ? " - " + Util.getShortMoneyFormat(this.getRentUpside()) : "") : (this.getRentUpside() != null ? Util.getShortMoneyFormat(this.getRentUpside()) : "");
            }
        }
        result = result != "" ? result + ", " + val : val;
        return result;
    }

    /**
     * Measures the age of the inherited lastUpd timestamp against the device clock, and returns ""
     * when Util.isNotEmpty rejects lastUpd. The scale runs from minutes to hours, days, weeks,
     * months and years, with each unit used up to the next threshold.
     */
    public String getFormattedRegistrationDate()
    {
        String dateStr = "";
        long minutes;
        long hours;
        long days;
        if (Util.isNotEmpty(getLastUpd()))
        {
            Date dt = getLastUpd();
            Date currDate = new Date();
            long dateDiff = currDate.getTime() - dt.getTime();

            // Seconds are checked first, so any age under a minute reads "1 min". That includes
            // zero, and a lastUpd in the future, whose difference is negative.
            if (TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60)
            {
                dateStr = "1 min";
            } else
            {
                minutes = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                if (minutes < 60)
                {
                    if (minutes == 1)
                    {
                        dateStr = minutes + " min";
                    } else
                    {
                        dateStr = minutes + " min";
                    }
                } else
                {
                    hours = TimeUnit.MILLISECONDS.toHours(dateDiff);
                    if (hours < 24)
                    {
                        if (hours == 1)
                        {
                            dateStr = hours + " hr";
                        } else
                        {
                            dateStr = hours + " hr";
                        }
                    } else
                    {
                        days = TimeUnit.MILLISECONDS.toDays(dateDiff);
                        if (days < 7)
                        {
                            if (days == 1)
                            {
                                dateStr = days + " d";
                            } else
                            {
                                dateStr = days + " d";
                            }
                        } else if (days < 30)
                        {
                            // Weeks round up: 8 days gives ceil(8/7.0) = 2 wk, and 28 days gives 4
                            // wk.
                            int weeks = (int) Math.ceil(days / 7.0);
                            dateStr = weeks + " wk";
                        } else if (days < 365)
                        {
                            //If days left after nearest month is greater than 29, we calculate the nearest greater value else nearest smaller value
                            if (days - 30 > 29)
                            {
                                // Ages above 59 days round up: 75 days gives ceil(2.5) = 3 m, and
                                // 364 days gives 13 m.
                                int month = (int) Math.ceil(days / 30.0);
                                dateStr = month + " m";
                            } else
                            {
                                // Ages from 30 to 59 days round down: 45 days gives floor(1.5) = 1
                                // m.
                                int month = (int) Math.floor(days / 30.0);
                                dateStr = month + " m";

                            }
                        } else
                        {
                            // Years round up: 400 days gives ceil(1.096) = 2 yr.
                            int year = (int) Math.ceil(days / 365.0);
                            dateStr = year + " yr";
                        }
                    }
                }
            }
        }
        // The " ago" suffix is added only when a branch set a value, so a missing lastUpd still
        // yields "".
        if (dateStr != "")
        {
            dateStr += " ago";
        }
        return dateStr;
    }

    /**
     * Returns the client name only when getUserType reports a client. Otherwise it returns the
     * broker name, with "" when that name is empty.
     */
    public String getFormattedName()
    {
        String name;
        if (getUserType().equals(TYPE_CLIENT))
        {
            name = Util.isNotEmpty(getClientName()) ? getClientName() : "";
        } else
        {
            name = Util.isNotEmpty(getBrokerName()) ? getBrokerName() : "";
        }

        return name;
    }

    public String getFormattedMobile()
    {
        String mobile;
        if (getUserType().equals(TYPE_CLIENT))
        {
            mobile = Util.isNotEmpty(getClientMobile()) ? getClientMobile() : "";
        } else
        {
            mobile = Util.isNotEmpty(getBrokerMobile()) ? getBrokerMobile() : "";
        }

        return mobile;
    }

    /**
     * This returns the country code that belongs with the mobile number getFormattedMobile
     * chooses, because both methods pick a side through the same getUserType test.
     */
    public String getFormattedMobileCountryCode()
    {
        String mobile;
        if (getUserType().equals(TYPE_CLIENT))
        {
            mobile = Util.isNotEmpty(getClientMobileCountryCode()) ? getClientMobileCountryCode() : "";
        } else
        {
            mobile = Util.isNotEmpty(getBrokerMobileCountryCode()) ? getBrokerMobileCountryCode() : "";
        }

        return mobile;
    }

    /**
     * Unlike the other contact formatters, this one turns an empty email into a single space
     * rather than "".
     */
    public String getFormattedEmail()
    {
        String email;
        if (getUserType().equals(TYPE_CLIENT))
        {
            email = Util.isNotEmpty(getClientEmail()) ? getClientEmail() : " ";
        } else
        {
            email = Util.isNotEmpty(getBrokerEmail()) ? getBrokerEmail() : " ";
        }

        return email;
    }

    public String getFormattedOrganization()
    {
        String org;
        if (getUserType().equals(TYPE_CLIENT))
        {
            org = Util.isNotEmpty(getClientOrganization()) ? getClientOrganization() : "";
        } else
        {
            org = Util.isNotEmpty(getBrokerOrganization()) ? getBrokerOrganization() : "";
        }

        return org;
    }

    /**
     * Splits the child types on commas and removes every '#', so "#Flat#,#Villa#" becomes [Flat,
     * Villa]. An empty value yields an empty list, never null.
     */
    public List<String> getPropertyChildTypeAsList()
    {
        List<String> types = new ArrayList<String>();
        String childTypeString = getPropertyChildType();
        if (childTypeString != null && childTypeString.length() > 0)
        {
            String[] arr = childTypeString.split(",");
            for (String s : arr)
            {
                types.add(s.replaceAll("#", ""));
            }
        }
        return types;
    }

    /**
     * Summarises a comma-separated list as its first entry plus a count of the rest, so "A,B,C"
     * gives "A +2". String.split drops trailing empty entries, so "A,B," gives "A +1". A single
     * entry is returned as stored, and null gives "". An empty first entry leaves just " +N".
     */
    public String getConsolidatedAreas()
    {
        StringBuilder areas = new StringBuilder();
        String areaString = getConsolidatedArea();

        if (areaString != null)
        {
            String[] arr = areaString.split(",");
            if (arr.length > 1)
            {
                if (Util.isNotEmpty(arr[0]))
                {
                    areas.append(arr[0]);
                }
                areas.append(" +").append(arr.length - 1);
            } else
            {
                areas.append(areaString);
            }
        }
        return areas.toString();
    }

    /**
     * This produces the same summary as getConsolidatedAreas, applied to consolidatedLocality.
     */
    public String getConsolidatedLocalities()
    {
        StringBuilder localities = new StringBuilder();
        String localityString = getConsolidatedLocality();
        if (localityString != null)
        {
            String[] arr = localityString.split(",");
            if (arr.length > 1)
            {
                if (Util.isNotEmpty(arr[0]))
                {
                    localities.append(arr[0]);
                }
                localities.append(" +").append(arr.length - 1);
            } else
            {
                localities.append(localityString);
            }
        }
        return localities.toString();
    }

    /**
     * Keeps only the part of image after its last '/', so "a/b/c.jpg" gives "c.jpg". It prefixes
     * that part with whatever System.getProperty returns for the key string given. A null image
     * yields "".
     */
    public String getClientImage()
    {
        String thumbUrl = getImage();
        StringBuilder url = new StringBuilder();
        if (thumbUrl != null)
        {
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length - 1];
            url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);

        }
        return url.toString();
    }

    /**
     * Splits consolidatedArea on commas without trimming or removing '#'. A null or empty value
     * gives an empty list.
     */
    public List<String> getAreaAsList()
    {
        List<String> areas = new ArrayList<String>();
        String areaString = getConsolidatedArea();
        if (areaString != null && areaString.length() > 0)
        {
            String[] arr = areaString.split(",");
            for (String area : arr)
                areas.add(area);
        }
        return areas;
    }

    /**
     * Unlike the list variants, this returns null rather than an empty array when Util.isNotEmpty
     * rejects area. Otherwise it removes every '#' before splitting, so "#a1#,#a2#" becomes {"a1",
     * "a2"}.
     */
    public String[] getAreaIdAsList()
    {
        String[] areas = null;
        String areaIds = getArea();
        if (Util.isNotEmpty(areaIds))
            areas = areaIds.replace("#", "").split(",");

        return areas;
    }

    /**
     * This applies the same comma split as getAreaAsList to consolidatedLocality.
     */
    public List<String> getLocalityAsList()
    {
        List<String> localities = new ArrayList<String>();
        String localityString = getConsolidatedLocality();
        if (localityString != null && localityString.length() > 0)
        {
            String[] arr = localityString.split(",");
            for (String locality : arr)
                localities.add(locality);
        }
        return localities;
    }

    /**
     * This follows the same rules as getAreaIdAsList applied to locality, including the null
     * return for an empty value.
     */
    public String[] getLocalityIdAsList()
    {
        String[] locality = null;
        String localityIds = getLocality();
        if (Util.isNotEmpty(localityIds))
            locality = localityIds.replace("#", "").split(",");

        return locality;
    }

    /**
     * getPropertyTxnType supplies the type. Any value other than Outright or Lease, including an
     * empty string, maps to ENQ_SALE_RENT.
     */
    public String getFormattedPropertyTx()
    {
        String result = "";
        String tx = this.getPropertyTxnType();
        if (tx != null)
        {
            if (tx.equalsIgnoreCase("Outright"))
            {
                result = ENQ_SALE;
            } else if (tx.equalsIgnoreCase("Lease"))
            {
                result = ENQ_RENT;
            } else
            {
                result = ENQ_SALE_RENT;
            }
        }
        return result;
    }

    /**
     * Builds the carpet range from whole-number bounds: 400.0 and 650.0 give "400 - 650" followed
     * by a space and abrNta. With only an upper bound, that number stands alone. With neither
     * bound the result is "". When abrNta is empty, the number is followed by a single space.
     */
    public String getFormattedCarpetArea()
    {
        String area = "";
        if (Util.isNotEmpty(getNativeCarpetAreaDownside()))
        {
            area = Integer.toString(getNativeCarpetAreaDownside().intValue());
        }

        if (area != "" || area.equals("0.0"))
        {
            area += Util.isNotEmpty(getNativeCarpetAreaUpside()) ? (" - " + Integer.toString(getNativeCarpetAreaUpside().intValue())) : "";
        } else
        {
            if (Util.isNotEmpty(getNativeCarpetAreaUpside()))
            {
                area = Integer.toString(getNativeCarpetAreaUpside().intValue());
            }
        }
        if (area != "" || area.equals("0.0"))
        {
            area += " " + (Util.isNotEmpty(getAbrNta()) ? getAbrNta() : "");
        } else
        {
            area = "";
        }

        return area;
    }

    public String getSendSmsToClient()
    {
        return sendSmsToClient;
    }

    public void setSendSmsToClient(String sendSmsToClient)
    {
        this.sendSmsToClient = sendSmsToClient;
    }

    public String getSendEmailToClient()
    {
        return sendEmailToClient;
    }

    public void setSendEmailToClient(String sendEmailToClient)
    {
        this.sendEmailToClient = sendEmailToClient;
    }

    public String getSendSmsToEmployee()
    {
        return sendSmsToEmployee;
    }

    public void setSendSmsToEmployee(String sendSmsToEmployee)
    {
        this.sendSmsToEmployee = sendSmsToEmployee;
    }

    public String getSendEmailToEmployee()
    {
        return sendEmailToEmployee;
    }

    public void setSendEmailToEmployee(String sendEmailToEmployee)
    {
        this.sendEmailToEmployee = sendEmailToEmployee;
    }

    /**
     * Overwrites fields from a map shaped like the server's records, and the map's rowID key
     * becomes id. Plain string fields are assigned directly, so a missing key sets them to null.
     * Numeric fields change only on the Integer path or when Util.isNotEmpty accepts the value.
     */
    @Override
    public void inflate(Map<Object, Object> map)
    {
        super.inflate(map);

        this.id = (String) map.get("rowID");
        this.propertyType = (String) map.get("propertyType");
        this.propertyTxnType = (String) map.get("propertyTxnType");
        this.propertyChildType = (String) map.get("propertyChildType");
        this.noOfBedroom = (String) map.get("noOfBedroom");
        this.furniture = (String) map.get("furniture");
        this.locality = (String) map.get("locality");
        this.area = (String) map.get("area");
        this.city = (String) map.get("city");
        this.state = (String) map.get("state");
        this.vastuCompliant = (String) map.get("vastuCompliant");
        this.deadReason = (String) map.get("deadReason");
        this.preferredProject = (String) map.get("preferredProject");
        this.consolidatedPreferredProject = (String) map.get("consolidatedPreferredProject");
        this.doorFacingDirection = (String) map.get("doorFacingDirection");

        // Each date key may hold either text in yyyy-MM-dd HH:mm:ss form, parsed in the default
        // time zone, or a Date object. Text that fails to parse prints a stack trace and keeps the
        // previous value. Any other non-null type fails the cast with ClassCastException.
        Object obj_nextActivityDate = map.get("nextActivityDate");
        if (obj_nextActivityDate instanceof String)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try
            {
                this.nextActivityDate = formatter.parse((String) obj_nextActivityDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        } else
        {
            this.nextActivityDate = (Date) map.get("nextActivityDate");
        }

        Object obj_lastActivityDate = map.get("lastActivityDate");
        if (obj_lastActivityDate instanceof String)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try
            {
                this.lastActivityDate = formatter.parse((String) obj_lastActivityDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        } else
        {
            this.lastActivityDate = (Date) map.get("lastActivityDate");
        }

        Object obj_firstActivityDate = map.get("firstActivityDate");
        if (obj_firstActivityDate instanceof String)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try
            {
                this.firstActivityDate = formatter.parse((String) obj_firstActivityDate);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        } else
        {
            this.firstActivityDate = (Date) map.get("firstActivityDate");
        }

        // An Integer is widened to double directly. Anything else that Util.isNotEmpty accepts is
        // parsed from its text, so a Double 2500000.0 and the string "2500000" both give
        // 2500000.0. Non-numeric text makes Double.parseDouble throw NumberFormatException, and
        // nothing here catches it.
        Object obj = map.get("costDownside");
        if (obj instanceof Integer)
        {
            this.costDownside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.costDownside = Double.parseDouble(obj.toString());
        }

        obj = map.get("costUpside");
        if (obj instanceof Integer)
        {
            this.costUpside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.costUpside = Double.parseDouble(obj.toString());
        }

        obj = map.get("rentDownside");
        if (obj instanceof Integer)
        {
            this.rentDownside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.rentDownside = Double.parseDouble(obj.toString());
        }

        obj = map.get("rentUpside");
        if (obj instanceof Integer)
        {
            this.rentUpside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.rentUpside = Double.parseDouble(obj.toString());
        }

        obj = map.get("nativeCarpetAreaDownside");
        if (obj instanceof Integer)
        {
            this.nativeCarpetAreaDownside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.nativeCarpetAreaDownside = Double.parseDouble(obj.toString());
        }

        obj = map.get("nativeCarpetAreaUpside");
        if (obj instanceof Integer)
        {
            this.nativeCarpetAreaUpside = ((Integer) obj).doubleValue();
        } else if (Util.isNotEmpty(obj))
        {
            this.nativeCarpetAreaUpside = Double.parseDouble(obj.toString());
        }

        // Only an Integer value is taken, stored as its decimal text. A string or any other type
        // leaves the field as it was.
        obj=map.get("subscribeToDripAfter");
        try
        {
            if (obj instanceof Integer)
            {
                this.subscribeToDripAfter = obj.toString();
            }
        } catch (Exception e)
        {
        }

        this.sendAutoMatchEmails = (String) map.get("sendAutoMatchEmails");

        // The plot bounds, total-area bounds and both unit labels are read only when
        // propertyChildType, assigned above, is non-empty. Otherwise they keep their previous
        // values, which is why propertyChildType must be set before this block.
        if (Util.isNotEmpty(this.propertyChildType))
        {
            obj = map.get("nativePlotAreaDownside");
            if (obj instanceof Integer)
            {
                this.nativePlotAreaDownside = ((Integer) obj).doubleValue();
            } else if (Util.isNotEmpty(obj))
            {
                this.nativePlotAreaDownside = Double.parseDouble(obj.toString());
            }

            obj = map.get("nativePlotAreaUpside");
            if (obj instanceof Integer)
            {
                this.nativePlotAreaUpside = ((Integer) obj).doubleValue();
            } else if (Util.isNotEmpty(obj))
            {
                this.nativePlotAreaUpside = Double.parseDouble(obj.toString());
            }

            this.plotAbrNta = (String) map.get("plotAbrNta");

            obj = map.get("nativeTotalAreaDownside");
            if (obj instanceof Integer)
            {
                this.nativeTotalAreaDownside = ((Integer) obj).doubleValue();
            } else if (Util.isNotEmpty(obj))
            {
                this.nativeTotalAreaDownside = Double.parseDouble(obj.toString());
            }

            obj = map.get("nativeTotalAreaUpside");
            if (obj instanceof Integer)
            {
                this.nativeTotalAreaUpside = ((Integer) obj).doubleValue();
            } else if (Util.isNotEmpty(obj))
            {
                this.nativeTotalAreaUpside = Double.parseDouble(obj.toString());
            }

            this.abrNta = (String) map.get("abrNta");
        }

        this.clientName = (String) map.get("clientName");
        this.clientMobile = (String) map.get("clientMobile");
        this.clientMobileCountryCode = (String) map.get("clientMobileCountryCode");
        this.clientEmail = (String) map.get("clientEmail");
        this.clientOrganization = (String) map.get("clientOrganization");
        this.clientRowID = (String) map.get("clientRowID");
        // When a primary client key is empty, an alternate key is tried: clientID for the name,
        // clientMobileNoNonConcat for the mobile, clientEmailID for the email and
        // clientMobileNoCountryCode for the country code.
        if (Util.isEmpty(this.clientName))
            this.clientName = (String) map.get("clientID");

        if (Util.isEmpty(this.clientMobile))
            this.clientMobile = (String) map.get("clientMobileNoNonConcat");

        if (Util.isEmpty(this.clientEmail))
            this.clientEmail = (String) map.get("clientEmailID");

        if (Util.isEmpty(this.clientOrganization))
            this.clientOrganization = (String) map.get("clientOrganization");

        if (Util.isEmpty(this.clientRowID))
            this.clientRowID = (String) map.get("clientRowID");

        if (Util.isEmpty(this.clientMobileCountryCode))
            this.clientMobileCountryCode = (String) map.get("clientMobileNoCountryCode");

        // The broker fields follow the same primary-then-alternate pattern. The broker country
        // code is read only from brokerMobileNoCountryCode, with no alternate key.
        this.brokerName = (String) map.get("brokerName");
        this.brokerMobile = (String) map.get("brokerMobile");
        this.brokerMobileCountryCode = (String) map.get("brokerMobileNoCountryCode");
        this.brokerEmail = (String) map.get("brokerEmail");
        this.brokerOrganization = (String) map.get("brokerOrganization");
        this.brokerRowID = (String) map.get("brokerRowID");

        if (Util.isEmpty(this.brokerName))
            this.brokerName = (String) map.get("brokerID");

        if (Util.isEmpty(this.brokerMobile))
            this.brokerMobile = (String) map.get("brokerMobileNoNonConcat");

        if (Util.isEmpty(this.brokerEmail))
            this.brokerEmail = (String) map.get("brokerEmailID");

        if (Util.isEmpty(this.brokerOrganization))
            this.brokerOrganization = (String) map.get("brokerOrganization");

        if (Util.isEmpty(this.brokerRowID))
            this.brokerRowID = (String) map.get("brokerRowID");

        // A nested enquiryClient value, whose text must be a JSON object, replaces the client
        // fields read above. optString yields "" for an absent key, so a missing key blanks that
        // field instead of keeping the earlier value. The country code is not touched. Malformed
        // JSON prints a stack trace and leaves the earlier client values in place.
        obj = map.get("enquiryClient");

        if (Util.isNotEmpty(obj))
        {

            JSONObject jsonobj = null;
            try
            {
                jsonobj = new JSONObject(obj.toString());
                this.clientName = jsonobj.optString("clientFirstName");
                this.clientMobile = jsonobj.optString("clientMobile");
                this.clientEmail = jsonobj.optString("clientEmailID");
                this.clientOrganization = jsonobj.optString("clientOrganisation");
                this.clientRowID = jsonobj.optString("rowID");
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        this.teams = (String) map.get("teams");

        this.sourceChannel = (String) map.get("sourceChannel");
        this.isServiced = (String) map.get("isServiced");
        this.comments = (String) map.get("comments");
        this.internalComments = (String) map.get("internalComments");
        this.stage = (String) map.get("stage");
        this.owners = (String) map.get("owners");
        this.image = (String) map.get("image");
        this.consolidatedArea = (String) map.get("consolidatedArea");
        this.consolidatedLocality = (String) map.get("consolidatedLocality");
        this.wishName = (String) map.get("wishName");
        this.sendSmsToClient = (String) map.get("sendSmsToClient");
        this.sendSmsToEmployee = (String) map.get("sendSmsToEmployee");
        this.sendEmailToClient = (String) map.get("sendEmailToClient");
        this.sendEmailToEmployee = (String) map.get("sendEmailToEmployee");
        // The flag is replaced only when the key holds a non-null value, which must be a Boolean
        // for the cast to work.
        if (map.get("isFudged") != null)
            this.isFudged = (Boolean) map.get("isFudged");

        this.pgFor = (String) map.get("pgFor");
        this.pgOccupancyType = (String) map.get("pgOccupancyType");
        // The count is accepted only as an Integer. A string count such as "2" is ignored and the
        // field keeps its value.
        obj = map.get("pgSharingCount");
        if (obj instanceof Integer && Util.isNotEmpty(obj.toString()))
        {
            this.pgSharingCount = Integer.parseInt(obj.toString());
        }
        this.subSource = (String) map.get("subSource");
        this.preleased = (String) map.get("preleased");
        this.leasePeriod = (String) map.get("leasePeriod");
        this.groupsrids=(String) map.get("groupsrids");
    }

    /**
     * Serialises a subset of the fields to a JSON object string with Jackson's ObjectMapper.
     * Several keys differ from the ones inflate reads: locality, area, city, state and
     * preferredProject go out as enquiryLocality, enquiryArea, enquiryCity, enquiryState and
     * enquiryPreferredProject. Client and broker contact details are not sent, only their row IDs.
     * The method returns null if Jackson fails.
     */
    @Override
    public String deflate()
    {
        String str = null;
        ObjectMapper mapper = new ObjectMapper();
        try
        {
            Map<Object, Object> attrMap = new HashMap<Object, Object>();

            // rowID is left out only when id is exactly "". A null id is still put in the map, and
            // ObjectMapper writes null map values as JSON null by default.
            if (!"".equals(id))
                attrMap.put("rowID", id);
            attrMap.put("propertyType", propertyType);
            attrMap.put("propertyTxnType", propertyTxnType);
            attrMap.put("propertyChildType", propertyChildType);
            attrMap.put("noOfBedroom", noOfBedroom);
            attrMap.put("furniture", furniture);
            attrMap.put("enquiryLocality", locality);
            attrMap.put("enquiryArea", area);
            attrMap.put("enquiryCity", city);
            attrMap.put("enquiryState", state);
            attrMap.put("vastuCompliant", vastuCompliant);
            attrMap.put("costDownside", costDownside);
            attrMap.put("costUpside", costUpside);
            attrMap.put("rentDownside", rentDownside);
            attrMap.put("rentUpside", rentUpside);
            attrMap.put("nativeCarpetAreaDownside", nativeCarpetAreaDownside);
            attrMap.put("nativeCarpetAreaUpside", nativeCarpetAreaUpside);
            attrMap.put("nativePlotAreaDownside", nativePlotAreaDownside);
            attrMap.put("nativePlotAreaUpside", nativePlotAreaUpside);
            attrMap.put("plotAbrNta", plotAbrNta);
            attrMap.put("nativeTotalAreaDownside", nativeTotalAreaDownside);
            attrMap.put("nativeTotalAreaUpside", nativeTotalAreaUpside);
            attrMap.put("abrNta", abrNta);
            attrMap.put("clientRowID", clientRowID);
            attrMap.put("brokerRowID", brokerRowID);
            attrMap.put("teams", teams);
            attrMap.put("sourceChannel", sourceChannel);
            attrMap.put("isServiced", isServiced);
            attrMap.put("comments", comments);
            attrMap.put("internalComments", internalComments);
            attrMap.put("stage", stage);
            attrMap.put("image", image);
            attrMap.put("owners", owners);
            attrMap.put("consolidatedArea", consolidatedArea);
            attrMap.put("consolidatedLocality", consolidatedLocality);
            attrMap.put("deadReason", deadReason);
            attrMap.put("sendSmsToClient", sendSmsToClient);
            attrMap.put("sendSmsToEmployee", sendSmsToEmployee);
            attrMap.put("sendEmailToClient", sendEmailToClient);
            attrMap.put("sendEmailToEmployee", sendEmailToEmployee);
            attrMap.put("enquiryPreferredProject", preferredProject);
            attrMap.put("doorFacingDirection", doorFacingDirection);
            attrMap.put("sendAutoMatchEmails", sendAutoMatchEmails);
            attrMap.put("subscribeToDripAfter", subscribeToDripAfter);

            attrMap.put("pgFor", pgFor);
            attrMap.put("pgOccupancyType", pgOccupancyType);
            // The count is sent as text, so 3 becomes "3", and it is left out when Util.isEmpty
            // accepts the count.
            if (!Util.isEmpty(pgSharingCount))
                attrMap.put("pgSharingCount", Integer.toString(pgSharingCount));
            attrMap.put("subSource", subSource);
            attrMap.put("preleased", preleased);
            attrMap.put("leasePeriod", leasePeriod);
            attrMap.put("groupsrids",groupsrids);
            str = mapper.writeValueAsString(attrMap);

        } catch (JsonProcessingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields in the order the private constructor reads them. Strings pass through
     * Util.blankIfNull and numbers through Util.zeroIfNull. Dates are written as epoch
     * milliseconds, with 0 when a date is absent. id is the only field written as is.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);

        dest.writeString(Util.blankIfNull(this.propertyType));
        dest.writeString(Util.blankIfNull(this.propertyTxnType));
        dest.writeString(Util.blankIfNull(this.propertyChildType));
        dest.writeString(Util.blankIfNull(this.noOfBedroom));
        dest.writeString(Util.blankIfNull(this.furniture));
        dest.writeString(Util.blankIfNull(this.locality));
        dest.writeString(Util.blankIfNull(this.area));
        dest.writeString(Util.blankIfNull(this.city));
        dest.writeString(Util.blankIfNull(this.state));
        dest.writeString(Util.blankIfNull(this.vastuCompliant));
        dest.writeDouble(Util.zeroIfNull(this.costDownside));
        dest.writeDouble(Util.zeroIfNull(this.costUpside));
        dest.writeDouble(Util.zeroIfNull(this.rentDownside));
        dest.writeDouble(Util.zeroIfNull(this.rentUpside));
        dest.writeDouble(Util.zeroIfNull(this.nativeCarpetAreaDownside));
        dest.writeDouble(Util.zeroIfNull(this.nativeCarpetAreaUpside));
        dest.writeDouble(Util.zeroIfNull(this.nativeTotalAreaDownside));
        dest.writeDouble(Util.zeroIfNull(this.nativeTotalAreaUpside));
        dest.writeString(Util.blankIfNull(this.clientName));
        dest.writeString(Util.blankIfNull(this.clientMobile));
        dest.writeString(Util.blankIfNull(this.clientMobileCountryCode));
        dest.writeString(Util.blankIfNull(this.clientEmail));
        dest.writeString(Util.blankIfNull(this.clientOrganization));
        dest.writeString(Util.blankIfNull(this.clientRowID));
        dest.writeString(Util.blankIfNull(this.brokerName));
        dest.writeString(Util.blankIfNull(this.brokerMobile));
        dest.writeString(Util.blankIfNull(this.brokerMobileCountryCode));
        dest.writeString(Util.blankIfNull(this.brokerEmail));
        dest.writeString(Util.blankIfNull(this.brokerOrganization));
        dest.writeString(Util.blankIfNull(this.brokerRowID));

        dest.writeString(Util.blankIfNull(this.teams));
        dest.writeString(Util.blankIfNull(this.sourceChannel));
        dest.writeString(Util.blankIfNull(this.isServiced));
        dest.writeString(Util.blankIfNull(this.comments));
        dest.writeString(Util.blankIfNull(this.internalComments));
        dest.writeString(Util.blankIfNull(this.stage));
        dest.writeString(Util.blankIfNull(this.abrNta));
        dest.writeString(Util.blankIfNull(this.image));
        // Util.isNotEmpty guards the getTime call, and a missing date is sent as 0, which the
        // reader turns into the epoch.
        dest.writeLong(Util.isNotEmpty(this.created) ? this.created.getTime() : 0);
        dest.writeString(Util.blankIfNull(this.rowID));
        dest.writeLong(Util.isNotEmpty(this.lastUpd) ? this.lastUpd.getTime() : 0);
        dest.writeString(Util.blankIfNull(this.enquiryMode));
        dest.writeString(Util.blankIfNull(this.consolidatedArea));
        dest.writeString(Util.blankIfNull(this.consolidatedLocality));
        dest.writeString(Util.blankIfNull(this.wishName));
        dest.writeString(Util.blankIfNull(this.owners));
        dest.writeDouble(Util.zeroIfNull(nativePlotAreaUpside));
        dest.writeDouble(Util.zeroIfNull(nativePlotAreaDownside));
        dest.writeString(Util.blankIfNull(sendSmsToClient));
        dest.writeString(Util.blankIfNull(sendSmsToEmployee));
        dest.writeString(Util.blankIfNull(sendEmailToClient));
        dest.writeString(Util.blankIfNull(sendEmailToEmployee));
        dest.writeString(Util.blankIfNull(preferredProject));
        dest.writeString(Util.blankIfNull(consolidatedPreferredProject));
        dest.writeString(Util.blankIfNull(doorFacingDirection));
        dest.writeString(Util.blankIfNull(sendAutoMatchEmails));
        dest.writeString(Util.blankIfNull(subscribeToDripAfter));
        // The boolean is sent as 1 or 0 because the constructor reads it back with readInt.
        dest.writeInt((this.isFudged ? 1 : 0));
        dest.writeString(Util.blankIfNull(this.pgFor));
        dest.writeString(Util.blankIfNull(this.pgOccupancyType));
        // The count is sent as a primitive int, with 0 standing for a null count.
        dest.writeInt(Util.zeroIfNull(this.pgSharingCount));
        dest.writeString(Util.blankIfNull(this.plotAbrNta));
        dest.writeString(Util.blankIfNull(this.subSource));
        dest.writeString(Util.blankIfNull(this.preleased));
        dest.writeString(Util.blankIfNull(this.leasePeriod));
        dest.writeString(Util.blankIfNull(this.groupsrids));
    }
}
