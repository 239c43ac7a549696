/*
 * Builds signed request payloads: the caller's parameters, plus a timestamp in seconds under
 * "temptime", are copied into a key-sorted map. Their values are joined in key order, and the MD5
 * of that string from MD5Util is added as "sign" before the map becomes JSON. The static
 * signSource holds the joined string, so every method that writes it is synchronized on the class.
 */
package com.garnotra.ehome.data.server;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapSort {

    /**
     * Overwritten by each signing call with the joined values, e.g. {b=2, a=1, temptime=100} gives
     * "1" + "2" + "100" = "12100".
     */
    static String signSource = null;

    /**
     * 使用 Map按key进行排序
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Returns null rather than an empty map for null or empty input; otherwise returns a
        // TreeMap copy, so the caller's map keeps its own order.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    public static synchronized String getMD5GetResult(Map<String, Object> params) {
        long tempTime = System.currentTimeMillis() / 1000;
        // Mutates the caller's map, and the timestamp becomes one of the signed values.
        params.put("temptime", tempTime);
        Map<String, Object> sortMap = sortMapByKey(params);
        signSource = "";
        for (String keys : sortMap.keySet()) {
            signSource += sortMap.get(keys);
        }
        // The sign is computed before it is added, so it is not part of its own source.
        sortMap.put("sign", MD5Util.getMD5(signSource));
        return new JSONObject(sortMap).toString();
    }

    public static synchronized Map<String, Object> getMD5GetResultMap(Map<String, Object> params) {
        Map<String, Object> map = sortMapByKey(params);
        signSource = "";
        for (String keys : map.keySet()) {
            signSource += map.get(keys);
        }
        return map;
    }

    public static synchronized String getMD5PutResult(Map<String, Object> params) {
        long tempTime = System.currentTimeMillis() / 1000;
        params.put("temptime", tempTime);
        Map<String, Object> sortMap = sortMapByKey(params);
        signSource = "";
        for (String keys : sortMap.keySet()) {
            signSource += sortMap.get(keys);
        }
        sortMap.put("sign", MD5Util.getMD5(signSource));
        // Same payload as getMD5GetResult, with "json=" put in front.
        return "json=" + new JSONObject(sortMap).toString();
    }
    public static synchronized String getMD5PostResultMap(Map<String, Object> params) {
        long tempTime = System.currentTimeMillis() / 1000;
        params.put("temptime", tempTime);
        Map<String, Object> sortMap = sortMapByKey(params);
        signSource = "";
        for (String keys : sortMap.keySet()) {
            signSource += sortMap.get(keys);
        }
        sortMap.put("sign", MD5Util.getMD5(signSource));
        return new JSONObject(sortMap).toString();
    }

    public static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
