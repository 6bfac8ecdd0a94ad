/*
 * Drives the enquiry list on the main screen against the server that AppTest provides, after a
 * real sign-in through the login screen. The list tests cover the first page's row fields,
 * pull-to-refresh after direct edits to the server's VRREnquiry table, paging up to thirteen rows,
 * the offline message, the search dialog with its server suggestions and a filter that holds on
 * refresh, the sponsored agents row, calling and opening a row, a removed row, a rebuilt fragment
 * view, and the hidden-menu flag. Most tests call openList first, which builds MainActivity and
 * waits for the first page of ten. row() scrolls the list and lays it out by hand until the
 * position's holder exists. The other helpers poll through waitFor until asynchronous loads have
 * reached the views.
 */
package com.rr.realty.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.rr.realty.MainActivity;
import com.rr.realty.R;
import com.rr.realty.login.LoginActivity;
import com.rr.realty.model.Enquiry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnquiryListTest extends AppTest {

    /**
     * Set by openList or by a test that builds its own MainActivity; list is set only by openList
     * and by the detach/attach test, so it stays null in the offline test.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Signs in through the login screen, so that the profile's team assignees are stored as the app stores them. */
    @Before
    public void signedIn() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "anita", "anita123");
        // The stored team is polled because it arrives after signIn returns; a first page built
        // before it is stored could show rows without their assignee names.
        waitFor(() -> SharedPreferencesManager.getInstance(login).getValue("realvalueteam1") != null);
    }

    private void openList() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.rv_enquiry);
        // Ten is the first page's size; the paging test later grows the list to thirteen, so the
        // next page holds three.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    /** The row's view, the list scrolled to it and laid out (Robolectric runs no layout pass of the window here). */
    private View row(int position) throws Exception {
        // Each poll scrolls again, measures the list EXACTLY at its current size and lays it out
        // in its current bounds, which makes the RecyclerView bind a holder for the position; the
        // poll repeats because the data or the scroll may not be ready on the first pass.
        waitFor(() -> {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The returned itemView belongs to a holder that a later scroll may recycle for another
        // position, so callers read it right away or ask for the row again.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // The id must name a TextView in the view; any other view type fails with a
        // ClassCastException, and a missing id fails with a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void waitForRow(int position, int id, String expected) throws Exception {
        waitFor(() -> {
            try {
                // row() throws a checked Exception, which the waitFor lambda cannot throw, so it
                // is wrapped in an AssertionError with the cause kept.
                return expected.equals(text(row(position), id));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
    }

    @Test
    public void listShowsTheFirstPageWithEachEnquirysDetails() throws Exception {
        openList();
        View first = row(0);
        // The expected strings are the seed rows on the server, newest first; ENQ-1001 is row 0.
        assertEquals("ENQ-1001 3 BHK to buy in Bandra West", text(first, R.id.tv_enquiry_id));
        assertEquals("Western Suburbs", text(first, R.id.tv_title));
        assertEquals("2.5 Cr - 3.2 Cr", text(first, R.id.tv_price));
        assertEquals("Imran Qureshi", text(first, R.id.tv_broker_owner_name));
        assertTrue(text(first, R.id.tv_posted_time).endsWith(" ago"));
        // The list shows the first assignee plus a count of the rest: ENQ-1001 has two assignees
        // (the detail test shows "Anita Desai, Rahul Mehta"), so its row shows "Anita Desai +1".
        assertEquals("Anita Desai +1", text(first, R.id.tv_assign_to));
        assertEquals("3 BHK", text(first, R.id.tv_sqft));
        // The thumbnail loads asynchronously, so the test waits for a drawable instead of reading
        // it at once.
        waitFor(() -> ((CircularImageView) first.findViewById(R.id.tv_thumbnail)).getDrawable() != null);
        // The same tv_sqft view shows the BHK for row 0 but an area range for row 2, so it depends
        // on the enquiry's data.
        assertEquals("3200 - 5000 Sq.Ft.", text(row(2), R.id.tv_sqft));
    }

    @Test
    public void pullToRefreshReloadsAndScrollingLoadsPagesUntilAllAreThere() throws Exception {
        openList();
        // The edit goes straight to the server's table, so only a reload can bring it into the
        // list; rowID 1001 is ENQ-1001.
        server.connection().createStatement().executeUpdate("update VRREnquiry set wishName = 'ENQ-1001 renamed' where rowID = '1001'");
        refresh();
        // The reload is asynchronous, so the row's text is polled until the renamed value appears.
        waitForRow(0, R.id.tv_enquiry_id, "ENQ-1001 renamed");

        // Scrolling to the last row of the first page, position 9, asks for the next page; the
        // count then reaches 13, so that page held 3 rows.
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.smoothScrollToPosition(12);
        // The list must settle with position 12 visible, so that the row with the loader container
        // is bound.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 12);
        waitFor(() -> {  // the last page came back empty: no more loading at the end
            try {
                return row(12).findViewById(R.id.linlayLoaderContainer).getVisibility() == View.GONE;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The count stays at 13, so the empty page added no rows.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsItsMessageAndTheNetworkMonitorWarns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the app reads as being offline when MainActivity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_error_msg).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.offline_message), text(main.getWindow().getDecorView(), R.id.tv_error_text));

        // The broadcast reaches the app's network monitor while the network is still null, so it
        // shows its warning toast.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchSuggestsFromTheServerAndDoneListsTheMatches() throws Exception {
        openList();
        // The floating button opens the search dialog that holds both suggestion fields.
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView enquiryId = (AutoCompleteTextView) dialog.findViewById(R.id.actv_enquiry_id);
        AutoCompleteTextView clientName = (AutoCompleteTextView) dialog.findViewById(R.id.actv_client_name);

        enquiryId.setText("Pow");
        // "Pow" matches inside the name and not only at its start, since "Powai" is at the end of
        // the single suggestion.
        waitFor(() -> enquiryId.getAdapter().getCount() == 1);
        assertEquals("ENQ-1002 2 BHK on rent in Powai", enquiryId.getAdapter().getItem(0));
        clientName.setText("Neh");
        waitFor(() -> clientName.getAdapter().getCount() == 1);
        assertEquals("Neha", clientName.getAdapter().getItem(0));
        enquiryId.setText("ENQ");
        // "ENQ" matches every enquiry, so the suggestions number 13, as many as the fully paged
        // list.
        waitFor(() -> enquiryId.getAdapter().getCount() == 13);
        enquiryId.setText("ENQ-1003");  // typing on narrows the shown suggestions: a tap takes the item at its row
        waitFor(() -> enquiryId.getAdapter().getCount() == 1);
        assertEquals("ENQ-1003 Office space on lease in BKC", enquiryId.getAdapter().getItem(0));

        // The client field is cleared so that only the full enquiry name filters the search, which
        // leaves one result.
        clientName.setText("");
        enquiryId.setText("ENQ-1002 2 BHK on rent in Powai");
        dialog.findViewById(R.id.done_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("ENQ-1002 2 BHK on rent in Powai", text(row(0), R.id.tv_enquiry_id));

        // the search's filter holds on a pull to refresh
        server.connection().createStatement().executeUpdate("update VRREnquiry set consolidatedArea = 'Powai Lake' where rowID = '1002'");
        // The change to consolidatedArea is written straight to the table, and this refresh should
        // bring it in without losing the filter.
        refresh();
        waitForRow(0, R.id.tv_title, "Powai Lake");
        // Still one row, so the refresh reloaded with the search's filter and not the whole list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchForTwoClientsKeepsToTheListedStagesOnRefresh() throws Exception {
        openList();
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.actv_client_name)).setText("Neha,Sameer");
        dialog.findViewById(R.id.done_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        server.connection().createStatement().executeUpdate("update VRREnquiry set wishName = 'ENQ-1002 renamed' where rowID = '1002'");
        refresh();
        // The list's size does not change here, so the test waits on the data provider's feeds
        // until the rename shows that the refresh has reached the server.
        waitFor(() -> EnquiryDataProvider.getInstance(main).getAllFeeds().stream()
                .anyMatch(e -> e.getWishName().equals("ENQ-1002 renamed")));
        assertEquals(3, list.getAdapter().getItemCount());  // not Sameer's ENQ-1014, at stage New
    }

    @Test
    public void sponsoredAgentsShowAtRowFiveAndTheirCallDials() throws Exception {
        openList();
        // The sponsored list is static on EnquiryFragment and fills asynchronously; more than one
        // entry is needed before row 5 shows agents.
        waitFor(() -> EnquiryFragment.getSPList().size() > 1);
        // Row 5's listview holds one ViewGroup whose children are the agent views, so the first
        // agent is child 0 of child 0.
        ViewGroup agents = (ViewGroup) ((ViewGroup) row(5).findViewById(R.id.listview)).getChildAt(0);
        assertEquals(View.VISIBLE, row(5).findViewById(R.id.ll_contact).getVisibility());
        assertEquals("Rahul Mehta", text(agents.getChildAt(0), R.id.tv_name));
        agents.getChildAt(0).findViewById(R.id.tv_call).performClick();
        // The call button starts an ACTION_DIAL Intent with a tel: URI and does not place the
        // call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919820011002", dial.getDataString());
    }

    private EnquiryDetailActivity openDetail(int position) throws Exception {
        row(position).findViewById(R.id.ll_root).performClick();
        // The detail screen is built from the Intent that the row click started, so it gets the
        // same extras as in the app.
        return Robolectric.buildActivity(EnquiryDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappingARowShowsTheEnquiryAndItsCallButtonDialsOrSaysNoNumber() throws Exception {
        openList();
        EnquiryDetailActivity detail = openDetail(0);
        View screen = detail.getWindow().getDecorView();
        // The groups load after setup, so the test polls for them first; the expected text keeps
        // its leading space.
        waitFor(() -> text(screen, R.id.tv_groupVal).contains("Hot Leads"));
        assertEquals(" Hot Leads, NRI Buyers", text(screen, R.id.tv_groupVal));
        assertEquals("Imran Qureshi", text(screen, R.id.tv_Name));
        assertEquals("Site Visit", text(screen, R.id.tv_enquiry_stage));
        assertEquals("2.5 Cr - 3.2 Cr", text(screen, R.id.tv_23Price));
        assertEquals("Anita Desai, Rahul Mehta", text(screen, R.id.tv_pro_assigned_to));
        assertEquals("Apartment", text(screen, R.id.tv_Apartments));
        detail.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:+919867051251", shadowOf(detail).getNextStartedActivity().getDataString());

        // The enquiry in row 4 has no phone number, so its call button shows a toast and starts
        // nothing.
        detail = openDetail(4);
        detail.findViewById(R.id.btn_call).performClick();
        assertEquals(detail.getString(R.string.pl_number_not_avilable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowsCallIconDialsOrSaysNoNumber() throws Exception {
        openList();
        row(0).findViewById(R.id.iv_call).performClick();
        assertEquals("tel:+919867051251", shadowOf(main).getNextStartedActivity().getDataString());
        row(4).findViewById(R.id.iv_call).performClick();
        assertEquals(main.getString(R.string.pl_number_not_avilable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARowIsRemovedTheRowsBelowCallAndOpenTheirOwnEnquiry() throws Exception {
        openList();
        // Row 1 is bound before the removal, so its holder moves up to position 0; the clicks
        // below then show whether its listeners use the holder's current position or the one it
        // was bound at.
        row(1);
        ((RecyclerViewEnquiryAdapter) list.getAdapter()).removeItem(0);
        row(0).findViewById(R.id.iv_call).performClick();  // ENQ-1002's row, moved up to the first
        assertEquals("tel:+919833012202", shadowOf(main).getNextStartedActivity().getDataString());
        row(0).findViewById(R.id.ll_root).performClick();
        // The detail Intent carries the Enquiry as a Parcelable under DETAIL_KEY; rowID 1002 shows
        // that the moved row opens its own enquiry.
        Enquiry shown = shadowOf(main).getNextStartedActivity().getParcelableExtra(EnquiryDataProvider.DETAIL_KEY);
        assertEquals("1002", shown.getRowID());
    }

    @Test
    public void theListsViewMadeAgainOnTheSameScreenShowsTheList() throws Exception {
        openList();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment enquiries = fragments.findFragmentById(R.id.content_frame);
        // Detaching and attaching destroys and rebuilds the fragment's view, so the old list
        // reference is stale and is looked up again.
        fragments.beginTransaction().detach(enquiries).commitNow();
        fragments.beginTransaction().attach(enquiries).commitNow();
        list = (RecyclerView) main.findViewById(R.id.rv_enquiry);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("ENQ-1001 3 BHK to buy in Bandra West", text(row(0), R.id.tv_enquiry_id));
    }

    @Test
    public void rowsThatHideTheirMenuAreShown() throws Exception {
        openList();
        RecyclerViewEnquiryAdapter adapter = (RecyclerViewEnquiryAdapter) list.getAdapter();
        adapter.setHideOptionMenu(true);
        try {
            // notifyDataSetChanged rebinds the visible rows while the flag is set, so row 0 is
            // drawn with its menu hidden.
            adapter.notifyDataSetChanged();
            assertEquals("ENQ-1001 3 BHK to buy in Bandra West", text(row(0), R.id.tv_enquiry_id));
        } finally {
            adapter.setHideOptionMenu(false);  // the flag is static: the next list starts with its menu
        }
    }
}
