package com.brarenex.webaccess;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One name=value parameter of a request to the web.
 */
public class WebData {
    public final String name;
    public final String value;

    public WebData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The parameters as a URL query string, for example "game=com.example.app&version=1.0", with
     * each name and value URL-encoded.
     */
    public static String toQuery(WebData[] data) {
        StringBuilder query = new StringBuilder();
        try {
            for(int i = 0; i < data.length; i++) {
                if(i > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(data[i].name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(data[i].value, "UTF-8"));
            }
        }
        catch(UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
