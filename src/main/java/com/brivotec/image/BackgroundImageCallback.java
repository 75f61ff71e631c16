/*
 * Changes only the failure case. The parent sets the failure drawable even when it is null, which
 * clears the view, while this class leaves the view as it is when no failure drawable is given.
 */
package com.brivotec.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivotec.util.ImageDisplayCallback;

/**
 * Shows a loaded background image. When there is none, the configured failure image is shown if
 * one is set; otherwise the view keeps what it shows (the layout's own image).
 */
public class BackgroundImageCallback extends ImageDisplayCallback {

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        if (failedDrawable != null) {
            container.setImageDrawable(failedDrawable);
        }
    }
}
