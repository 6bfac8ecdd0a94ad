/*
 * Tests DatabaseDao against a real SQLite database under Robolectric, using a small lead table.
 * Before each test, the static DatabaseHelper is forgotten and rebuilt for the Lead class alone,
 * and a new DAO is made on it. After each test it is closed and forgotten again, so no open
 * database or table list carries over into the next test.
 */
package com.rr.androidbase.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDaoTest {

    /**
     * The lead table uses the column names given here; campaign holds the value that the campaign
     * filter matches below.
     */
    @DatabaseTable(tableName = "lead")
    public static class Lead {
        @DatabaseField(generatedId = true)
        Integer id;
        @DatabaseField(columnName = "campaignID_id")
        String campaign;
        @DatabaseField(columnName = "ROW_ID")
        String rowID;

        /**
         * OrmLite uses the no-argument constructor to build the rows it reads.
         */
        Lead() {
        }

        Lead(String campaign) {
            this.campaign = campaign;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseDao<Lead> dao;

    @Before
    public void createTable() throws Exception {
        forgetHelper();
        DatabaseHelper.getHelper(context, Collections.<Class<?>>singletonList(Lead.class), null);
        dao = new DatabaseDao<>(Lead.class, context);
    }

    /** The helper is a singleton that would outlive the test: each test closes and forgets it. */
    @After
    public void forgetHelper() throws Exception {
        for (Field f : DatabaseHelper.class.getDeclaredFields()) {
            // Only static, non-final reference fields can hold the singleton. Every such field is
            // nulled, and any helper found in one is closed first.
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                if (f.get(null) instanceof DatabaseHelper) {
                    ((DatabaseHelper) f.get(null)).close();
                }
                f.set(null, null);
            }
        }
    }

    @Test
    public void insertCountsEveryRowAndNoneOfAnEmptyList() {
        // An empty list inserts nothing and returns 0; two new rows return 2, each with a
        // generated id.
        assertEquals(0, dao.insert(Collections.<Lead>emptyList(), null));
        assertEquals(2, dao.insert(Arrays.asList(new Lead("c1"), new Lead("c2")), null));
    }

    /** A filter that selects nothing (an empty row-id map) counts every row, in each count method. */
    @Test
    public void countsWithAnEmptyFilterCountAllRows() {
        dao.insert(Arrays.asList(new Lead("c1"), new Lead("c2")), null);
        Map<String, Object> params = new HashMap<>();
        // An empty row-id map limits nothing, so each of the four counts gives the two rows
        // inserted.
        params.put("rowIDMap", new HashMap<String, String>());
        assertEquals(2, dao.selectForTotalCount(params, null));
        assertEquals(2, dao.selectTotalCountForLeads(params, null));
        assertEquals(2, dao.selectTotalCountForActivity(params, null));
        assertEquals(2, dao.selectForTotalContactCount(params, null));
    }

    @Test
    public void leadCountMatchesAnyOfSeveralCampaigns() {
        dao.insert(Arrays.asList(new Lead("c1"), new Lead("c2"), new Lead("c3")), null);
        Map<String, Object> params = new HashMap<>();
        // The campaign value is passed as a ready list of quoted ids, 'c1' and 'c3', so two of the
        // three rows match.
        params.put("campaign", "'c1','c3'");
        assertEquals(2, dao.selectTotalCountForLeads(params, null));
    }

    /** A helper made without an upgrade listener opens the database of an older version. */
    @Test
    public void newerVersionOpensWithoutAnUpgradeListener() throws Exception {
        dao.insert(Arrays.asList(new Lead("c1")), null);
        forgetHelper();
        // db_version must already be set, or parseInt of null throws. Raising it by one makes the
        // next helper see a newer version; the count of 1 shows that the row written under the old
        // version is still read.
        System.setProperty("db_version", String.valueOf(Integer.parseInt(System.getProperty("db_version")) + 1));
        assertEquals(1, dao.selectForTotalCount(new HashMap<String, Object>(), null));
    }

    @Test
    public void tableThatCannotBeCreatedFailsTheDatabase() throws Exception {
        forgetHelper();
        // Lead is listed twice, so creating the same table a second time fails when the database
        // is first opened; the failure surfaces as a RuntimeException.
        DatabaseHelper helper = DatabaseHelper.getHelper(context, Arrays.<Class<?>>asList(Lead.class, Lead.class), null);
        assertThrows(RuntimeException.class, helper::getWritableDatabase);
    }
}
