/*
 * Checks four Utils behaviours: the JSON round trip of a model, splitting that keeps blank fields,
 * chained stack traces, and boolean parsing.
 */
package com.rr.androidbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rr.androidbase.model.AbstractDataModel;

import java.util.Date;

import org.junit.Test;

public class UtilsTest {

    /** inflateFromJson reads the plain JSON that the models' deflate writes, dates included. */
    @Test
    public void inflateFromJsonReadsWhatDeflateWrites() {
        AbstractDataModel model = new AbstractDataModel();
        model.setRowID("1002");
        model.setCreated(new Date(1700000000000L));
        AbstractDataModel read = Utils.me().inflateFromJson(AbstractDataModel.class, model.deflate());
        assertEquals("1002", read.getRowID());
        assertEquals(model.getCreated(), read.getCreated());
    }

    @Test
    public void splitWithBlanksKeepsLongFieldsAndEachBlank() {
        // Three commas in a row give two empty fields, so "12,,,abc,d" splits into five parts.
        assertArrayEquals(new String[] {"12", "", "", "abc", "d"}, Utils.splitWithBlanks("12,,,abc,d", ","));
    }

    /** The trace of an exception with a cause starts with the exception's own frames, and each cause is printed once. */
    @Test
    public void completeStackTracesHoldTheExceptionAndEachCauseOnce() {
        Exception root = new IllegalStateException("root");
        Exception middle = new IllegalArgumentException("middle", root);
        Exception top = new RuntimeException("top", middle);
        assertEquals(top.getStackTrace()[0], Utils.getCompleteStackTrace(top)[0]);
        // The full length is the sum of the three traces, so no frames shared with a cause are
        // left out.
        assertEquals(top.getStackTrace().length + middle.getStackTrace().length + root.getStackTrace().length,
                Utils.getCompleteStackTrace(top).length);
        String text = Utils.completeStackTraceToString(top);
        assertTrue(text.startsWith(top.toString()));
        // The occurrence count is the number of pieces minus one. Limit -1 keeps a trailing empty
        // piece, so an occurrence at the very end still counts.
        assertEquals(1, text.split("IllegalStateException: root", -1).length - 1);
    }

    @Test
    public void isBooleanTakesOnlyTrueOrFalse() {
        // Case is ignored for the two accepted words, and any other word, such as "yes", gives
        // false.
        assertTrue(Utils.isBoolean("TRUE"));
        assertTrue(Utils.isBoolean("false"));
        assertFalse(Utils.isBoolean("yes"));
    }
}
