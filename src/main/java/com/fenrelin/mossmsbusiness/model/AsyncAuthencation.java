/*
 * Fetches an access token on a background thread and passes the parsed result to a callback on the
 * UI thread. doInBackground sends username, password and grant_type fields built from uid and pin
 * through OkHttpHelper. onPostExecute parses the response text into a TokenInfor using the
 * application's Gson. onSuccess is called on both paths, and its second argument, "success" or
 * "error", tells them apart.
 */
package com.fenrelin.mossmsbusiness.model;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrelin.library.until.LogUtil;
import com.fenrelin.mossmsbusiness.MyApplication;
import com.fenrelin.mossmsbusiness.helper.OkHttpHelper;
import com.fenrelin.mossmsbusiness.model.Inf.MyCallBackInf;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AsyncAuthencation extends AsyncTask<Void, Void, String> {
    private ArrayList<Parameter> lstParameters;
    private int pin;
    private long uid;
    private String url;
    private MyCallBackInf callBackInf;

    public AsyncAuthencation(String url, long uid, int pin,  MyCallBackInf callBackInf){
        this.pin = pin;
        this.uid = uid;
        this.lstParameters = new ArrayList<>();
        this.url = url;
        this.callBackInf = callBackInf;
    }

    protected String doInBackground(Void... voids) {
        // Both numbers become decimal text by concatenation, so uid 42 is sent as "42" and pin
        // 1234 as "1234".
        lstParameters.add(new Parameter("username", uid+""));
        lstParameters.add(new Parameter("password", pin+""));
        lstParameters.add(new Parameter("grant_type", "password"));
        try {
            return OkHttpHelper.getAuthencationToken(url, Parameter.getQuery(lstParameters));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An encoding failure ends here with an empty string, which onPostExecute still tries to
        // parse.
        return "";
    }

    protected void onPostExecute(String result) {
        try {
            // Logs only whether any text arrived, never the response itself.
            LogUtil.e(">> access token login:", result != null && !result.isEmpty() ? "received" : "empty");
            Gson gson = MyApplication.getBuilder();
            TypeToken<TokenInfor> typeToken = new TypeToken<TokenInfor>() {};
            callBackInf.onSuccess(gson.fromJson(result, typeToken.getType()), "success");
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from parsing, or from the first onSuccess call, comes here, so the
            // callback can run a second time with null and "error".
            callBackInf.onSuccess(null, "error");
        }
    }
}
