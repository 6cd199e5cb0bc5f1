package com.quavavia.drukpay.Network;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Builds the body of a POST request: the request map as one JSON object, in UTF-8.
 */
public class JsonUtils {

    public static byte[] getJsonFromList(HashMap<String, String> list) {
        return new JSONObject(list).toString().getBytes(StandardCharsets.UTF_8);
    }
}
