/*
 * Holds one form field as a name and value; getQuery turns a list of them into an
 * application/x-www-form-urlencoded string.
 */
package com.fenrelin.mossmsbusiness.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Mot cap ten - gia tri cua form gui len server
 */
public class Parameter {
    private String name;
    private String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * URL-encoded form body, e.g. "username=1&password=2&grant_type=password".
     */
    public static String getQuery(ArrayList<Parameter> lstParameters) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Parameter parameter : lstParameters) {
            // An ampersand goes only between pairs, so an empty list yields "" and one pair yields
            // "name=value".
            if (query.length() > 0) {
                query.append("&");
            }
            // URLEncoder turns a space into "+" and "&" into "%26", so values cannot split the
            // body; a null name or value throws NullPointerException.
            query.append(URLEncoder.encode(parameter.name, "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(parameter.value, "UTF-8"));
        }
        return query.toString();
    }
}
