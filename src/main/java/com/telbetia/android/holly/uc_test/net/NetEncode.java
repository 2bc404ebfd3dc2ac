/*
 * Builds a query string from the parameters in order, as key=value pairs joined by "&",
 * URL-encoding only the values. For example, a="x y" and b="1" give "a=x+y&b=1". Null or empty
 * input gives "".
 */
package com.telbetia.android.holly.uc_test.net;

import java.net.URLEncoder;

public class NetEncode {
    /**
     * url编码
     * @return
     */
    public static String encodeUrl(HollyphoneParameters parameters){


        if(parameters==null||parameters.size()==0){
            return "";
        }

        StringBuilder sb=new StringBuilder();
        for(int loc=0;loc<parameters.size();loc++){
            sb.append(parameters.getKey(loc) + "=" + URLEncoder.encode(parameters.getValue(loc)));
            sb.append("&");
        }
        // Removes the "&" left after the last pair; the early return ensures at least one pair was
        // added.
        sb.deleteCharAt(sb.length()-1);

        return sb.toString();
    }

}
