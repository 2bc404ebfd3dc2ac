package cn.sharesdk.system.text;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

import java.io.File;

/**
 * A small stand-in for ShareSDK's short message platform, written from the app's calls only
 * (utils.ShareUtils); it is not that library's code. A share goes through the platform's SMS
 * intent: the text as the message body (with the picture, when a path is given, as an MMS
 * attachment), then the listener hears that it is done.
 */
public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }

    @Override
    public void share(Platform.ShareParams params) {
        Intent intent;
        if (params.getImagePath() != null && !params.getImagePath().isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        }
        intent.putExtra("sms_body", params.getText());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application().startActivity(intent);
        } catch (Exception e) {
            shareFailed(e);
            return;
        }
        shareDone();
    }

    /** The running application, which the app never hands to this SDK. */
    private static Context application() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
