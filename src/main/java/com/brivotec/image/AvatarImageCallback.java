/*
 * On any failed load, sets R.drawable.icon_head_default and ignores the configured failure
 * drawable; successful loads use the inherited bitmap display.
 */
package com.brivotec.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivotec.util.ImageDisplayCallback;
import com.mitefen.store.R;

/**
 * Shows a loaded avatar; when there is none, the default head icon.
 */
public class AvatarImageCallback extends ImageDisplayCallback {

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        container.setImageResource(R.drawable.icon_head_default);
    }
}
