/*
 * Converts between JSON text and AbstractDataModel objects. Both parse overloads read a "fields"
 * table that maps each attribute name to a key inside every entry of "records". They build one
 * attribute map per record, create a T through its no-argument constructor and pass the map to
 * inflate. createJsonString goes the other way through deflate, and the JSONObject overload also
 * saves the response's "count" through SharedPreferencesManager.
 */
package com.rr.androidbase.utils;

import android.content.Context;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Lazily created shared instance; the class keeps no per-instance state, so every caller gets
     * equivalent behaviour.
     */
    private static JsonUtil instance = null;
    private static Context mContext;

    public static JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    /**
     * @param json String json response.
     * @return boolean true if the argument param (json) is a valid json response.
     */
    public boolean isValidJSON(String json) {
        boolean valid = false;
        try {
            // Reading tokens until the stream ends checks the whole input, not just its first
            // value; any syntax error lands in a catch and leaves valid false.
            JsonParser parser = (new JsonFactory()).createParser(json);
            while (parser.nextToken() != null) {
            }
            valid = true;
        } catch (JsonParseException jpe) {
            jpe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return valid;
    }

    /**
     * @param json String json response convert to response to List.
     * @param clazz Class extended from  AbstractDataModel
     *
     * @return List<T> Object T containing Attributes and associated MetaData Information.
     */
    public <T> List<T> parse(String json, Class<T> clazz) throws Exception {

        List<T> r = null;
        if (isValidJSON(json)) {
            r = new ArrayList<T>();
            ObjectMapper mapper = new ObjectMapper();

            // The top level must be a JSON object, because readValue maps it into a Map.
            Map<String, Object> jsonMap = mapper.readValue(json, new TypeReference<Map<String, Object>>() {

            });
            // "fields" maps attribute name to a number, e.g. {"name":0}; each record is keyed by
            // that number as text, so {"0":"Bob"} yields attrMap {name=Bob}.
            Map<String, Integer> fields = (Map<String, Integer>) jsonMap
                    .get("fields");
            ArrayList<Map<String, String>> records = (ArrayList<Map<String, String>>) jsonMap.get("records");
            for (Map<String, String> record : records) {
                Map<Object, Object> attrMap = new HashMap<Object, Object>();
                for (Map.Entry<String, Integer> entry : fields.entrySet()) {
                    attrMap.put(entry.getKey(),
                            record.get(entry.getValue().toString()));
                }
                T instance;
                try {
                    // clazz needs an accessible no-argument constructor; any reflection failure is
                    // rethrown as a checked Exception.
                    instance = clazz.newInstance();
                } catch (Exception e) {
                    throw new Exception(e);
                }

                ((AbstractDataModel) instance).inflate(attrMap);

                r.add(instance);
            }
        } else {
            throw new Exception("Invalid Json received from remote service.");
        }

        return r;

    }


    /**
     * @param json JSONObject response to convert to List.
     * @param clazz Class extended from  AbstractDataModel
     *
     * @return List<T> Object T containing Attributes and associated MetaData Information.
     */

    @SuppressWarnings("unchecked")
    public <T> List<T> parse(JSONObject json, Class<T> clazz) throws JSONException {
        List<T> r = new ArrayList<T>();

        // Here "fields" values are record keys; optString turns a numeric index such as 0 into "0"
        // before the record lookup.
        JSONObject fields = json.getJSONObject("fields");
        // getString throws JSONException when "count" is absent, before any record is parsed; the
        // value is saved under "countprop".
        String count= json.getString("count");
        SharedPreferencesManager.getInstance(mContext).setValue("countprop", count);
        JSONArray records = json.getJSONArray("records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = (JSONObject) records.get(i);
            Map<Object, Object> attrMap = new HashMap<>();
            Iterator<String> keys = fields.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns null for a key the record lacks, so that attribute is still present
                // with a null value.
                attrMap.put(key, record.opt(fields.optString(key)));
            }

            T instance;
            try {
                instance = clazz.newInstance();
            } catch (Exception e) {
                // Instantiation failures surface as an unchecked Error, unlike the String
                // overload's checked Exception.
                throw new Error(e);
            }

            ((AbstractDataModel) instance).inflate(attrMap);
            r.add(instance);
        }

        return r;

    }

    /**
     * Create Json all model
     *
     * @param records List<T>
     *
     * @return String Json String containing attributes.
     */
    public <T> String createJsonString(List<T> records) {

        JSONArray jsonArr = new JSONArray();
        for (T record : records) {
            // deflate must return JSON object text; it is reparsed so the array holds nested
            // objects rather than quoted strings.
            String str = ((AbstractDataModel) record).deflate();
            try {
                JSONObject obj = new JSONObject(str);
                jsonArr.put(obj);
            } catch (JSONException e) {
                // Text from deflate that is not a JSON object aborts the whole conversion.
                throw new RuntimeException(e);
            }
        }

        return jsonArr.toString();
    }

    /**
     * Reads a JSON array of strings; any parse or mapping failure is printed and null is returned
     * instead of a list.
     */
    public List<String> mapJsonStringToObject(String json) {
        List<String> list = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            list = mapper.readValue(json, new TypeReference<List<String>>() {
            });
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

}
