/*
 * An activity record that holds schedule, reminder, call and lead-capture fields, plus links to a
 * client, a broker, a property and an enquiry, and is stored as an ORMLite table through the
 * @DatabaseField annotations. The same fields also travel three other ways. deflate puts them in a
 * flat map and turns it into a JSON string with Jackson. inflate fills them back from a map of
 * attributes. writeToParcel and the private Parcel constructor move the object between Android
 * components. Each path carries its own set of fields and its own date format, so a new field must
 * be added to each one separately. getHeaderTag groups an activity by comparing a date with
 * today's calendar day.
 */
package com.rr.realty.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.realty.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends AbstractDataModel, which supplies the created, rowID and lastUpd fields that the parcel
 * code uses and the inflate and deflate methods this class overrides.
 */
public class ActivityList extends AbstractDataModel implements Parcelable {
    private static final long serialVersionUID = 5725730023835242018L;

    /**
     * Text values for activityType; the class keeps activityType as a plain string and nothing
     * here checks it against these values.
     */
    public static final String _TYPE_MEETING = "Meeting";
    public static final String _TYPE_PAPER_WORK = "Paper Work";
    public static final String _TYPE_FOLLOW_UP = "Follow Up";
    public static final String _TYPE_COLD_CALL = "Cold Call";
    public static final String _TYPE_OUTGOING_EMAIL = "Outgoing Email";

    public static final String _TYPE_SITE_VISIT = "Site Visit";
    public static final String _TYPE_PROPOSAL = "Proposal";
    public static final String _TYPE_INCOMING_CALL = "Incoming Call";
    public static final String _TYPE_OUTGOING_CALL = "Outgoing Call";
    public static final String _TYPE_SELF_INSPECTION = "Self Inspection";
    public static final String _TYPE_REGISTRATION = "Registration";
    public static final String _TYPE_PAYMENT_FOLLOW_UP = "Payment Follow Up";
    public static final String _TYPE_OUTGOING_SMS = "Outgoing Sms";
    public static final String _TYPE_OTHER = "Other";
    public static final String _TYPE_INCOMING_LEAD = "Incoming Lead";
    public static final String _TYPE_PROPERTY_STATUS_CHANGED = "Property Status Changed";
    public static final String _TYPE_ENQUIRY_STATUS_CHANGED = "Enquiry Status Changed";
    public static final String _TYPE_SHORTLISTED_PROPERTIES = "Shortlist Properties";

    /**
     * Android calls createFromParcel to rebuild an instance, and it hands the parcel to the
     * private constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ActivityList> CREATOR = new Parcelable.Creator<ActivityList>() {
        @Override
        public ActivityList[] newArray(int size) {
            return new ActivityList[size];
        }

        @Override
        public ActivityList createFromParcel(Parcel in) {
            return new ActivityList(in);
        }
    };
    /**
     * Primary key column; deflate sends it under the JSON key rowID, and inflate reads it back
     * from that same key.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String actionItemID;
    @DatabaseField
    private String description;
    /**
     * A plain text column kept apart from the property link; deflate sends it as propertyID, and
     * inflate reads that key back.
     */
    @DatabaseField
    private String propertyid;
    /**
     * Stored, parcelled and read by inflate, but deflate never sends it.
     */
    @DatabaseField
    private String propertyName;
    @DatabaseField
    private String activityType;
    @DatabaseField
    private String activityMode;
    /**
     * Kept as Date columns; deflate writes them as dd-MM-yyyy HH:mm text, inflate parses text in
     * yyyy-MM-dd HH:mm:ss.S, and the parcel stores epoch milliseconds.
     */
    @DatabaseField
    private Date startDateTime;
    @DatabaseField
    private Date endDateTime;
    @DatabaseField
    private String status;
    @DatabaseField
    private String severity;
    /**
     * The reminder and notification switches are strings; they are sent and parcelled as text,
     * with no boolean conversion.
     */
    @DatabaseField
    private String sendAssignmentNotificationToEmployee;
    @DatabaseField
    private String sendReminderToEmployee;
    @DatabaseField
    private String sendReminderToClient;
    @DatabaseField
    private String sendReminderToBroker;
    @DatabaseField
    private String overdueReminderSent;
    @DatabaseField
    private String clientOverdueReminderSent;
    @DatabaseField
    private String brokerOverdueReminderSent;

    /**
     * The reminder settings for client, broker and employee are text pairs of unit and count;
     * nothing here turns them into numbers or works out a reminder time from them.
     */
    @DatabaseField
    private String clientReminderUnits;
    @DatabaseField
    private String clientReminderNumberOfUnits;
    @DatabaseField
    private String brokerReminderUnits;
    @DatabaseField
    private String brokerReminderNumberOfUnits;

    @DatabaseField
    private String reminderUnits;
    @DatabaseField
    private String reminderNumberOfUnits;

    @DatabaseField
    private String comments;
    /**
     * Starts false, so a new activity counts as not completed; writeToParcel unboxes it, so it
     * must not be null when the object is parcelled.
     */
    @DatabaseField
    private Boolean isCompleted = false;
    /**
     * May be null; getActivityDuration reports null as 0, and a parcel round trip turns null into
     * 0.
     */
    @DatabaseField
    private Integer activityDuration;
    /**
     * Defaults to the text No; it is held as a string, not as a boolean.
     */
    @DatabaseField
    private String reminderDismissed = "No";
    @DatabaseField
    private Integer callDuration;
    @DatabaseField
    private Date actualReminderDateTime;
    @DatabaseField
    private Date clientActualReminderDateTime;
    @DatabaseField
    private Date brokerActualReminderDateTime;
    @DatabaseField
    private String website;
    @DatabaseField
    private String callRecordingURL;
    @DatabaseField
    private String callerNumber;
    @DatabaseField
    private String captureModule;
    @DatabaseField
    private String device;
    @DatabaseField
    private String keyword;
    @DatabaseField
    private String placement;
    @DatabaseField
    private String ipAddress;
    @DatabaseField
    private String isMigrated;
    @DatabaseField
    private String moreInfo;
    @DatabaseField
    private String callType;
    @DatabaseField
    private String webActivityType;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    @DatabaseField
    private String webActivityXML;
    @DatabaseField
    private String location;
    /**
     * The four related records are foreign columns that ORMLite reloads when this row is read.
     * deflate sends only their rowIDs, and inflate builds each one from a single string.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Enquiry enquiry;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Property property;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client broker;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client client;
    /**
     * Carries no annotation, so it is never stored in the table; deflate, inflate and the parcel
     * also leave it out, so it lives only in memory.
     */
    private String properties;
    /**
     * owners and teams are stored as single strings; nothing here splits any list they contain.
     */
    @DatabaseField
    private String owners;
    @DatabaseField
    private String teams;
    /**
     * A stored column; inflate changes it only when the map has an isFudged entry, and the parcel
     * carries it as 1 or 0.
     */
    @DatabaseField
    private boolean isFudged;
    /**
     * Neither a column nor part of any serialised form, so it is false in every instance rebuilt
     * from the database or from a parcel.
     */
    private boolean fliped = false;
    /**
     * Stored and parcelled as a plain int, so it is 0 until set; deflate and inflate do not handle
     * it.
     */
    @DatabaseField
    private int alarmID;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * ORMLite builds the rows it reads through a no-argument constructor.
     */
    public ActivityList() {
        super();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a change to the order in one method must be mirrored in the other, or every later field
     * shifts.
     */
    private ActivityList(Parcel in) {
        id = in.readString();
        actionItemID = in.readString();
        description = in.readString();
        propertyid = in.readString();
        propertyName = in.readString();
        activityType = in.readString();
        // A start or end written as 0 stands for no date and comes back as null; any other value
        // is epoch milliseconds.
        long start = in.readLong();
        startDateTime = (start != 0) ? new Date(start) : null;
        long end = in.readLong();
        endDateTime = (end != 0) ? new Date(end) : null;
        status = in.readString();
        severity = in.readString();
        sendAssignmentNotificationToEmployee = in.readString();
        sendReminderToEmployee = in.readString();
        sendReminderToClient = in.readString();
        sendReminderToBroker = in.readString();
        overdueReminderSent = in.readString();
        clientOverdueReminderSent = in.readString();
        brokerOverdueReminderSent = in.readString();
        clientReminderUnits = in.readString();
        clientReminderNumberOfUnits = in.readString();
        brokerReminderUnits = in.readString();
        brokerReminderNumberOfUnits = in.readString();
        reminderUnits = in.readString();
        reminderNumberOfUnits = in.readString();
        comments = in.readString();
        // isCompleted travels as 1 or 0. activityDuration always comes back as an Integer, because
        // writeToParcel sends 0 in place of null.
        isCompleted = in.readInt() == 1;
        activityDuration = in.readInt();
        reminderDismissed = in.readString();
        teams = in.readString();
        // comments is read a second time at this position because writeToParcel also writes it
        // twice, once after reminderNumberOfUnits and once after teams; dropping either read
        // without its matching write shifts every later field.
        comments = in.readString();
        created = new Date(in.readLong());
        // rowID sits between created and lastUpd in the stream, which matches the write order.
        rowID = in.readString();
        lastUpd = new Date(in.readLong());
        activityMode = in.readString();
        alarmID = in.readInt();
        owners = in.readString();
        // Nested objects are read with their own class loaders so the Parcel can find their
        // creators; the two Client reads must stay in the order client, then broker.
        client = in.readParcelable(Client.class.getClassLoader());
        broker = in.readParcelable(Client.class.getClassLoader());
        property = in.readParcelable(Property.class.getClassLoader());
        enquiry = in.readParcelable(Enquiry.class.getClassLoader());
        location = in.readString();
        webActivityType = in.readString();
        webActivityXML = in.readString();
        website = in.readString();
        // This is the last value in the stream. Fields that writeToParcel does not write, such as
        // callType, callDuration, callerNumber, keyword, ipAddress, the actual reminder dates,
        // properties and fliped, keep their Java defaults in the rebuilt object.
        isFudged = in.readInt() == 1;

    }

    public void setPropertyid(String propertyid) {
        this.propertyid = propertyid;
    }

    public String getPropertyid() {
        return propertyid;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getAlarmID() {
        return alarmID;
    }

    public boolean getFliped() {
        return fliped;
    }

    public void setFliped(boolean fliped) {
        this.fliped = fliped;
    }

    public void setAlarmID(int alarmID) {
        this.alarmID = alarmID;
    }

    public String getActivityMode() {
        // When Util.isEmpty reports the mode as empty, an empty string is returned in its place,
        // so callers never receive null from this getter.
        return ((Util.isEmpty(activityMode)) ? "" : activityMode);
    }

    public void setActivityMode(String activityMode) {
        this.activityMode = activityMode;
    }

    public String getActionItemID() {
        return actionItemID;
    }

    public void setActionItemID(String actionItemID) {
        this.actionItemID = actionItemID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormattedDescription() {
        // Passes the description through Util.subStringTwentyCharacters for display;
        // getFormattedComments does the same for comments.
        return Util.subStringTwentyCharacters(getDescription());
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     * Sorts a date into a group relative to today by comparing calendar days only. Both dates are
     * formatted as dd-MM-yyyy and parsed back, which drops the time of day. For example, 23:00
     * yesterday gives OVERDUE even though less than a day has passed, and 08:00 today still gives
     * TODAY'S at 17:00. Only the local parameter is replaced; the caller's Date object is not
     * changed.
     */
    public String getHeaderTag(Date mDate) {
        String Tag = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd-MM-yyyy");
            String currentDateandTime = formatter.format(new Date());
            // Parsing the formatted text of now gives today at midnight, the value that the other
            // date is compared with.
            Date current = formatter.parse(currentDateandTime);
            mDate = formatter.parse(formatter.format(mDate));

            if (mDate.compareTo(current) < 0) {
                Tag = "OVERDUE";
            } else if (mDate.compareTo(current) > 0) {
                Tag = "FUTURE";
            } else {
                Tag = "TODAY'S";
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return Tag;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSendReminderToClient() {
        return sendReminderToClient;
    }

    public void setSendReminderToClient(String sendReminderToClient) {
        this.sendReminderToClient = sendReminderToClient;
    }

    public String getSendReminderToBroker() {
        return sendReminderToBroker;
    }

    public void setSendReminderToBroker(String sendReminderToBroker) {
        this.sendReminderToBroker = sendReminderToBroker;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFormattedComments() {
        return Util.subStringTwentyCharacters(getComments());
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSendAssignmentNotificationToEmployee() {
        return sendAssignmentNotificationToEmployee;
    }

    public void setSendAssignmentNotificationToEmployee(
            String sendAssignmentNotificationToEmployee) {
        this.sendAssignmentNotificationToEmployee = sendAssignmentNotificationToEmployee;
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

    public String getReminderDismissed() {
        return reminderDismissed;
    }

    public void setReminderDismissed(String reminderDismissed) {
        this.reminderDismissed = reminderDismissed;
    }

    public String getOverdueReminderSent() {
        return overdueReminderSent;
    }

    public void setOverdueReminderSent(String overdueReminderSent) {
        this.overdueReminderSent = overdueReminderSent;
    }

    /**
     * Returns the boxed value as stored, so it can be null after setIsCompleted(null).
     */
    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public Integer getActivityDuration() {
        // Reports 0 when Util.isEmpty judges the stored duration empty, so callers always get a
        // number while the field itself may stay null.
        return Util.isEmpty(activityDuration) ? 0 : activityDuration;
    }

    public void setActivityDuration(Integer activityDuration) {
        this.activityDuration = activityDuration;
    }

    public String getClientOverdueReminderSent() {
        return clientOverdueReminderSent;
    }

    public void setClientOverdueReminderSent(String clientOverdueReminderSent) {
        this.clientOverdueReminderSent = clientOverdueReminderSent;
    }

    public String getBrokerOverdueReminderSent() {
        return brokerOverdueReminderSent;
    }

    public void setBrokerOverdueReminderSent(String brokerOverdueReminderSent) {
        this.brokerOverdueReminderSent = brokerOverdueReminderSent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendReminderToEmployee() {
        return sendReminderToEmployee;
    }

    public void setSendReminderToEmployee(String sendReminderToEmployee) {
        this.sendReminderToEmployee = sendReminderToEmployee;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public Integer getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(Integer callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallRecordingURL() {
        return callRecordingURL;
    }

    public void setCallRecordingURL(String callRecordingURL) {
        this.callRecordingURL = callRecordingURL;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getCaptureModule() {
        return captureModule;
    }

    public void setCaptureModule(String captureModule) {
        this.captureModule = captureModule;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getReminderUnits() {
        return reminderUnits;
    }

    public void setReminderUnits(String reminderUnits) {
        this.reminderUnits = reminderUnits;
    }

    public String getReminderNumberOfUnits() {
        return reminderNumberOfUnits;
    }

    public void setReminderNumberOfUnits(String reminderNumberOfUnits) {
        this.reminderNumberOfUnits = reminderNumberOfUnits;
    }

    public Date getActualReminderDateTime() {
        return actualReminderDateTime;
    }

    public void setActualReminderDateTime(Date actualReminderDateTime) {
        this.actualReminderDateTime = actualReminderDateTime;
    }

    public String getClientReminderUnits() {
        return clientReminderUnits;
    }

    public void setClientReminderUnits(String clientReminderUnits) {
        this.clientReminderUnits = clientReminderUnits;
    }

    public String getClientReminderNumberOfUnits() {
        return clientReminderNumberOfUnits;
    }

    public void setClientReminderNumberOfUnits(
            String clientReminderNumberOfUnits) {
        this.clientReminderNumberOfUnits = clientReminderNumberOfUnits;
    }

    public Date getClientActualReminderDateTime() {
        return clientActualReminderDateTime;
    }

    public void setClientActualReminderDateTime(
            Date clientActualReminderDateTime) {
        this.clientActualReminderDateTime = clientActualReminderDateTime;
    }

    public String getBrokerReminderUnits() {
        return brokerReminderUnits;
    }

    public void setBrokerReminderUnits(String brokerReminderUnits) {
        this.brokerReminderUnits = brokerReminderUnits;
    }

    public String getBrokerReminderNumberOfUnits() {
        return brokerReminderNumberOfUnits;
    }

    public void setBrokerReminderNumberOfUnits(
            String brokerReminderNumberOfUnits) {
        this.brokerReminderNumberOfUnits = brokerReminderNumberOfUnits;
    }

    public Date getBrokerActualReminderDateTime() {
        return brokerActualReminderDateTime;
    }

    public void setBrokerActualReminderDateTime(
            Date brokerActualReminderDateTime) {
        this.brokerActualReminderDateTime = brokerActualReminderDateTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWebActivityType() {
        return webActivityType;
    }

    public void setWebActivityType(String webActivityType) {
        this.webActivityType = webActivityType;
    }

    public String getWebActivityXML() {
        return webActivityXML;
    }

    public void setWebActivityXML(String webActivityXML) {
        this.webActivityXML = webActivityXML;
    }

    public String getIsMigrated() {
        return isMigrated;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Client getBroker() {
        return broker;
    }

    public void setBroker(Client broker) {
        this.broker = broker;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public Enquiry getEnquiry() {
        return enquiry;
    }

    public void setEnquiry(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    public boolean isFudged() {
        return isFudged;
    }

    public void setIsFudged(boolean isFudged) {
        this.isFudged = isFudged;
    }

    /**
     * Builds a flat map of string values, with isCompleted kept as a Boolean, and serialises it
     * with a new Jackson ObjectMapper. Util.blankIfNull turns null strings into empty strings, so
     * the JSON carries every key even for unset fields. The exceptions are rowID and the four link
     * keys, which are left out when there is nothing to send. If Jackson fails, the trace is
     * printed and null is returned.
     */
    @Override
    public String deflate() {
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            Map<Object, Object> attrMap = new HashMap<Object, Object>();
            // No rowID key is written when the local id is null.
            if (id != null) {
                attrMap.put("rowID", "" + id);
            }
            attrMap.put("actionItemID", Util.blankIfNull(actionItemID));
            attrMap.put("description", Util.blankIfNull(description));
            attrMap.put("propertyID", Util.blankIfNull(propertyid));
            attrMap.put("activityType", Util.blankIfNull(activityType));
            // The concatenation keeps the value a String. getFormattedDateTime already returns an
            // empty string for an absent date, so these keys never hold the text null.
            attrMap.put("startDateTime", ""
                    + getFormattedDateTime(startDateTime));
            attrMap.put("endDateTime", "" + getFormattedDateTime(endDateTime));
            attrMap.put("status", Util.blankIfNull(status));
            attrMap.put("severity", Util.blankIfNull(severity));
            attrMap.put("sendAssignmentNotificationToEmployee", Util.blankIfNull(
                    sendAssignmentNotificationToEmployee));
            attrMap.put("sendReminderToEmployee", Util.blankIfNull(sendReminderToEmployee));
            attrMap.put("sendReminderToClient", Util.blankIfNull(sendReminderToClient));
            attrMap.put("sendReminderToBroker", Util.blankIfNull(sendReminderToBroker));
            attrMap.put("overdueReminderSent", Util.blankIfNull(overdueReminderSent));
            attrMap.put("clientOverdueReminderSent", Util.blankIfNull(
                    clientOverdueReminderSent));
            attrMap.put("brokerOverdueReminderSent", Util.blankIfNull(
                    brokerOverdueReminderSent));
            attrMap.put("comments", Util.blankIfNull(comments));
            // Sent as the Boolean itself rather than as text, so Jackson writes true, false or
            // null.
            attrMap.put("isCompleted", isCompleted);
            // A duration of 45 becomes the text 45, and an empty duration becomes an empty string.
            attrMap.put("activityDuration", Util.isNotEmpty(activityDuration) ? "" + activityDuration : "");
            attrMap.put("reminderDismissed", Util.blankIfNull(reminderDismissed));
            attrMap.put("callType", Util.blankIfNull(callType));
            attrMap.put("callRecordingURL", Util.blankIfNull(callRecordingURL));
            attrMap.put("callerNumber", Util.blankIfNull(callerNumber));
            attrMap.put("captureModule", Util.blankIfNull(captureModule));
            attrMap.put("device", Util.blankIfNull(device));
            attrMap.put("keyword", Util.blankIfNull(keyword));
            attrMap.put("placement", Util.blankIfNull(placement));
            attrMap.put("ipAddress", Util.blankIfNull(ipAddress));
            attrMap.put("moreInfo", Util.blankIfNull(moreInfo));
            attrMap.put("reminderUnits", Util.blankIfNull(reminderUnits));
            attrMap.put("reminderNumberOfUnits", Util.blankIfNull(reminderNumberOfUnits));
            attrMap.put("actualReminderDateTime",
                    "" + getFormattedDateTime(actualReminderDateTime));
            attrMap.put("clientReminderUnits", Util.blankIfNull(clientReminderUnits));
            attrMap.put("clientReminderNumberOfUnits", Util.blankIfNull(
                    clientReminderNumberOfUnits));
            attrMap.put("clientActualReminderDateTime", ""
                    + getFormattedDateTime(clientActualReminderDateTime));
            attrMap.put("brokerReminderUnits", Util.blankIfNull(brokerReminderUnits));
            attrMap.put("brokerReminderNumberOfUnits", Util.blankIfNull(
                    brokerReminderNumberOfUnits));
            attrMap.put("brokerActualReminderDateTime", ""
                    + getFormattedDateTime(brokerActualReminderDateTime));
            attrMap.put("location", Util.blankIfNull(location));
            attrMap.put("webActivityType", Util.blankIfNull(webActivityType));
            attrMap.put("webActivityXML", Util.blankIfNull(webActivityXML));
            attrMap.put("website", Util.blankIfNull(website));
            attrMap.put("isMigrated", Util.blankIfNull(isMigrated));

            // Related records are sent only by rowID, under keys that start with activityList; a
            // relation that Util.isNotEmpty rejects adds no key at all. inflate reads the related
            // records from other keys: client, broker, property and enquiry.
            if (Util.isNotEmpty(client)) {
                attrMap.put("activityListClient", Util.blankIfNull(client.getRowID()));

            }

            if (Util.isNotEmpty(broker)) {
                attrMap.put("activityListBroker", Util.blankIfNull(broker.getRowID()));

            }

            if (Util.isNotEmpty(property)) {
                attrMap.put("activityListProperty", Util.blankIfNull(property.getRowID()));

            }

            if (Util.isNotEmpty(enquiry)) {
                attrMap.put("activityListEnquiry", Util.blankIfNull(enquiry.getRowID()));

            }
            attrMap.put("owners", Util.blankIfNull(owners));
            attrMap.put("teams", Util.blankIfNull(teams));
            attrMap.put("activityDuration", Util.isNotEmpty(activityDuration) ? "" + activityDuration : "");
            json = mapper.writeValueAsString(attrMap);
            Log.i("ActivityList", "" + json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Formats a date as day-month-year and 24-hour time in the device's default time zone. For
     * example, 09:05 on the 7th day of the 3rd month gives 07-03-YYYY 09:05, with the year in
     * place of YYYY. A date that Util.isNotEmpty rejects gives an empty string. A new formatter is
     * made on each call, so no SimpleDateFormat is shared between threads.
     */
    String getFormattedDateTime(Date date) {
        String strDateTime = "";
        if (Util.isNotEmpty(date)) {
            SimpleDateFormat outputFormat = new SimpleDateFormat(
                    "dd-MM-yyyy HH:mm");
            strDateTime = outputFormat.format(date);
        }
        return strDateTime;
    }

    /**
     * Fills the fields from a map of attribute values, after the base class has handled the same
     * map. Most values are cast straight to their field type, so a value of another type, such as
     * a Long for activityDuration, throws ClassCastException. A key that is not in the map sets
     * its field to null.
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {
        super.inflate(attrMap);
        this.id = (String) attrMap.get("rowID");
        this.actionItemID = (String) attrMap.get("actionItemID");
        this.description = (String) attrMap.get("description");
        this.propertyid = (String) attrMap.get("propertyID");
        this.propertyName = (String) attrMap.get("propertyName");
        this.activityType = (String) attrMap.get("activityType");
        // activityMode is cleared on every inflate, and the map is never read for it.
        this.activityMode = "";
        // Dates arrive either as text in yyyy-MM-dd HH:mm:ss.S, where text ending in 14:30:00.0
        // sets 14:30 on that day, or as Date objects. If the text does not parse, the trace is
        // printed and the field keeps its earlier value, because the assignment is skipped. The
        // end date and the three actual reminder dates follow the same steps.
        Object startdatetime = attrMap.get("startDateTime");
        if (startdatetime instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.S");

            try {
                this.startDateTime = formatter
                        .parse((String) startdatetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.startDateTime = (Date) startdatetime;
        }
        Object enddatetime = attrMap.get("endDateTime");
        if (enddatetime instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.S");

            try {
                this.endDateTime = formatter.parse((String) enddatetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.endDateTime = (Date) enddatetime;
        }

        this.status = (String) attrMap.get("status");
        this.severity = (String) attrMap.get("severity");
        this.sendAssignmentNotificationToEmployee = (String) attrMap
                .get("sendAssignmentNotificationToEmployee");
        this.sendReminderToEmployee = (String) attrMap
                .get("sendReminderToEmployee");
        this.sendReminderToClient = (String) attrMap.get("sendReminderToClient");
        this.sendReminderToBroker = (String) attrMap.get("sendReminderToBroker");
        this.overdueReminderSent = (String) attrMap.get("overdueReminderSent");
        this.clientOverdueReminderSent = (String) attrMap
                .get("clientOverdueReminderSent");
        this.brokerOverdueReminderSent = (String) attrMap
                .get("brokerOverdueReminderSent");
        this.comments = (String) attrMap.get("comments");
        // The null-safe isCompleted handling further down replaces this value, but this cast runs
        // first, so a non-Boolean value throws here.
        this.isCompleted = (Boolean) attrMap.get("isCompleted");
        this.activityDuration = (Integer) attrMap.get("activityDuration");
        this.reminderDismissed = (String) attrMap.get("reminderDismissed");
        this.callType = (String) attrMap.get("callType");
        this.callRecordingURL = (String) attrMap.get("callRecordingURL");
        this.callerNumber = (String) attrMap.get("callerNumber");
        this.captureModule = (String) attrMap.get("captureModule");
        this.device = (String) attrMap.get("device");
        this.keyword = (String) attrMap.get("keyword");
        this.placement = (String) attrMap.get("placement");
        this.ipAddress = (String) attrMap.get("ipAddress");
        this.moreInfo = (String) attrMap.get("moreInfo");

        this.reminderUnits = (String) attrMap.get("reminderUnits");
        this.reminderNumberOfUnits = (String) attrMap
                .get("reminderNumberOfUnits");
        Object actualRemindedatetime = attrMap.get("actualReminderDateTime");
        if (actualRemindedatetime instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.S");

            try {
                this.actualReminderDateTime = formatter
                        .parse((String) actualRemindedatetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.actualReminderDateTime = (Date) actualRemindedatetime;
        }

        this.clientReminderUnits = (String) attrMap.get("clientReminderUnits");
        this.clientReminderNumberOfUnits = (String) attrMap
                .get("clientReminderNumberOfUnits");
        Object clientActualRemindedatetime = attrMap
                .get("clientActualReminderDateTime");
        if (clientActualRemindedatetime instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.S");

            try {
                this.clientActualReminderDateTime = formatter
                        .parse((String) clientActualRemindedatetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.clientActualReminderDateTime = (Date) clientActualRemindedatetime;
        }

        this.brokerReminderUnits = (String) attrMap.get("brokerReminderUnits");
        this.brokerReminderNumberOfUnits = (String) attrMap
                .get("brokerReminderNumberOfUnits");
        Object brokerActualRemindedatetime = attrMap
                .get("brokerActualReminderDateTime");
        if (brokerActualRemindedatetime instanceof String) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.S");

            try {
                this.brokerActualReminderDateTime = formatter
                        .parse((String) brokerActualRemindedatetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            this.brokerActualReminderDateTime = (Date) brokerActualRemindedatetime;
        }
        this.location = (String) attrMap.get("location");
        this.webActivityType = (String) attrMap.get("webActivityType");
        this.webActivityXML = (String) attrMap.get("webActivityXML");
        this.website = (String) attrMap.get("website");
        this.isMigrated = (String) attrMap.get("isMigrated");

        // A client is built only when the client entry is non-empty. It is made from that single
        // string through the Client(String) constructor, and its id is then set to whatever rowID
        // that constructor produced. Name and phone entries are copied only when they are
        // non-empty, so empty entries leave the Client's own values in place.
        if (Util.isNotEmpty(attrMap.get("client"))) {
            this.client = new Client((String) attrMap.get("client"));
            this.client.setId(client.getRowID());
            if (Util.isNotEmpty(attrMap.get("clientFirstName"))) {
                this.client.setClientFirstName((String) attrMap
                        .get("clientFirstName"));
            }
            if (Util.isNotEmpty(attrMap.get("clientLastName"))) {

                this.client.setClientLastName((String) attrMap
                        .get("clientLastName"));
            }
            if (Util.isNotEmpty(attrMap.get("clientMobileNo"))) {

                this.client.setClientMobileNo((String) attrMap
                        .get("clientMobileNo"));
            }
            if (Util.isNotEmpty(attrMap.get("clientMobileNoCountryCode"))) {

                this.client.setMobileNoCountryCode((String) attrMap
                        .get("clientMobileNoCountryCode"));
            }

            if (Util.isNotEmpty(attrMap.get("clientOffPhone"))) {

                this.client.setClientOffPhone((String) attrMap
                        .get("clientOffPhone"));
            }

        }
        // The broker is another Client, filled in the same way from the broker-prefixed keys.
        if (Util.isNotEmpty(attrMap.get("broker"))) {
            this.broker = new Client((String) attrMap.get("broker"));
            this.broker.setId(broker.getRowID());
            if (Util.isNotEmpty(attrMap.get("brokerFirstName"))) {

                this.broker.setClientFirstName((String) attrMap
                        .get("brokerFirstName"));
            }
            if (Util.isNotEmpty(attrMap.get("brokerLastName"))) {
                this.broker.setClientLastName((String) attrMap
                        .get("brokerLastName"));
            }
            if (Util.isNotEmpty(attrMap.get("brokerMobileNo"))) {

                this.broker.setClientMobileNo((String) attrMap
                        .get("brokerMobileNo"));
            }
            if (Util.isNotEmpty(attrMap.get("brokerMobileNoCountryCode"))) {

                this.broker.setMobileNoCountryCode((String) attrMap
                        .get("brokerMobileNoCountryCode"));
            }
            if (Util.isNotEmpty(attrMap.get("brokerOffPhone"))) {

                this.broker.setClientOffPhone((String) attrMap
                        .get("brokerOffPhone"));
            }
        }
        // Property and Enquiry receive only the identifier string and the id copy; none of their
        // other attributes is read from this map.
        if (Util.isNotEmpty(attrMap.get("property"))) {
            this.property = new Property((String) attrMap.get("property"));
            this.property.setId(property.getRowID());

        }
        if (Util.isNotEmpty(attrMap.get("enquiry"))) {
            this.enquiry = new Enquiry((String) attrMap.get("enquiry"));
            this.enquiry.setId(enquiry.getRowID());

        }
        this.owners = (String) attrMap.get("owners");
        this.teams = (String) attrMap.get("teams");
        // isCompleted is set again so that an empty entry gives false instead of null, which
        // writeToParcel needs because it unboxes the value.
        Object objIsCompleted = attrMap.get("isCompleted");
        if(Util.isEmpty(objIsCompleted)){
            this.isCompleted=false;
        }else {
            this.isCompleted=(Boolean) objIsCompleted;
        }

        // The value must be an Integer or absent; when it is absent the field stays null, which
        // getActivityDuration reports as 0.
        Object activityDurationObj = attrMap.get("activityDuration");
        this.activityDuration = (Integer) activityDurationObj;

        // isFudged changes only when the key is present, so inflating into an existing object
        // otherwise keeps its earlier flag.
        if(attrMap.get("isFudged") != null){
            this.isFudged=(Boolean) attrMap.get("isFudged");
        }

    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order that the private constructor reads them. Null start and
     * end dates are written as 0, which the reader turns back into null, and isCompleted and
     * isFudged become 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(actionItemID);
        dest.writeString(description);
        dest.writeString(propertyid);
        dest.writeString(propertyName);
        dest.writeString(activityType);
        dest.writeLong((Util.isNotEmpty(startDateTime)) ? startDateTime
                .getTime() : 0);
        dest.writeLong(Util.isNotEmpty(endDateTime) ? endDateTime
                .getTime() : 0);
        dest.writeString(status);
        dest.writeString(severity);
        dest.writeString(sendAssignmentNotificationToEmployee);
        dest.writeString(sendReminderToEmployee);
        dest.writeString(sendReminderToClient);
        dest.writeString(sendReminderToBroker);
        dest.writeString(overdueReminderSent);
        dest.writeString(clientOverdueReminderSent);
        dest.writeString(brokerOverdueReminderSent);
        dest.writeString(clientReminderUnits);
        dest.writeString(clientReminderNumberOfUnits);
        dest.writeString(brokerReminderUnits);
        dest.writeString(brokerReminderNumberOfUnits);
        dest.writeString(reminderUnits);
        dest.writeString(reminderNumberOfUnits);
        dest.writeString(comments);
        // isCompleted is unboxed here, so it must not be null at this point.
        dest.writeInt(isCompleted ? 1 : 0);
        // A null duration is written as 0, because writeInt takes a primitive.
        dest.writeInt(Util.isNotEmpty(activityDuration) ? activityDuration : 0);
        dest.writeString(reminderDismissed);
        dest.writeString(teams);
        dest.writeString(comments);
        // created and lastUpd come from the base class; they are written as epoch milliseconds, or
        // 0 when empty, on either side of rowID.
        dest.writeLong(Util.isNotEmpty(created) ? created.getTime() : 0);
        dest.writeString(rowID);
        dest.writeLong(Util.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
        // Written through blankIfNull, so a null mode arrives as an empty string on the other
        // side.
        dest.writeString(Util.blankIfNull(activityMode));
        dest.writeInt(alarmID);
        dest.writeString(owners);
        // Each related object is written through its own Parcelable code and read back by the
        // matching readParcelable call; a null link is written as null and read back as null.
        dest.writeParcelable(client, flags);
        dest.writeParcelable(broker, flags);
        dest.writeParcelable(property, flags);
        dest.writeParcelable(enquiry, flags);
        dest.writeString(location);
        dest.writeString(webActivityType);
        dest.writeString(webActivityXML);
        dest.writeString(website);
        dest.writeInt(isFudged ? 1 : 0);
    }
}
