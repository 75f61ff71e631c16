/*
 * List adapter that shows each stylist's salary as an avatar, a name, a title and a formatted
 * total. The image loader and head-image displayer are created lazily on the first getView, from
 * the parent's context. Rows are recycled through a view holder bound by ButterKnife.
 */
package com.mitefen.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitefen.store.R;
import com.mitefen.store.appointment.HeadImageDisplayer;
import com.mitefen.store.data.StylistSalary;
import com.unit.common.util.ImageLoader;

import java.util.List;

public class StylistSalaryAdapter extends BaseAdapter {

    private List<StylistSalary>                 items;
    /**
     * Both stay null until the first getView, which creates them together.
     */
    private ImageLoader imageLoader;
    private HeadImageDisplayer               displayOptions;

    public StylistSalaryAdapter(List<StylistSalary> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first call configures the loader, using the same default head icon while
        // loading and after a failed load; later calls reuse it.
        if (null == imageLoader) {
            imageLoader = ImageLoader.getInstance(parent.getContext());
            imageLoader.configDefaultLoadingImage(R.drawable.icon_head_default);
            imageLoader.configDefaultLoadFailedImage(R.drawable.icon_head_default);
            displayOptions = new HeadImageDisplayer();
        }
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_stylist_salary, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StylistSalary staff = items.get(position);
        // A null entry skips binding, so a recycled row keeps the previous stylist's content.
        if (null != staff) {
            imageLoader.display(holder.ivAvatar,
                    staff.getAvatarPath(), displayOptions);
            holder.tvName.setText(staff.getStylistName());
            holder.tvTitle.setText(staff.getTitleName());
            // The salary total is formatted through the price_unit string with the row's context.
            holder.tvPrice.setText(parent.getContext().getString(R.string.price_unit, staff.getSalaryTotal()));
        }
        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.iv_item_salary_avatar)
        public ImageView ivAvatar;
        @Bind(R.id.tv_item_salary_price)
        public TextView tvPrice;
        @Bind(R.id.tv_item_salary_name)
        public TextView tvName;
        @Bind(R.id.tv_item_salary_title)
        public TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
