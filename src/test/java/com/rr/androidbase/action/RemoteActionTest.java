/*
 * Checks against a local echo server that RemoteAction's execute, given no callback, posts its
 * parameters as a URL-encoded form and returns the response body.
 */
package com.rr.androidbase.action;

import static org.junit.Assert.assertEquals;

import com.rr.androidbase.utils.StringUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.Test;

public class RemoteActionTest {

    /** Without a callback, execute posts its parameters as the form and returns the answer. */
    @Test
    public void executeWithoutCallbackPostsItsParameters() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // URL.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            byte[] body = StringUtils.toString(ex.getRequestBody()).getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
            // Form encoding turns the space in "anita k" into +, which the echo returns unchanged.
            assertEquals("login=anita+k", new RemoteAction(null, "echo", url).execute(
                    Collections.singletonMap("login", "anita k"), null));
        } finally {
            echo.stop(0);
        }
    }
}
