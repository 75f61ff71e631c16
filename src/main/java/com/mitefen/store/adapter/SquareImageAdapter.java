/*
 * Shows a list of image paths as square cells. Each cell is built in code as a SquareItemLayout
 * holding a single center-cropped ImageView. Rows are recycled by keeping the ImageView in the
 * cell's tag, and every bind reloads the image for its position through ImageLoader.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivotec.view.SquareItemLayout;
import com.unit.common.util.ImageLoader;
import com.unit.common.util.Logger;

import java.util.List;

/**
 * 正方形图片点阵通用 Adapter
 */
public class SquareImageAdapter extends BaseAdapter {

	private List<String> images;
	/**
	 * Taken from the parent the first time a cell is created, then reused for ImageLoader on later
	 * binds.
	 */
	private Context context;

	public SquareImageAdapter(List<String> images) {
		this.images = images;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return this.images == null ? 0 : this.images.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so the item at a position has to be read from the images list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageView iv = null;
		if(convertView == null) {
			context = parent.getContext();
			view = new SquareItemLayout(context);
			iv = new ImageView(context);
			// The image fills the square cell, and CENTER_CROP trims whichever side overflows.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(rlp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((SquareItemLayout) view).addView(iv);
			view.setTag(iv);
		} else {
			iv = (ImageView) view.getTag();
		}
		Logger.log("TAG", "pic   ->  " + images.get(position));
		ImageLoader.getInstance(context).display(iv, images.get(position));
		return view;
	}

}
