/*
 * Performs a blocking HTTP GET and returns the response body as a string. On any failure it
 * returns the initial empty response.
 */
package com.brarenex.webaccess;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebAccess {
    /**
     * BasicResponseHandler throws for status codes of 300 and above, so those also give the empty
     * result. The client is created for each call and shut down in the finally block.
     */
    public static String sendRequest(WebData[] data, String location) {
        String response = "";

        DefaultHttpClient hc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

        HttpGet httpGet = new HttpGet(location);
        try {
            response = hc.execute(httpGet, res);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            hc.getConnectionManager().shutdown();
        }

        return response;
    }
}
