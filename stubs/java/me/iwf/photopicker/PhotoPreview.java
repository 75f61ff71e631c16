// Stand-in for PhotoPicker (me.iwf.photopicker, not served by any registry): starts
// PhotoPickerActivity in preview mode over given photos; the photos kept come back as an
// ArrayList<String> extra PhotoPicker.KEY_SELECTED_PHOTOS with RESULT_OK.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    private PhotoPreview() {
    }

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent extras = new Intent();

        PhotoPreviewBuilder() {
            extras.putExtra(PhotoPickerActivity.EXTRA_PREVIEW, true);
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            extras.putExtra(PhotoPickerActivity.EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            extras.putStringArrayListExtra(PhotoPickerActivity.EXTRA_PHOTOS, photos);
            return this;
        }

        /** The photo the list starts at. */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            extras.putExtra(PhotoPickerActivity.EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
