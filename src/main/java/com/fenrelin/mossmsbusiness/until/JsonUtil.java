/*
 * Reads values out of Gson JSON trees by an arrow-separated path, and joins an org.json string
 * array into one comma-separated string. The typed getters resolve the path through
 * getJsonElementFromJO, either directly or after getJsonElement casts the root to an object. They
 * return null when the path is absent or ends at a JSON null. Exceptions raised while resolving a
 * path are caught and logged at debug level, not thrown.
 */
package com.fenrelin.mossmsbusiness.until;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class JsonUtil {

    public static String getJsonVal(String map, JsonElement root) {
        JsonElement jsElement = getJsonElement(map, root);
        return !isNull(jsElement) ? jsElement.getAsString() : null;
    }

    public static String getJsonVal(String map, JsonObject root) {
        JsonElement jsElement = getJsonElementFromJO(map, root);
        return !isNull(jsElement) ? jsElement.getAsString() : null;
    }

    public static JsonArray getJsonArray(String map, JsonElement root) {
        JsonElement jsElement = getJsonElement(map, root);
        return !isNull(jsElement) ? jsElement.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArray(String map, JsonObject root) {
        JsonElement jsElement = getJsonElementFromJO(map, root);
        return !isNull(jsElement) ? jsElement.getAsJsonArray() : null;
    }

    public static JsonObject getJsonObject(String map, JsonElement root) {
        JsonElement jsElement = getJsonElement(map, root);
        return !isNull(jsElement) ? jsElement.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(String map, JsonObject root) {
        JsonElement jsElement = getJsonElementFromJO(map, root);
        return !isNull(jsElement) ? jsElement.getAsJsonObject() : null;
    }

    public static JsonElement getJsonElement(String map, JsonElement root) {
        try {
            // getAsJsonObject throws when the root is not an object, so an array or primitive root
            // ends in the catch and yields null.
            JsonObject jObj = root.getAsJsonObject();
            return JsonUtil.getJsonElementFromJO(map, jObj);
        } catch (Exception ex){
            Log.d("JsonUtil [" + map +  "]:", ex.getMessage());
        }

        return null;
    }

    // Path format: "key1->key2[index]->key3", where "[index]" selects an element of an array
    public static JsonElement getJsonElementFromJO(String map, JsonObject jObj) {
        JsonElement jsElement;
        try {
            // The lazy group takes the text inside the first bracket pair: "list[2]" gives
            // position 2 and key "list". A non-numeric index throws NumberFormatException and so
            // yields null.
            String regex = "\\[(.*?)\\]";
            Pattern pattern = Pattern.compile(regex);
            String[] arrKey = map.split("->");
            int count = arrKey.length;
            for (int i = 0; i < count; i++) {
                boolean bFind = false;
                int position = 0;
                String key = arrKey[i];

                Matcher matcher = pattern.matcher(key);
                if (matcher.find()) {
                    bFind = true;
                    position = Integer.parseInt(matcher.group(1));
                    key = key.replaceAll(regex, "");
                }

                // Only intermediate segments must resolve to objects; the last may be any element.
                // For "data->list[0]->name", the code walks into data, then element 0 of list,
                // then returns name. A missing final key returns null from get, while a missing
                // intermediate key throws and is caught.
                if (i + 1 == count) {
                    jsElement = bFind ? jObj.get(key).getAsJsonArray().get(position) : jObj.get(key);
                    return jsElement;
                } else {
                    jsElement = bFind ? jObj.get(key).getAsJsonArray().get(position) : jObj.get(key);
                    jObj = jsElement.getAsJsonObject();
                }
            }
        } catch (Exception ex){
            Log.d("JsonUtil [" + map +  "]:", ex.getMessage());
        }

        // split always gives at least one segment, so this is reached only after an exception.
        return null;
    }

    /**
     * True for both a Java null and a parsed JSON null.
     */
    public static boolean isNull(JsonObject jObj) {
        return (jObj == null || jObj.isJsonNull());
    }

    public static boolean isNull(JsonElement jObj){
        return (jObj == null || jObj.isJsonNull());
    }

    /**
     * The array text is re-parsed by Gson as a list of strings: ["a","b"] becomes "a,b", and an
     * empty array becomes "".
     */
    public static String convertJSONArrayToString(JSONArray jsonArray) {
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        Gson gson = new Gson();
        List<String> imgs = gson.fromJson(jsonArray.toString(), listType);

        StringBuilder stringBuilder = new StringBuilder();
        for (String img : imgs) {
            stringBuilder.append(img + ",");
        }

        String allImages = stringBuilder.toString();
        if (allImages.length() > 0) {
            // drop the trailing comma
            allImages = allImages.substring(0,allImages.length() - 1);
        }
        return allImages;
    }
}
