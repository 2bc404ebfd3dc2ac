package cn.sharesdk.framework;

import android.util.Log;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * A small stand-in for ShareSDK's entry class, written from the app's calls only
 * (utils.ShareUtils, cn.sharesdk.framework.a.a); it is not that library's code. It hands out the
 * platforms by name and records API events in the log under the tag "ShareSDK".
 */
public class ShareSDK {
    private ShareSDK() {
    }

    /** The platform of that name (Wechat.NAME, QQ.NAME, ShortMessage.NAME), or null for another. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        return null;
    }

    /** Records that a platform's API was called. */
    public static void logApiEvent(String apiName, int platformId) {
        Log.i("ShareSDK", "api event " + apiName + " platform " + platformId);
    }
}
