package com.rr.androidbase.utils;

import static org.junit.Assert.assertThrows;

import com.rr.realty.model.Enquiry;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /** An answer that lacks a key the parse needs is an error, not an empty list. */
    @Test
    public void parseOfAnAnswerWithoutItsCountThrows() throws Exception {
        // The fields and records are present and only the count key is missing, so the failure
        // comes from that key alone.
        JSONObject answer = new JSONObject("{\"fields\": {\"rowID\": 0}, \"records\": [{\"0\": \"1002\"}]}");
        assertThrows(JSONException.class, () -> JsonUtil.getInstance().parse(answer, Enquiry.class));
    }

    /** Valid JSON that is not an answer object is an error, as the method's throws clause says. */
    @Test
    public void parseOfJsonThatIsNoAnswerObjectThrows() {
        // A top-level JSON array, not an object.
        assertThrows(Exception.class, () -> JsonUtil.getInstance().parse("[\"1002\"]", Enquiry.class));
    }
}
