/*
 * Image-loader callback for avatars. A loaded bitmap is replaced by its round version from
 * ImageUtils, and a failed load shows the default head icon.
 */
package com.mitefen.store.appointment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.mitefen.store.R;
import com.unit.common.util.image.ImageUtils;

/**
 * 处理图片圆角
 * 
 */
public class HeadImageDisplayer extends BitmapLoadCallBack<ImageView>
{

	@Override
	public void onLoadCompleted(ImageView imageView, String uri, Bitmap loadedBitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
	{
		// A null bitmap leaves the view as it was, showing neither a rounded image nor the default
		// icon.
		if (loadedBitmap != null)
		{
			imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedBitmap));
		}
	}

	@Override
	public void onLoadFailed(ImageView imageView, String uri, Drawable drawable)
	{
		imageView.setImageResource(R.drawable.icon_head_default);
	}

}
