/*
 * Wraps the inherited HTTP helpers so that each request first reports its API name and platform id
 * through ShareSDK.logApiEvent. It then delegates to the superclass's httpPost, httpGet, rawPost,
 * httpPut or jsonPost. One shared instance is created lazily by the static accessor and reused
 * after that. The shorter overloads fill the missing arguments with null and chain down to the
 * full forms, and only the full forms log and send, so every public method makes exactly one
 * reporting attempt before its request.
 */
package cn.sharesdk.framework.a;

import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.network.HTTPPart;
import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.RawNetworkCallback;

import java.util.ArrayList;

public class a
extends NetworkHelper {
    /**
     * Stays null until the first call to the static accessor, which then creates the instance and
     * keeps returning it.
     */
    private static a a = null;

    private a() {
    }

    public static a a() {
        if (a == null) {
            a = new a();
        }
        return a;
    }

    /**
     * Skips reporting when the name is null or empty, or when the platform id is zero or below;
     * the caller still sends its request either way.
     */
    private void a(String apiName, int platformId) {
        if (TextUtils.isEmpty(apiName)) {
            return;
        }
        if (platformId <= 0) {
            return;
        }
        ShareSDK.logApiEvent(apiName, platformId);
    }

    public String a(String url, ArrayList<KVPair<String>> params, KVPair<String> file, String apiName, int platformId) throws Throwable {
        return this.a(url, params, file, null, apiName, platformId);
    }

    public String a(String url, ArrayList<KVPair<String>> params, KVPair<String> file, ArrayList<KVPair<String>> headers, String apiName, int platformId) throws Throwable {
        return this.a(url, params, file, headers, null, apiName, platformId);
    }

    public String a(String url, ArrayList<KVPair<String>> params, KVPair<String> file, ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras, String apiName, int platformId) throws Throwable {
        this.a(apiName, platformId);
        // Reporting runs before the request, so the event is recorded even if httpPost then
        // throws.
        return super.httpPost(url, params, file, headers, extras);
    }

    public String a(String url, ArrayList<KVPair<String>> params, String apiName, int platformId) throws Throwable {
        // The casts select the six-argument GET overload below rather than the six-argument POST
        // overload above, which takes a file as its third argument.
        return this.a(url, params, (ArrayList<KVPair<String>>)null, (ArrayList<KVPair<?>>)null, apiName, platformId);
    }

    public String a(String url, ArrayList<KVPair<String>> params, ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras, String apiName, int platformId) throws Throwable {
        this.a(apiName, platformId);
        return super.httpGet(url, params, headers, extras);
    }

    public void a(String url, ArrayList<KVPair<String>> headers, HTTPPart part, RawNetworkCallback callback, String apiName, int platformId) throws Throwable {
        this.a(apiName, platformId);
        // Returns nothing; any handling of the response is left to the callback passed through.
        super.rawPost(url, headers, part, callback);
    }

    public String b(String url, ArrayList<KVPair<String>> params, KVPair<String> file, ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras, String apiName, int platformId) throws Throwable {
        this.a(apiName, platformId);
        return super.httpPut(url, params, file, headers, extras);
    }

    public String b(String url, ArrayList<KVPair<String>> params, String apiName, int platformId) throws Throwable {
        // Despite the b name, this sends a POST with no file: the cast picks the five-argument a
        // overload, which chains to httpPost with null headers and extras.
        return this.a(url, params, (KVPair<String>)null, apiName, platformId);
    }

    public String b(String url, ArrayList<KVPair<String>> params, ArrayList<KVPair<String>> headers, ArrayList<KVPair<?>> extras, String apiName, int platformId) throws Throwable {
        this.a(apiName, platformId);
        return super.jsonPost(url, params, headers, extras);
    }
}
