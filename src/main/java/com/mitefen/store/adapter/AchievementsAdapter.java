/*
 * List adapter that shows one Achievement per row as a ranked staff line, a customer name and a
 * grade. Rows are recycled through a view holder stored as the view's tag, and its fields are
 * bound by ButterKnife.
 */
package com.mitefen.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitefen.store.R;
import com.mitefen.store.data.Achievement;

import java.util.List;

public class AchievementsAdapter extends BaseAdapter {

    /**
     * Stored as passed; a null list yields zero rows.
     */
    List<Achievement> items;

    public AchievementsAdapter(List<Achievement> items) {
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
        // The id is the position itself, so ids do not follow items when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder once; recycled rows reuse that holder.
        if (null == convertView) {
            convertView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_achievements, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Achievement achievement = items.get(position);
        // A null entry skips binding, so a recycled row keeps the previous item's text.
        if (null != achievement) {
            // For example, ranking 3, name "Ann" and title "Manager" give "3.  Ann Manager", with
            // two spaces after the dot.
            holder.tvStaff.setText(achievement.getRanking() + ".  " + achievement.getName() + " " + achievement.getTitle());
            holder.tvCustomer.setText(achievement.getCustomerName());
            holder.tvGrade.setText(achievement.getGrade());
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_item_achievements_staff)
        public TextView tvStaff;
        @Bind(R.id.tv_item_achievements_customer)
        public TextView tvCustomer;
        @Bind(R.id.tv_item_achievements_grade)
        public TextView tvGrade;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
