/*
 * Exercises the site visit screen, ModuleActivityHistory, started with the exact Intent that the
 * enquiry list's Update button sends, against the server's VRRActivityList and VRRProperty tables.
 * Setup grants permissions, stores anita's credentials, builds MainActivity, taps Update on the
 * first enquiry row and builds the screen from the started Intent, then waits for visits. The
 * tests check the first page of ten visits, paging to twelve, refresh after direct table edits, up
 * and back navigation, recreation, recycled rows keeping their property fields and typed comments,
 * and completing a visit with its tick. They also check the success and failure dialogs, a blank
 * location without Play services, and paging stopping once all visits are loaded. Helpers read
 * visit ids through the adapter, read stored columns straight from the database, and find the
 * app's answer among the shown dialogs.
 */
package com.rr.realty.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.rr.realty.MainActivity;
import com.rr.realty.R;

import java.sql.ResultSet;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The site visits of an enquiry, opened from the enquiry list's Update button: list, refresh, paging, completing. */
@RunWith(RobolectricTestRunner.class)
public class SiteVisitTest extends AppTest {

    private MainActivity main;
    private Intent update;
    private ModuleActivityHistory history;
    private RecyclerView visits;

    /** Signs anita in, taps Update on the enquiry list's first row (ENQ-1001, the latest updated) and opens the screen
     *  that it starts with the Intent it started. */
    @Before
    public void openSiteVisitsFromEnquiryList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Network and location permissions are granted up front, so permission checks on the main
        // screen and the visit screen do not stop the flow.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The credentials are stored directly instead of signing in through the login screen, and
        // MainActivity is then built straight away.
        SharedPreferencesManager.getInstance(app).setValue("username", "anita");
        SharedPreferencesManager.getInstance(app).setValue("password", "anita123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView enquiries = (RecyclerView) main.findViewById(R.id.rv_enquiry);
        // The enquiry rows load asynchronously, so the test waits for at least one child before
        // tapping Update.
        waitFor(() -> enquiries.getChildCount() > 0);
        enquiries.getChildAt(0).findViewById(R.id.update).performClick();
        update = shadowOf(main).getNextStartedActivity();
        // The screen is built from the captured Intent, so its "data" extra is the one the enquiry
        // row put there.
        history = Robolectric.buildActivity(ModuleActivityHistory.class, update).setup().get();
        visits = (RecyclerView) history.findViewById(R.id.recyclerView);
        waitFor(() -> count() > 0);
    }

    private int count() {
        return visits.getAdapter().getItemCount();
    }

    private String visitAt(int position) {
        // The adapter's own item is read, not a view, so this works for positions that are
        // scrolled off screen.
        return ((ActivityRecyclerViewAdapter) visits.getAdapter()).getItem(position).getRowID();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last item and lets the scroll settle (and the app's delayed page request start). */
    private void scrollToBottom() {
        // The scroll targets count() - 1, the last loaded visit; idleFor moves the main looper's
        // clock on three seconds, so delayed posts such as the page request run.
        visits.smoothScrollToPosition(count() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void refresh() {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) history.findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    private void sql(String statement) throws Exception {
        server.connection().createStatement().execute(statement);
    }

    private String[] storedVisit(String rowID) throws Exception {
        // The columns come back in the order status, comments, latitude, longitude, as indices 0
        // to 3; rs.next() is expected to find the row, so an unknown rowID fails on the reads.
        ResultSet rs = server.connection().createStatement().executeQuery(
                "select status, comments, fosLattitude, fosLongitude from VRRActivityList where rowID = '" + rowID + "'");
        rs.next();
        return new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)};
    }

    /** Types a comment on the first visit, taps its tick and returns the dialog that answers. */
    private AlertDialog completeFirstVisit(String comment) throws Exception {
        visits.scrollToPosition(0);
        // Scrolling to the top and idling the looper makes the holder for position 0 exist before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View row = visits.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) row.findViewById(R.id.comment)).setText(comment);
        row.findViewById(R.id.tv_tick).performClick();
        // The answer comes after a server round trip, so the test waits until an AlertDialog is
        // showing.
        waitFor(() -> answer() != null);
        return answer();
    }

    /** The app's answer to a tick: the support AlertDialog on screen (loaders are ProgressDialogs). */
    private AlertDialog answer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so isShowing picks out the current answer.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private void assertDialog(AlertDialog dialog, String title, String message) {
        // The title is read through appcompat's alertTitle id because the answer is a support
        // AlertDialog; the message is trimmed so that surrounding whitespace does not affect the
        // comparison.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
    }

    /** OK on the answer's dialog reloads the list's first page, which no longer holds the first visit, ACT-4001. */
    private void okReloadsWithout4001(AlertDialog dialog) throws Exception {
        // The dialog's OK is its neutral button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !visitAt(0).equals("4001"));
        // After the reload the first page again holds ten visits, starting with 4002 once 4001 is
        // completed.
        assertEquals(10, count());
        assertEquals("4002", visitAt(0));
    }

    @Test
    public void updateOpensTheEnquirysOpenSiteVisitsWithPagingRefreshUpAndBack() throws Exception {
        // The Update button passes the enquiry's rowID, 1001, in the "data" extra.
        assertEquals("1001", update.getStringExtra("data"));
        assertEquals(10, count());
        View first = visits.getChildAt(0);
        assertEquals("Site visit: Sea Breeze Residences 1203", text(first, R.id.tv_descri));
        assertEquals("P-501", text(first, R.id.proprty_id));
        assertEquals("Sea Breeze Residences 1203", text(first, R.id.propertyname));
        // Only the start of the date text is checked, and for enddate also the time at its end.
        assertTrue(text(first, R.id.tv_date_time).startsWith("Wed, Dec 2"));
        assertEquals("10:00 AM", text(first, R.id.tv_time));
        assertTrue(text(first, R.id.enddate).startsWith("Wed, Dec 2") && text(first, R.id.enddate).endsWith(" 11:00 AM"));

        scrollToBottom();
        // Scrolling to the bottom loads a second page; 12 visits in all means that page held 2.
        waitFor(() -> count() == 12);
        Set<String> loaded = new TreeSet<>();
        // A TreeSet sorts the ids, so the check does not depend on the order of the rows.
        for (int i = 0; i < count(); i++) {
            loaded.add(visitAt(i));
        }
        assertEquals("[4001, 4002, 4003, 4004, 4005, 4006, 4007, 4008, 4009, 4010, 4011, 4012]", loaded.toString());

        // A completed visit leaves the open list, and the refresh starts again from the first
        // page: ten rows, with 4002 first.
        sql("update VRRActivityList set status = 'Completed' where rowID = '4001'");
        refresh();
        waitFor(() -> count() == 10 && visitAt(0).equals("4002"));

        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
        // A fresh screen from the same Intent checks the back press on its own, since the first
        // one is already finishing.
        ModuleActivityHistory again = Robolectric.buildActivity(ModuleActivityHistory.class, update).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theScreenMadeAgainHoldsOneListOfVisits() {
        // recreate() destroys and rebuilds the screen; content_frame must then hold exactly one
        // list, not one from each creation.
        ModuleActivityHistory again = Robolectric.buildActivity(ModuleActivityHistory.class, update).setup().recreate().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.content_frame)).getChildCount());
    }

    @Test
    public void aRowReusedForAVisitWhosePropertyHasNoIdOrNameShowsNone() throws Exception {
        // Property 510 belongs to the visit at position 9, Hill Road Enclave 502; nulling its id
        // and name makes the refresh load a visit without them.
        sql("update VRRProperty set propertyID = NULL, propertyName = NULL where rowID = '510'");
        refresh();
        waitFor(() -> ((ActivityRecyclerViewAdapter) visits.getAdapter()).getItem(9).getPropertyid() == null);
        shadowOf(Looper.getMainLooper()).idle();
        // The large scroll brings position 9 into a holder that earlier showed a visit with a
        // property id, so stale text would show if the bind did not clear it.
        visits.scrollBy(0, 100000);  // rows scrolled off the top are reused below (a drag's scroll: no page loads)
        View row = visits.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Site visit: Hill Road Enclave 502", text(row, R.id.tv_descri));
        assertEquals("", text(row, R.id.proprty_id));
        assertEquals("", text(row, R.id.propertyname));
    }

    @Test
    public void aCommentTypedOnAVisitStaysWithItWhenItsRowIsReused() throws Exception {
        visits.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the rows visible at the top get a note; after scrolling to 0, child index i is
        // adapter position i, so positions 0 to typed - 1 have notes.
        int typed = visits.getChildCount();
        for (int i = 0; i < typed; i++) {
            ((EditText) visits.getChildAt(i).findViewById(R.id.comment)).setText("Note on " + visitAt(i));
        }
        // Twenty steps of 100 pixels recycle rows downward; at each step a row below the typed
        // ones must show an empty comment and a typed one its own note.
        for (int step = 0; step < 20; step++) {
            visits.scrollBy(0, 100);  // the rows scrolled off the top are reused below, for other visits
            for (int i = 0; i < visits.getChildCount(); i++) {
                int position = visits.getChildAdapterPosition(visits.getChildAt(i));
                assertEquals(position < typed ? "Note on " + visitAt(position) : "", text(visits.getChildAt(i), R.id.comment));
            }
        }
        // Scrolling back to the top checks that the first visit's note survived its holder being
        // reused.
        visits.scrollBy(0, -100000);
        assertEquals("Note on 4001", text(visits.findViewHolderForAdapterPosition(0).itemView, R.id.comment));
    }

    @Test
    public void tickCompletesTheVisitWithItsCommentAndOkReloadsTheListFromItsStart() throws Exception {
        // Both pages are loaded first, so that OK later has to go back to a first page of ten.
        scrollToBottom();
        waitFor(() -> count() == 12);
        AlertDialog dialog = completeFirstVisit("Client liked the sea view");
        assertDialog(dialog, "Updation Successfull",
                "Site visit ACT-4001 to Sea Breeze Residences 1203 (P-501) is completed");
        // Index 0 is the status and index 1 the comment, read from the table after the tick.
        String[] stored = storedVisit("4001");
        assertEquals("Completed", stored[0]);
        assertEquals("Client liked the sea view", stored[1]);
        okReloadsWithout4001(dialog);
    }

    @Test
    public void withoutPlayServicesTheUpdateGoesWithABlankPlace() throws Exception {
        // The list fragment's googleApiClient is read by reflection; it is neither connected nor
        // connecting here, so the Update Intent carries no latitude or longitude.
        GoogleApiClient location = ReflectionHelpers.getField(
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame), "googleApiClient");
        assertFalse(location.isConnected() || location.isConnecting());
        assertNull(update.getStringExtra("lattitude"));
        assertNull(update.getStringExtra("longitude"));

        completeFirstVisit("Done");
        String[] stored = storedVisit("4001");
        assertEquals("Completed", stored[0]);
        // Without a location the update stores empty strings, not nulls, for both coordinates.
        assertEquals("", stored[2]);
        assertEquals("", stored[3]);
    }

    @Test
    public void aVisitTheServerCannotCompleteShowsItsMessage() throws Exception {
        // The visit is completed only in the table and the list is not refreshed, so the tick
        // still offers 4001 and the server refuses it.
        sql("update VRRActivityList set status = 'Completed' where rowID = '4001'");
        AlertDialog dialog = completeFirstVisit("Second look");
        assertDialog(dialog, "Updation Failed", "The site visit ACT-4001 is already completed");
        // The comment column stays null because the refused update stored nothing.
        assertNull(storedVisit("4001")[1]);
        okReloadsWithout4001(dialog);
    }

    @Test
    public void pagingStopsWhenAllAreLoaded() throws Exception {
        scrollToBottom();
        waitFor(() -> count() == 12);
        ActivityRecyclerViewAdapter adapter = (ActivityRecyclerViewAdapter) visits.getAdapter();
        // A second scroll to the bottom asks for a page past the twelfth visit; that empty page
        // sets the adapter's bDataIsFullyLoaded flag.
        scrollToBottom();
        waitFor(() -> adapter.bDataIsFullyLoaded);

        Dialog lastLoader = ShadowDialog.getLatestDialog();
        scrollToBottom();
        // The latest dialog is still the last loader, so the third scroll started no request and
        // showed no new loader.
        assertSame(lastLoader, ShadowDialog.getLatestDialog());
        assertEquals(12, count());
    }
}
