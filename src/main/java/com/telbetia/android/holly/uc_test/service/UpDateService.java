/*
 * Shows and updates one progress notification for an app update download. onStartCommand marks an
 * update as running, stores the notification and its manager in static fields, and posts it at 0%.
 * The static setProgress then changes the bar and text in place, so it depends on onStartCommand
 * having run first.
 */
package com.telbetia.android.holly.uc_test.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.XmVersionUpdateUtils;

public class UpDateService extends Service {

    /**
     * A fixed id means each notify call replaces the same notification instead of adding another
     * one.
     */
    public static final int notificationId = Integer.MAX_VALUE;
    private static Notification notification;
    private static NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If any step here throws XMException, its message is shown as a toast and the service
        // stops itself.
        try {
            String downLoadUrl = CommonUtils
                    .getFileDownRootPath() + "/ems.apk";
            XmVersionUpdateUtils.isUpdateing = true;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = R.drawable.xm;
            notification.tickerText = "醒目更新";
            notification.when = System.currentTimeMillis();
            notification.contentView = new RemoteViews(getPackageName(), R.layout.view_down_file);
            notification.contentView.setImageViewResource(R.id.img_view_down_file, R.drawable.xm);
            notification.contentView.setTextViewText(R.id.tv_file_down_name, "醒目更新");
            notification.contentView.setTextViewText(R.id.tv_file_down_progress, "已下载0%");
            notificationManager.notify(notificationId, notification);
        } catch (XMException e) {
            CommonUtils.showToast(e.getMessage());
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void setProgress(int currentProgress) {
        // The bar maximum is 100, so currentProgress is a percentage; for example, 45 fills the
        // bar to 45 and sets the text to the 45% label.
        notification.contentView.setProgressBar(R.id.pb_file_down_progress, 100, currentProgress, false);
        notification.contentView.setTextViewText(R.id.tv_file_down_progress, "已下载" + currentProgress + "%");
        notificationManager.notify(notificationId, notification);
    }
}
