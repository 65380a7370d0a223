/*
 * Joins a string map into key=value pairs separated by ampersands, in the map's iteration order,
 * without encoding keys or values.
 */
package com.dratelix.utils;

import java.util.Iterator;
import java.util.Map;

public class WMStringUtils {

    public static String ToURLString(Map<String, String> map)
    {
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

        StringBuilder sbb =new StringBuilder();
        Map.Entry<String, String> kv ;
        int i=0;
        while (iter.hasNext()) {

            kv =iter.next();
            // The counter only marks the first pair, which gets no leading ampersand: {a=1, b=2}
            // yields a=1&b=2, and an empty map yields an empty string.
            if(i==0)
            {
                sbb.append(String.format("%s=%s",kv.getKey(),kv.getValue()));
            }
            else
            {
                sbb.append(String.format("&%s=%s",kv.getKey(), kv.getValue()));
            }
            i++;
        }

        return sbb.toString();
    }
}
