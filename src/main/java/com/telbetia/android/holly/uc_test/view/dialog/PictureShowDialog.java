package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

/**
 * A member's picture enlarged over the whole screen, growing out of the place on screen where the
 * small one was tapped. A tap anywhere, or back, closes it.
 */
public class PictureShowDialog extends Dialog {
    private final Activity activity;

    public PictureShowDialog(Activity activity) {
        super(activity, R.style.PictureShowDialogStyle);
        this.activity = activity;
    }

    /**
     * @param picture the member's picture (its name under the user pictures in OSS); a member
     *                with none shows the default picture
     * @param x       screen x of the small picture
     * @param y       screen y of the small picture
     */
    public void showDialog(String picture, int x, int y) {
        setContentView(R.layout.dialog_picture_show);
        setCanceledOnTouchOutside(true);
        View root = findViewById(R.id.fl_pictureShowDialog);
        SimpleDraweeView img_picture = (SimpleDraweeView) findViewById(R.id.img_pictureShowDialog);
        if (!TextUtils.isEmpty(picture)) {
            OSSUtils ossUtils = OSSUtils.getInstance(activity);
            img_picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getFileOSSUrl(OSSUtils.USERPIC, picture), "jpg")));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
        grow.setDuration(250);
        img_picture.startAnimation(grow);
        show();
    }
}
