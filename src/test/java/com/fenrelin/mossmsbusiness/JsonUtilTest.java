/*
 * Checks JsonUtil's path lookups on one fixed Gson tree. In a path, "->" steps into an object key
 * and "[n]" picks an array element. The tests cover values, objects and arrays reached this way;
 * JSON null, absent keys, out-of-range indexes and key lookups on an array, which all give null;
 * and the comma joining of an org.json array.
 */
package com.fenrelin.mossmsbusiness;

import com.fenrelin.mossmsbusiness.until.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    /**
     * The fixture holds a string, a JSON null, and a nested array whose second element contains
     * its own array.
     */
    private final JsonObject root = new JsonParser().parse("{\"status\":\"success\",\"none\":null,"
            + "\"a\":{\"b\":[{\"c\":\"zero\"},{\"c\":\"one\",\"d\":[\"x\",\"y\"]}]}}").getAsJsonObject();

    @Test
    public void pathsReachValuesThroughObjectsAndArrayIndexes() {
        JsonElement element = root;
        assertEquals("success", JsonUtil.getJsonVal("status", element));
        // The path goes a, then element 1 of b, then c, which yields "one".
        assertEquals("one", JsonUtil.getJsonVal("a->b[1]->c", root));
        assertEquals("y", JsonUtil.getJsonVal("a->b[1]->d[1]", root));
        assertEquals("zero", JsonUtil.getJsonObject("a->b[0]", root).get("c").getAsString());
        assertEquals(2, JsonUtil.getJsonArray("a->b", element).size());
        assertEquals(2, JsonUtil.getJsonArray("a->b[1]->d", root).size());
    }

    @Test
    public void missingOrNullValuesGiveNull() {
        assertNull(JsonUtil.getJsonVal("none", root));
        assertNull(JsonUtil.getJsonVal("absent", root));
        assertNull(JsonUtil.getJsonVal("absent->c", root));
        // b has only two elements, so index 5 yields null rather than an exception.
        assertNull(JsonUtil.getJsonVal("a->b[5]->c", root));
        // The root here is the array [1], so looking up a key on it yields null.
        assertNull(JsonUtil.getJsonElement("status", new JsonParser().parse("[1]")));
    }

    @Test
    public void arraysJoinWithCommas() throws Exception {
        assertEquals("a.png,b.png", JsonUtil.convertJSONArrayToString(new JSONArray("[\"a.png\",\"b.png\"]")));
        // An empty array gives an empty string, with no stray commas.
        assertEquals("", JsonUtil.convertJSONArrayToString(new JSONArray()));
    }
}
