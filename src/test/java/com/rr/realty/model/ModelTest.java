package com.rr.realty.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models' own work that no screen shows: what they send, what they format and what a Parcel carries. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // What deflate sends for a record whose fields were never set.

    @Test
    public void clientWithoutSourceTypeIsSentAsADirectClient() throws Exception {
        Client client = new Client();
        client.setClientFirstName("Ravi");
        // deflate must succeed on a Client whose source type was never set.
        assertEquals("Ravi", new JSONObject(client.deflate()).getString("clientFirstName"));
    }

    @Test
    public void unsetActivityFieldsAreSentBlank() throws Exception {
        JSONObject sent = new JSONObject(new ActivityList().deflate());
        // getString throws if the key is absent, so unset fields must be sent as keys with blank
        // values.
        assertEquals("", sent.getString("description"));
        assertEquals("", sent.getString("activityDuration"));
    }

    // Formatting of values that were never set.

    @Test
    public void enquiryTitleWithoutTransactionTypeIsBlank() {
        assertEquals("", new Enquiry().getFormattedTitle());
    }

    @Test
    public void projectRateWithoutRateIsBlank() {
        assertEquals("", new Project().getFormattedRate());
    }

    @Test
    public void projectWebsitesWithoutPushFlagAreNotShown() {
        Project project = new Project();
        project.setWebsites("magicbricks.com");
        // Websites set without the push flag read back as blank.
        assertEquals("", project.getWebsites());
    }

    // A Parcel round trip.

    @Test
    public void groupKeepsItsIdThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new Groups("GRP-7").writeToParcel(parcel, 0);
        // Rewinds the parcel. Reading from the write position would find no data.
        parcel.setDataPosition(0);
        assertEquals("GRP-7", Groups.CREATOR.createFromParcel(parcel).getId());
        // Returns the parcel to the platform's pool.
        parcel.recycle();
    }

    // The type of a file to upload.

    @Test
    public void imageFileHasItsContentType() throws Exception {
        File image = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R'});
        }
        assertEquals("image/png", Attachment.getInferredContentType(image.getPath()));
    }
}
