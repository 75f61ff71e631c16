/*
 * List adapter for service items. Each row shows an image, the salon service name, the service
 * name, the minimum price and the maximum store price struck through. Rows are recycled through a
 * view holder stored as the view's tag, and the arrow view is always hidden.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitefen.store.R;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.util.ImageDisplayCallback;
import com.brivotec.util.TextViewUtil;
import com.unit.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ServiceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list, and getCount has no null guard, so the list passed in
     * must not be null.
     */
    private List<ServiceItemBean> services = new ArrayList<>();

    private LayoutInflater inflater = null;

    com.lidroid.xutils.BitmapUtils bitmapUtils = null;

    Context context = null;

    public ServiceAdapter(Context context, List<ServiceItemBean> services) {
        this.services = services;
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = ImageLoader.getInstance(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return getService(position);
    }

    public ServiceItemBean getService(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, so it follows the item rather than its position.
        return services.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service, parent, false);
            holder = new ServiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        ServiceItemBean service = services.get(position);
        bitmapUtils.display(holder.icon, service.getAvatarPath(), new ImageDisplayCallback());
        // Both prices use the same format string; the struck-through text holds the maximum store
        // price, not the original one.
        holder.price.setText(context.getString(R.string.price_with_¥, service.getMinPrice()));
        holder.originalPrice.setText(context.getString(R.string.price_with_¥, service.getMaxStorePrice()));
        holder.salonServiceName.setText(service.getSalonServiceName());
        holder.name.setText(service.getServiceName());
        holder.arrow.setVisibility(View.GONE);
        return convertView;

    }

    class ServiceViewHolder {
        ImageView icon;
        TextView name;
        TextView salonServiceName;
        TextView price;
        TextView originalPrice;
        ImageView arrow;

        public ServiceViewHolder(View view) {
            icon = findView(view, R.id.iv_icon);
            name = findView(view, R.id.tv_service_name);
            salonServiceName = findView(view, R.id.tv_salon_service_name);
            price = findView(view, R.id.tv_price);
            originalPrice = findView(view, R.id.tv_original_price);
            arrow = findView(view, R.id.iv_service_arrow);
            // The strike-through flag is set once when the holder is built, and it stays on the
            // view through reuse.
            TextViewUtil.setStrikeThrough(originalPrice);
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
     * caller's assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
