/*
 * Feeds a grid of image thumbnails from a list of path strings, showing at most maxCount cells and
 * adding an "add" tile while there is room. getCount decides how many cells exist. getView fills
 * each cell with either the add drawable or an image loaded through ImageLoader, and getItemId
 * marks the add tile with -1. The list passed in is held as is, so later changes to it show up the
 * next time the adapter is refreshed.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitefen.store.R;
import com.unit.common.util.ImageLoader;
import com.unit.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩略图适配器
 */
public class ImageThumbnailAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Replaced by the constructor's list; this empty list only exists until then.
     */
    List<String> paths = new ArrayList<String>();
    Context context;
    /**
     * Upper bound on cells, counting the add tile; it defaults to 3 and setMaxCount changes it.
     */
    int maxCount = 3;

    public ImageThumbnailAdapter(Context context, List<String> files) {
        this.context = context;
        this.paths = files;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * With maxCount 3, two paths give 3 cells (two images plus the add tile). Three or five paths
     * also give 3. An empty list gives 0, so the add tile appears only once there is at least one
     * path.
     */
    @Override
    public int getCount() {
        // 未达上限时末尾多出一个"添加"项
        return paths.size() >= maxCount ? maxCount : (paths.size() > 0 ? paths.size() + 1 : paths.size());
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    /**
     * The add tile sits at index paths.size() and gets id -1. Image cells use the hashCode of the
     * path string, so two identical paths share an id.
     */
    @Override
    public long getItemId(int position) {
        return position == paths.size() ? -1 : paths.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // The row's ImageView is stored as the tag so that a recycled row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_image_thumbnail, parent, false);
            iv = (ImageView) convertView.findViewById(R.id.iv_work_image);
            convertView.setTag(iv);
        } else {
            iv = (ImageView) convertView.getTag();
        }
        // Any position at or past the end of the list is the add tile.
        if (position >= paths.size()) {
            iv.setImageResource(R.drawable.image_add);
        } else {
            String path = getPath(position);
            Logger.log(">>>>", "adapter path = " + path);
            ImageLoader.getInstance(context).display(iv, path);
        }
        return convertView;
    }
}
