package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * A small stand-in for ShareSDK's WeChat friends platform, written from the app's calls only
 * (utils.ShareUtils); it is not that library's code. Sharing to WeChat is an outside service that
 * can't be had here: a share tells the listener that the WeChat client is not there.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    public void share(Platform.ShareParams params) {
        shareFailed(new WechatClientNotExistException());
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
