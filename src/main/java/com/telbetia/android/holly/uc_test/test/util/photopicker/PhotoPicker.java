package com.telbetia.android.holly.uc_test.test.util.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks up to a number of photos for a page: PhotoPicker.builder().setPhotoCount(n).start(activity,
 * requestCode) opens the app's picture picker (PictureSelectActivity through
 * PhotoPickerActivity), whose result holds the chosen files' paths as KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "column";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /** The grid's columns; the app's picker lays out its own grid. */
        public Builder setGridColumnCount(int columnCount) {
            intent.putExtra(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
