package com.rr.androidbase.dao;

import static org.junit.Assert.assertEquals;

import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.rr.realty.model.Enquiry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteDaoTest extends AppTest {

    /**
     * An atomic reference, because the callback can run on a thread other than the test's.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /** Keeps the DAO's answer, or its error. */
    private final RemoteServiceCallback keepAnswer = new RemoteServiceCallback() {
        @Override
        public void callback(Object response) {
            answer.set(response);
        }

        @Override
        public void error(Throwable response) {
            // Errors are kept too, so a failure ends the wait instead of timing out. In the first
            // test, the cast below then fails.
            answer.set(response);
        }
    };

    @Before
    public void anitaIsStored() {
        // Runs after AppTest.startServer, since JUnit runs a superclass's @Before first. The
        // values go to the preferences instance made after the previous one was forgotten.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("username", "anita");
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("password", "anita123");
    }

    /** The form is the request's body: unset parameters are left out, and the query's quotes, % and spaces arrive. */
    @Test
    public void selectSendsItsFormWithUnsetParametersLeftOut() throws Exception {
        new RemoteDao<>(Enquiry.class, RuntimeEnvironment.getApplication()).select(new Parameters(
                "select e.rowID as rowID, e.wishName as wishName from VRREnquiry e where e.wishName like '%Powai%'",
                "enquiry"), keepAnswer);
        waitFor(() -> answer.get() != null);
        List<Enquiry> enquiries = (List<Enquiry>) answer.get();
        assertEquals(1, enquiries.size());
        // In the server's sample data, only enquiry 1002 has a wish name matching '%Powai%'.
        assertEquals("1002", enquiries.get(0).getRowID());
    }

    /** A select with only a callback sends the DAO's module and answers through the callback (here the server's
     *  refusal of a select without a query). */
    @Test
    public void selectWithOnlyACallbackAnswersThroughIt() throws Exception {
        new RemoteDao<>(Enquiry.class, RuntimeEnvironment.getApplication()).select(keepAnswer);
        // Only checks that some answer, possibly an error, comes back through the callback.
        waitFor(() -> answer.get() != null);
    }
}
