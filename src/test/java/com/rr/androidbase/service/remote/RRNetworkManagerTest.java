/*
 * Checks that images loaded through RRAbstractImageRequest's ImageLoader carry no stored user
 * credentials, even when the image host answers with a Basic login challenge. A loopback server
 * records the Authorization header of each request it gets and refuses each request with 401.
 */
package com.rr.androidbase.service.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RRNetworkManagerTest extends AppTest {

    /** An image host that asks for a login gets none: the user's credentials go only to the app's server. */
    @Test
    public void imageHostThatAsksForALoginGetsNoCredentials() throws Exception {
        // Credentials are stored so that the test fails if anything adds them to the image
        // request.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("username", "anita");
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("password", "anita123");
        List<String> authorizations = new CopyOnWriteArrayList<>();
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", ex -> {
            // String.valueOf turns a missing header into the text "null", which the loop below
            // expects.
            authorizations.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"images\"");
            // A length of -1 sends the 401 with no body.
            ex.sendResponseHeaders(401, -1);
            ex.close();
        });
        images.start();
        try {
            AtomicBoolean failed = new AtomicBoolean();
            new RRAbstractImageRequest(RuntimeEnvironment.getApplication()).getImageLoader().get(
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/images/p1.png", new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            failed.set(true);
                        }
                    });
            // The 401 ends the load with an error, which the listener records; waitFor runs the
            // main looper that delivers it.
            waitFor(failed::get);
            // At least one request must have reached the host, or the loop below would pass
            // without checking anything.
            assertFalse(authorizations.isEmpty());
            for (String authorization : authorizations) {
                assertEquals("null", authorization);
            }
        } finally {
            images.stop(0);
        }
    }
}
