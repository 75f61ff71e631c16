// Stand-in for PhotoPicker (me.iwf.photopicker, not served by any registry): starts
// PhotoPickerActivity to choose images; the chosen file paths come back as an ArrayList<String>
// extra KEY_SELECTED_PHOTOS with RESULT_OK.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * The camera entry and the preview inside the picker are not offered here, so
     * setShowCamera and setPreviewEnabled are only passed along.
     */
    public static class PhotoPickerBuilder {
        private final Intent extras = new Intent();

        PhotoPickerBuilder() {
            extras.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 9);
            extras.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, false);
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            extras.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** The picker has no camera entry; the flag is accepted and not used. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** The picker has no preview; the flag is accepted and not used. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** Most images that may be chosen. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            extras.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
