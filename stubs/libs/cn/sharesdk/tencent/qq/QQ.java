package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * A small stand-in for ShareSDK's QQ platform, written from the app's calls only
 * (utils.ShareUtils); it is not that library's code. Sharing to QQ is an outside service that
 * can't be had here: a share tells the listener that the QQ client is not there.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    @Override
    public void share(Platform.ShareParams params) {
        shareFailed(new QQClientNotExistException());
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
