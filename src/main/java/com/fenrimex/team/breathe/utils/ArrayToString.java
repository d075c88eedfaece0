/*
 * Both public methods share join, which puts the separator only between elements, so none leads or
 * trails.
 */
package com.fenrimex.team.breathe.utils;

import java.util.List;

/**
 * Joins list values into one request parameter: listToString with ",", listToString2 with ";".
 */
public class ArrayToString {

    public static String listToString(List<String> list) {
        return join(list, ",");
    }

    public static String listToString2(List<String> list) {
        return join(list, ";");
    }

    private static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // Example: ["a","b"] gives "a,b". An empty list gives "", one element gives just that
        // element, and a null element appears as the text null.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
