/*
 * A screen with no view of its own that only relays between the caller and the picture picker. It
 * launches the picker by class name with type 1, takes the picker's selectImages list and returns
 * it under PhotoPicker.KEY_SELECTED_PHOTOS, then finishes.
 */
package com.telbetia.android.holly.uc_test.test.util.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telbetia.android.holly.uc_test.resource.Constant;

/**
 * PhotoPicker's screen: opens the app's picture picker for several pictures (type 1, at most the
 * count asked for) and hands its choice back as PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (savedInstanceState not null) has already launched the picker, so
        // it is not launched a second time.
        if (savedInstanceState == null) {
            // The count falls back to 9 when the builder never set one; setPhotoCount(3) gives
            // maxSelectCount 3.
            startActivityForResult(new Intent().setClassName(this, "com.telbetia.android.holly.uc_test.ui.PictureSelectActivity")
                    .putExtra("type", 1)
                    .putExtra("maxSelectCount", getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9)), Constant.RequestCode.PHOTO_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome (cancel, no data, no list) leaves the default RESULT_CANCELED, which
        // the caller reads as a cancel.
        if (resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("selectImages") != null) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, data.getStringArrayListExtra("selectImages")));
        }
        // Finishes on every result, whatever the request code, so this screen never stays open.
        finish();
    }
}
