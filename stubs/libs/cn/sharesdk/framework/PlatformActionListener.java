package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A small stand-in for ShareSDK's PlatformActionListener, written from the app's calls only
 * (utils.ShareUtils); it is not that library's code. Told how a platform's action ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
