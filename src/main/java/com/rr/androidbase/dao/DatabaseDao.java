/*
 * Backs one entity class T with an ORMLite Dao that is looked up afresh from DatabaseHelper in
 * each data method, so the class keeps no database state of its own. The row hooks AbstractDao
 * calls run raw selects, create-or-update inserts, id-based updates and raw delete statements. The
 * four count methods turn a filter map into a single COUNT query. They copy each recognised entry
 * into a local by case-insensitive key and push one clause per active filter onto one ORMLite
 * Where, either an OR group over a list or an AND chain for a range. They tally those clauses in
 * selectedFields, which joinFilters then uses to AND them together. Every SQLException is rethrown
 * as an unchecked Error instead of being returned as a null or partial result.
 */
package com.rr.androidbase.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the mapped entity; the Class given to a constructor selects which ORMLite Dao every call
 * asks DatabaseHelper for.
 */
public class DatabaseDao<T> extends AbstractDao<T> {

	/**
	 * Registers the DAO under the class's simple name, so a class Foo is named "Foo".
	 */
	public DatabaseDao(Class<T> pojo, Context context) {
		this(pojo.getSimpleName(), pojo, context);
	}

	/**
	 * Hands name, class and context to AbstractDao; the context field and getPojo() used below are
	 * inherited from it.
	 */
	public DatabaseDao(String daoName, Class<T> pojo, Context context) {
		super(daoName, pojo, context);
	}


	/**
	 * Runs params.getQuery() as raw SQL and turns each row into a T with the Dao's raw row mapper,
	 * so the query must select columns that T's mapping knows. synchronized locks this instance,
	 * so this never overlaps the other synchronized methods on the same object.
	 */
	@Override
	protected synchronized List<T> selectInternal(Parameters params) {
		List<T> retval = null;
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {
			GenericRawResults<T> res = dao.queryRaw(params.getQuery(), dao.getRawRowMapper());
			// getResults reads every row into a list before close, so an IOException from close
			// only prints a trace and the list already read is still returned.
			retval = res.getResults();
			res.close();
		
		} catch (SQLException e) {
			// Wrapping in Error makes the failure unchecked, so callers receive no null or partial
			// list for a SQL fault.
			throw new Error(e);
		}catch (IOException e) {
				e.printStackTrace();
			}
		
		return retval;
	}

	/**
	 * createOrUpdate inserts the entity when no row has its id and updates that row otherwise; the
	 * result is the number of lines it changed.
	 */
	@Override
	protected int insertInternal(T value) {
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		Dao.CreateOrUpdateStatus stat=null;
		try {
				 stat= dao.createOrUpdate(value);
		} catch (SQLException e) {
			throw new Error(e);
		}
		// stat cannot be null here, because a failed createOrUpdate has already left through the
		// Error above.
		return stat.getNumLinesChanged();
	}

	/**
	 * Creates or updates each element in turn and sums the changed-line counts, so three new rows
	 * give 3 and an empty list gives 0. The first failing element ends the loop with an Error and
	 * no total is returned.
	 */
	@Override
	protected synchronized int insertInternal(List<T> values) {
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		int changed = 0;
		for (T value : values) {
			try {
				changed += dao.createOrUpdate(value).getNumLinesChanged();
			} catch (SQLException e) {
				throw new Error(e);
			}
		}
		return changed;
		
	}


	/**
	 * dao.update writes every mapped field of value to the row whose id matches value's id field
	 * and returns how many rows it updated, 0 when no row has that id.
	 */
	@Override
	protected synchronized int updateInternal(T value, Parameters params) {
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {
			return dao.update(value);
		} catch (SQLException e) {
			throw new Error(e);
		}
	}
	
	/**
	 * The caller passes a complete SQL statement; updateRaw executes it as written with no
	 * argument binding, so any values must already be inside the text.
	 */
	@Override
	protected synchronized void deleteInternal(String query) {

		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {
			dao.updateRaw(query);
		} catch (SQLException e) {
			throw new Error(e);
		}
	}

	

	@Override
	protected synchronized List<T> selectBatchInternal(Parameters params) throws Exception {
		return null;
	}


	/**
	 * Counts rows of T that match the filter map. projectType and id are single String values
	 * matched by equality. Every other recognised key holds a Map<String,String> used as a list
	 * keyed "0", "1", … and becomes one OR group on its column.
	 */
	@Override
	public long selectForTotalCount(Map<String, Object> params,
			RemoteServiceCallback callback) {
		long totalCount = 0;
		
		int bedRoomsCount=0,projectStatusCount=0,constructionStatusCount=0,assignedToCount=0,selectedFields=0,areaCount=0,priceCount=0,rowidscount=0;
		String type="",id="";
		HashMap<String, String> forBedrooms = new HashMap<String,String>();
		HashMap<String, String> forProjectStatus = new HashMap<String,String>();
		HashMap<String, String> forConstructionStatus = new HashMap<String,String>();
		HashMap<String, String> forAssignedToStatus = new HashMap<String,String>();
		HashMap<String, String> areasmap = new HashMap<String, String>() ;
		HashMap<String, String> pricemap = new HashMap<String, String>() ;
		HashMap<String, String> rowIDsMap = new HashMap<String, String>() ;

		
		
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {

			
			// With an empty filter map the builder is skipped and the whole table is counted.
			if (params.isEmpty()) {
				totalCount = dao.countOf();
			} else {

				QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
				// setCountOf(true) makes the prepared statement a SELECT COUNT(*) rather than a
				// row select, which countOf(prepared) below requires.
				queryBuilder.setCountOf(true);

				// Keys match ignoring case, so "bedrooms" fills forBedrooms. A map-valued key must
				// hold a Map, or the cast throws ClassCastException, which is not caught here.
				for (String key : params.keySet()) {
					
					if(key.equalsIgnoreCase("projectType"))
						type = (String) params.get(key);
					
					if(key.equalsIgnoreCase("id"))
						id= (String) params.get(key);
					
					if(key.equalsIgnoreCase("Bedrooms"))
						forBedrooms.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("ProjectStatus"))
						forProjectStatus.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("ConstructionStatus"))
						forConstructionStatus.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("AssignedTo"))
						forAssignedToStatus.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("AreaMap"))
						areasmap.putAll((Map<? extends String, ? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("PriceMap"))
						pricemap.putAll((Map<? extends String, ? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("rowIDMap"))
						rowIDsMap.putAll((Map<? extends String, ? extends String>) params.get(key));
				}

				Where<T, Integer> where = queryBuilder.where();
			
				// Each active filter pushes exactly one clause onto the Where stack and adds 1 to
				// selectedFields, so the final and(selectedFields) finds one entry per filter.
				if (params.get("projectType") != null ) {
					where.eq("projectType", type);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
					
					if(params.get("id") != null) {
					where.eq("id", id);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
					}
					
					// Entries are read by the keys "0" to size-1 in order. For {"0":"2","1":"3"}
					// this adds plan LIKE '%2%' and plan LIKE '%3%', and or(2) folds the last two
					// clauses into one (… OR …) clause counted as a single field.
					if (forBedrooms.size()>0) {
						for(int i=0; i<forBedrooms.size(); i++) {
							where.like("plan",  "%"+forBedrooms.get(""+i)+"%");
							bedRoomsCount+=1;
						}
						where.or(bedRoomsCount);
						selectedFields +=1;
						System.out.println("sle count:"+selectedFields);
					}
				
					
					
				// Same list pattern, matching each value as a substring of saleStatus.
				if (forProjectStatus.size()>0) {
					for(int i=0; i<forProjectStatus.size(); i++) {
						where.like("saleStatus",  "%"+forProjectStatus.get(""+i)+"%");
						projectStatusCount+=1;
					}
					where.or(projectStatusCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
					
				}
				
				// Same list pattern on projectStatus.
				if (forConstructionStatus.size()>0) {
					for(int i=0; i<forConstructionStatus.size(); i++) {
						where.like("projectStatus",  "%"+forConstructionStatus.get(""+i)+"%");
						constructionStatusCount+=1;
					}
					where.or(constructionStatusCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Same list pattern, matching each value as a substring of owners.
				if (forAssignedToStatus.size()>0) {
					for(int i=0; i<forAssignedToStatus.size(); i++) {
						where.like("owners",  "%"+forAssignedToStatus.get(""+i)+"%");
						assignedToCount+=1;
					}
					where.or(assignedToCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Same list pattern on area_id.
				if(areasmap.size()>0){
					for(int i=0;i<areasmap.size();i++){
						where.like("area_id",  "%"+areasmap.get(""+i)+"%");
						areaCount+=1;
					}
					where.or(areaCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				
				// Each entry becomes an id IN clause holding that one value, so the OR group
				// matches rows whose id equals any listed entry.
				if(pricemap.size()>0){
					for(int i=0;i<pricemap.size();i++){
						where.in("id", pricemap.get(""+i));
						priceCount+=1;
					}
					where.or(priceCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Row ids are compared by equality on ROW_ID, one clause per entry, then ORed into
				// one group.
				if(rowIDsMap.size()>0) {
					for(int i=0; i<rowIDsMap.size(); i++) {
						where.eq("ROW_ID", rowIDsMap.get(""+i));
						rowidscount +=1;
					}
					where.or(rowidscount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// join every collected filter group with AND
				joinFilters(queryBuilder, where, selectedFields);
				
				// prepare() runs twice, once for the log and once for the count, and each call
				// builds the statement from the same builder state.
				System.out.println("databasedao  query:"+queryBuilder.prepare().toString());
				totalCount = dao.countOf(queryBuilder.prepare());
				System.out.println(" COUNT **** "+totalCount);
				
			}
			
		} catch (SQLException e) {
			throw new Error(e);
		}
		return totalCount;
		
	}
	
	/**
	 * Counts leads matching the filter map. Alongside the list filters it supports contact, area,
	 * price and date ranges. Each of these is built from several conditions tied with and() or
	 * or() so that it still counts as one clause.
	 */
	@Override
	public long selectTotalCountForLeads(Map<String, Object> params, RemoteServiceCallback callback) {
		long totalCount = 0;
		
		int selectedFields=0;		
		String type="";
		String contact="";
		String areaMin="";
		String areaMax="";
		String abrNta="";
		String teams="";
		String leadId="";
		String campaignIDs="";
		String source="";
		String subsource="";
		String stage="";
		
		int statusCount=0;
		int subPropertyCountAll=0;
		int bedroomCount=0;
		int assignToCount=0;
		int areaCount=0;
		int groupCount = 0;
		int projectNamescount=0;
		int rowIDsCount=0;
		
		HashMap<String, String> statusmap = new HashMap<String,String>();
		HashMap<String, String> subPropertyC = new HashMap<String,String>();
		HashMap<String, String> furnituremap = new HashMap<String,String>();
		HashMap<String, String> forBedrooms = new HashMap<String,String>();
		HashMap<String, String> forassignTo = new HashMap<String,String>();
		HashMap<String, String> areasmap = new HashMap<String, String>();
		HashMap<String, String> pricemapRange = new HashMap<String, String>();
		HashMap<String, Object> datetimemap = new HashMap<String, Object>();
		HashMap<String, Object> leadTimeDateUpCommingActivity = new HashMap<String, Object>();
		HashMap<String , Object> createdDatemap = new HashMap<String , Object>();
		HashMap<String , Object> groupMap = new HashMap<String, Object>();
		HashMap<String, String> projectNames = new HashMap<String, String>();
		HashMap<String, String> rowIDsMap = new HashMap<String, String>();

		
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {

			if (params.isEmpty()) {
				totalCount = dao.countOf();
			} else {

				QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
				// Same COUNT(*) switch as in selectForTotalCount.
				queryBuilder.setCountOf(true);

				for (String key : params.keySet()) {
					
					if(key.equalsIgnoreCase("propertyType"))
						type = (String) params.get(key);
					
					if(key.equalsIgnoreCase("Status"))
						statusmap.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("SubProperty"))
						subPropertyC.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("Furniture"))
						furnituremap.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("Bedrooms"))
						forBedrooms.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("contact"))
						contact = (String) params.get(key);
					
					if(key.equalsIgnoreCase("assignTo"))
						forassignTo.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("areaMap"))
						areasmap.putAll((Map<? extends String, ? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("MinArea"))
						areaMin = (String) params.get(key);
					
					if(key.equalsIgnoreCase("MaxArea"))
						areaMax = (String) params.get(key);
					
					if(key.equalsIgnoreCase("PriceRange"))
						pricemapRange.putAll((Map<? extends String, ? extends String>) params.get(key));
					
					
					if(key.equalsIgnoreCase("abrNta"))
						abrNta = (String) params.get(key);
					
					if(key.equalsIgnoreCase("teams"))
						teams = (String) params.get(key);
					
					if(key.equalsIgnoreCase("datetime"))
						datetimemap.putAll((Map<? extends String, ? extends Object>) params.get(key));
					
					if(key.equalsIgnoreCase("leadDate"))
						leadTimeDateUpCommingActivity.putAll((Map<? extends String, ? extends Object>) params.get(key));
					
					if(key.equalsIgnoreCase("leadID"))
						leadId = (String) params.get(key);
					
					if(key.equalsIgnoreCase("projectRowId")) {
						String projectNameId = (String) params.get(key);
					}
					
					if(key.equalsIgnoreCase("source"))
						source = (String) params.get(key);
					
					if(key.equalsIgnoreCase("subsource"))
						subsource = (String) params.get(key);
					
					if(key.equalsIgnoreCase("campaign"))
						campaignIDs = (String) params.get(key);
					
					if(key.equalsIgnoreCase("stage"))
						stage = (String) params.get(key);
					
					if(key.equalsIgnoreCase("createdDate"))
						createdDatemap.putAll((Map<? extends String , ? extends Object>) params.get(key));
					
					if(key.equalsIgnoreCase("groupsMap"))
						groupMap.putAll((Map<? extends String , ? extends Object>) params.get(key));
					
					if(key.equalsIgnoreCase("projects"))
						projectNames.putAll((Map<? extends String, ? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("rowIDMap"))
						rowIDsMap.putAll((Map<? extends String, ? extends String>) params.get(key));
				}

				Where<T, Integer> where = queryBuilder.where();
			
				if (params.get("propertyType") != null ) {
					where.eq("propertyType", type);
					selectedFields +=1;
					System.out.println("lead count:"+selectedFields);
				}
				
				// Each status value is compared by equality with isServiced, and the results are
				// ORed into one group.
				if(!statusmap.isEmpty()) {
					for(int i=0; i<statusmap.size(); i++) {
						where.eq("isServiced", statusmap.get(""+i));
						statusCount+=1;
					}
					where.or(statusCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Wrapping the value in '#' matches only whole '#'-delimited entries. "%#2#%"
				// matches "#2#5#" but not "#12#", whereas a bare "%2%" would match both.
				if(!subPropertyC.isEmpty()) {
					for(int i=0; i<subPropertyC.size(); i++) {
						where.like("propertyChildType", "%#"+subPropertyC.get(""+i)+"#%");
						subPropertyCountAll+=1;
					}
					where.or(subPropertyCountAll);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Looks only at the entries under keys "0" and "1", each wrapped in '#', and also
				// accepts an empty furniture value, all as one IN clause.
				if(!furnituremap.isEmpty()) {
					where.in("furniture", "#"+furnituremap.get("0")+"#", "#"+furnituremap.get("1")+"#" ,"");
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Bedroom values use the same '#'-delimited matching, on noOfBedroom.
				if(!forBedrooms.isEmpty()) {
					for(int i=0; i<forBedrooms.size(); i++) {
						where.like("noOfBedroom",  "%#"+forBedrooms.get(""+i)+"#%");
						bedroomCount+=1;
					}
					where.or(bedroomCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// The no-argument or() joins the two equalities into one clause, so a lead matches
				// when the contact is either its client or its broker, and it counts as one field.
				if(params.get("contact") != null) {
					where.eq("clientRowID", contact);
					
					where.or();
					where.eq("brokerRowID", contact);	
					selectedFields +=1;
					System.out.println("lead count:"+selectedFields);
				}
				
				if(!forassignTo.isEmpty()) {
					for(int i=0; i<forassignTo.size(); i++) {
						where.like("owners", "%"+forassignTo.get(""+i)+"%");
						assignToCount+=1;
					}
					where.or(assignToCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				if(!areasmap.isEmpty()) {
					for(int i=0; i<areasmap.size(); i++) {
						where.like("area", "%"+areasmap.get(""+i)+"%");
						areaCount+=1;
					}
					where.or(areaCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// Both bounds must be present. The and() between ge and le merges them into one
				// clause, and the bound values are passed as given.
				if(params.get("MinArea") != null && params.get("MaxArea") != null) {
					
					where.ge("nativeTotalAreaDownside", areaMin);
					where.and();
					where.le("nativeTotalAreaUpside", areaMax);
					
					selectedFields +=1;
				}
				
				if(!pricemapRange.isEmpty()) {
					// A complete cost pair, with both bounds non-null and non-empty, takes
					// priority; the rent pair is used only when the cost pair is incomplete.
					// Either branch also requires abrNta equality within the same single clause. A
					// map with neither complete pair adds nothing and leaves selectedFields
					// unchanged.
					if(pricemapRange.get("costDown") != null && !pricemapRange.get("costDown").isEmpty() && pricemapRange.get("costUp") !=null && !pricemapRange.get("costUp").isEmpty()) {
						where.ge("costDownside", pricemapRange.get("costDown"));
						where.and();
						where.le("costUpside", pricemapRange.get("costUp"));
						where.and();
						where.eq("abrNta", abrNta);
						
						selectedFields +=1;
				
					} else if(pricemapRange.get("rentDown") != null && !pricemapRange.get("rentDown").isEmpty() && pricemapRange.get("rentUp") !=null && !pricemapRange.get("rentUp").isEmpty()) {
						
						where.ge("rentDownside", pricemapRange.get("rentDown"));
						where.and();
						where.le("rentUpside", pricemapRange.get("rentUp"));
						where.and();
						where.eq("abrNta", abrNta);
						
						selectedFields +=1;
				
					}
				}
				
				// teams is matched as a substring.
				if(params.get("teams") != null) {
					where.like("teams", "%"+teams+"%");
					selectedFields +=1;
				}
				
				// The lead id is compared with the wishName column.
				if(params.get("leadID") != null) {
					where.eq("wishName", leadId);
					selectedFields +=1;
					System.out.println("wishName:"+selectedFields);
				}
				
				// Each project name is matched as a substring of preferredProject, and the matches
				// are ORed into one group.
				if(!projectNames.isEmpty()) {
					for(int i=0; i<projectNames.size(); i++) {
						where.like("preferredProject", "%"+projectNames.get(""+i)+"%");
						projectNamescount+=1;
					}
					where.or(projectNamescount);
					selectedFields +=1;
					System.out.println("projects count: "+projectNamescount);
				}
				
				if(params.get("source") != null) {
					where.like("sourceChannel", "%"+source+"%");
					selectedFields +=1;
				}
				
				if(params.get("subsource") != null) {
					where.like("subSource", "%"+subsource+"%");
					selectedFields +=1;
				}
				
				if(leadTimeDateUpCommingActivity.size() >0) {	 	
		         	// Both strings must be non-empty. They are parsed as yyyy-MM-dd dates and form
		         	// a half-open window on nextActivityDate: from the start of todaysDate up to,
		         	// but not including, the start of nextDate.
		         	if(leadTimeDateUpCommingActivity.get("todaysDate") != null && !leadTimeDateUpCommingActivity.get("todaysDate").equals("") && leadTimeDateUpCommingActivity.get("nextDate") != null && !leadTimeDateUpCommingActivity.get("nextDate").equals("")) {
		         	
		         		String prev = (String) leadTimeDateUpCommingActivity.get("todaysDate");
		         		String next = (String) leadTimeDateUpCommingActivity.get("nextDate");
		         
		         		DateFormat formatter ; 
		         
		         		formatter = new SimpleDateFormat("yyyy-MM-dd");
		         		// Both parses happen before any clause is added, so a malformed string
		         		// only prints a trace and leaves the Where stack and selectedFields in
		         		// step.
		         		try {
		         	 		Date prevdate = formatter.parse(prev);
		         	 		Date nextdate = formatter.parse(next);
		         	 		where.ge("nextActivityDate", prevdate);
		         	 		where.and();
		         	 		where.lt("nextActivityDate", nextdate);
		         	 		selectedFields +=1;
		         		} catch (ParseException e) {
		         	 		e.printStackTrace();
		         		}	
		         	}
		         }
				
				if(datetimemap.size() >0) {	 
		         	// A start and end pair gives an inclusive registrationDate range; otherwise
		         	// onlystartdate gives a lower bound; otherwise onlyenddate gives an upper
		         	// bound. Whichever values are used are cast to Date.
		         	if(datetimemap.get("startdate") != null && datetimemap.get("enddate") != null && !datetimemap.get("startdate").equals("") && !datetimemap.get("enddate").equals("")) {
		         		Date startDate = (Date) datetimemap.get("startdate");
		         		Date endDate = (Date) datetimemap.get("enddate");
		         	
		         		where.ge("registrationDate", startDate);
		         		where.and();
		         		where.le("registrationDate", endDate);
		         		selectedFields += 1;
		         	} else if(datetimemap.get("onlystartdate") != null && !datetimemap.get("onlystartdate").equals("")) {
		         		Date startDate = (Date) datetimemap.get("onlystartdate");
		         		where.ge("registrationDate", startDate);
		         		selectedFields += 1;
		         	} else if(datetimemap.get("onlyenddate") != null && !datetimemap.get("onlyenddate").equals("")) {
		         		Date endDate = (Date) datetimemap.get("onlyenddate");
		         		where.le("registrationDate", endDate);	
		         		selectedFields += 1;
		         	}
		         }
				
				// created date
		         if (createdDatemap.get("createdDateStart") != null && createdDatemap.get("createdDateEnd") != null) {
		         	try {
		         		Date startDate = (Date) createdDatemap.get("createdDateStart");
		         		Date endDate = (Date) createdDatemap.get("createdDateEnd");
		         		where.ge("CREATED", startDate);
		         		where.and();
		         		where.lt("CREATED", endDate);
		         		selectedFields += 1;
		         	} catch (Exception e) {

		         	}
		         }
		         
		         // Quotes are stripped and the string is split on commas, so "'5','7'" becomes
		         // campaignID_id IN ('5','7').
		         if(!campaignIDs.isEmpty()) {
		        	 campaignIDs=campaignIDs.replace("'", "");
		        	 where.in("campaignID_id", (Object[]) campaignIDs.split(","));
		        	 selectedFields +=1;
		        	 System.out.println("campaignID_id:"+selectedFields);
		         }
		         
		         // Single quotes are removed before stage is used as a substring pattern.
		         if(params.get("stage") != null) {
		        	 stage=stage.replace("'", "");
		        	 where.like("stage", "%"+stage+"%");
		        	 selectedFields +=1;
		         }
					
				// Group ids use the '#'-delimited matching on groupsrids, ORed into one group.
				if(groupMap != null && !groupMap.isEmpty()) {
					for(int i=0; i<groupMap.size(); i++) {
						where.like("groupsrids", "%#"+groupMap.get(""+i)+"#%");
						groupCount+=1;
					}
					where.or(groupCount);
					selectedFields +=1;
				}
				
				if(rowIDsMap.size()>0) {
					for(int i=0; i<rowIDsMap.size(); i++) {
						where.eq("ROW_ID", rowIDsMap.get(""+i));
						rowIDsCount +=1;
					}
					where.or(rowIDsCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// selectedFields must equal the number of clauses pushed above, or the AND would
				// take the wrong clauses.
				joinFilters(queryBuilder, where, selectedFields);
				
				System.out.println("Lead db query:"+queryBuilder.prepare().toString());
				totalCount = dao.countOf(queryBuilder.prepare());
				System.out.println(" COUNT **** "+totalCount);
				
			}
			
		} catch (SQLException e) {
			throw new Error(e);
		}
		return totalCount;
		
	}
	
	/**
	 * Counts activities matching list filters on status, type and owner, exact client and enquiry
	 * ids, a team substring, a date window and row ids.
	 */
	@Override
	public long selectTotalCountForActivity(Map<String, Object> params, RemoteServiceCallback callback) {
		long totalCount = 0;
		int selectedFields=0;		
		
		String clientID="";
		String enquiryID="";
		String teams="";
		
		int statuscount=0;
		int typeCount=0;
		int ownerCount=0;
		int rowIDsCount=0;
		
		HashMap<String, String> statusmap = new HashMap<String,String>();
		HashMap<String, String> typemap = new HashMap<String,String>();
		HashMap<String, String> ownermap = new HashMap<String,String>();
		HashMap<String, Object> datetimemap = new HashMap<String, Object>();
		HashMap<String, String> rowIDsMap = new HashMap<String, String>();
			
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {

			if (params.isEmpty()) {
				totalCount = dao.countOf();
			} else {

				QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.setCountOf(true);

				for (String key : params.keySet()) {
					if(key.equalsIgnoreCase("Status"))
						statusmap.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("Type"))
						typemap.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("Owner"))
						ownermap.putAll((Map<? extends String,? extends String>) params.get(key));
					
					if(key.equalsIgnoreCase("clientID"))
						clientID= (String) params.get(key);
					
					if(key.equalsIgnoreCase("enquiryID"))
						enquiryID= (String) params.get(key);
					
					if(key.equalsIgnoreCase("team"))
						teams= (String) params.get(key);
					
					if(key.equalsIgnoreCase("datetime"))
						datetimemap.putAll((Map<? extends String, ? extends Object>) params.get(key));
					
					if(key.equalsIgnoreCase("rowIDMap"))
						rowIDsMap.putAll((Map<? extends String, ? extends String>) params.get(key));
				}

				Where<T, Integer> where = queryBuilder.where();
				
				// Each status value is matched as a substring, and the matches are ORed into one
				// group.
				if (statusmap.size()>0) {
					
					for(int i=0; i<statusmap.size(); i++) {
						where.like("status", "%"+statusmap.get(i+"")+"%");
						statuscount+=1;
					}
					where.or(statuscount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				if (typemap.size()>0) {
					
					for(int i=0; i<typemap.size(); i++) {
						where.like("activityType", "%"+typemap.get(i+"")+"%");
						typeCount+=1;
					}
					where.or(typeCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				if (ownermap.size()>0) {
					
					for(int i=0; i<ownermap.size(); i++) {
						where.like("owners", "%"+ownermap.get(i+"")+"%");
						ownerCount+=1;
					}
					where.or(ownerCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// These three default to "", so an empty string means the key was absent and adds
				// no clause.
				if(clientID != null && !clientID.isEmpty()) {
			    	where.eq("client_id", clientID);
			    	selectedFields +=1;
				}
				if(enquiryID != null && !enquiryID.isEmpty()) {
			    	where.eq("enquiry_id", enquiryID);
			    	selectedFields +=1;
				}
				if(teams != null && !teams.isEmpty()) {
			    	where.like("teams", "%"+teams+"%");
			    	selectedFields +=1;
				}
				
				if(datetimemap.size() >0) {	 
		         	// The lower bound applies to startDateTime and the upper bound to endDateTime.
		         	// With both set, an activity counts only if it begins at or after start and
		         	// ends at or before end.
		         	if(datetimemap.get("startdate") != null && datetimemap.get("enddate") != null && !datetimemap.get("startdate").equals("") && !datetimemap.get("enddate").equals("")) {
		         		Date startDate = (Date) datetimemap.get("startdate");
		         		Date endDate = (Date) datetimemap.get("enddate");
		         	
		         		where.ge("startDateTime", startDate);
		         		where.and();
		         		where.le("endDateTime", endDate);
		         		selectedFields += 1;
		         	} else if(datetimemap.get("onlystartdate") != null && !datetimemap.get("onlystartdate").equals("")) {
		         		Date startDate = (Date) datetimemap.get("onlystartdate");
		         		where.ge("startDateTime", startDate);
		         		selectedFields += 1;
		         	} else if(datetimemap.get("onlyenddate") != null && !datetimemap.get("onlyenddate").equals("")) {
		         		Date endDate = (Date) datetimemap.get("onlyenddate");
		         		where.le("endDateTime", endDate);	
		         		selectedFields += 1;
		         	}
		         }
				
				if(rowIDsMap.size()>0) {
					for(int i=0; i<rowIDsMap.size(); i++) {
						where.eq("ROW_ID", rowIDsMap.get(""+i));
						rowIDsCount +=1;
					}
					where.or(rowIDsCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				joinFilters(queryBuilder, where, selectedFields);
				
				System.out.println("++++ Activity db query:"+queryBuilder.prepare().toString());
				totalCount = dao.countOf(queryBuilder.prepare());
				System.out.println(" COUNT **** "+totalCount);
				
			}
			
		} catch (SQLException e) {
			throw new Error(e);
		}
		return totalCount;
		
	}

	/**
	 * Counts contacts filtered by source type, row ids and a name search. Keys are matched through
	 * an else-if chain, so each key fills at most one local.
	 */
	@Override
	public long selectForTotalContactCount(Map<String, Object> params,
			RemoteServiceCallback callback) {
		long totalCount = 0;
		
		String sourceType="";
		int rowIDsCount=0;
		
		int selectedFields = 0;
		String searchTextis ="";
		
		HashMap<String, String> rowIDsMap = new HashMap<String, String>();
		
		DatabaseHelper helper = DatabaseHelper.getHelper(context, null, null);
		Dao<T, Integer> dao = helper.getApplicationDao(getPojo());
		try {

	
			if (params.isEmpty()) {
				totalCount = dao.countOf();
			} else {

				QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.setCountOf(true);

				for (String key : params.keySet()) {
					
					if(key.equalsIgnoreCase("ClientSourceType"))
						sourceType = (String) params.get(key);
					else if(key.equalsIgnoreCase("rowIDMap"))
						rowIDsMap.putAll((Map<? extends String, ? extends String>) params.get(key));
					else if(key.equalsIgnoreCase("searchText"))
						searchTextis = (String) params.get(key);
				}

				Where<T, Integer> where = queryBuilder.where();
			
				if(params.get("ClientSourceType") != null) {
					where.eq("clientSourceType", sourceType);
					selectedFields +=1;
				}
				
				if(rowIDsMap.size()>0) {
					for(int i=0; i<rowIDsMap.size(); i++) {
						where.eq("ROW_ID", rowIDsMap.get(""+i));
						rowIDsCount +=1;
					}
					where.or(rowIDsCount);
					selectedFields +=1;
					System.out.println("sle count:"+selectedFields);
				}
				
				// The or() makes first-name and last-name substring matches a single clause, so
				// text "an" counts a contact whose first or last name contains it.
				if (params.get("searchText") != null) {
					
				where.like("clientFirstName", "%"+searchTextis+"%");
					where.or();
					where.like("clientLastName", "%"+searchTextis+"%");
					selectedFields +=1;
				}
				
				
				joinFilters(queryBuilder, where, selectedFields);
				System.out.println("databasedao  query:"+queryBuilder.prepare().toString());
				totalCount = dao.countOf(queryBuilder.prepare());
				System.out.println(" COUNT **** "+totalCount);
			}
			
		} catch (SQLException e) {
			throw new Error(e);
		}
		return totalCount;
		
	}

	// joins the collected filter groups with AND; with no group the count has no where clause
	private void joinFilters(QueryBuilder<T, Integer> queryBuilder, Where<T, Integer> where, int groups) {
		// groups must match the clauses pushed since where() was called; three filters give (A AND
		// B AND C). When it is 0, for example when the map holds only unrecognised keys,
		// setWhere(null) drops the Where that holds no condition, so prepare() builds a plain
		// count of every row.
		if (groups > 0) {
			where.and(groups);
		} else {
			queryBuilder.setWhere(null);
		}
	}
}
