/*
 * Binds a list of work entries to rows that show a name, a description, a picture and a line of
 * hashtag labels. getView reuses rows through a PortfolioViewHolder stored in the row's tag. It
 * clears whatever the recycled row displayed and rebuilds the tag labels from the entry. The list
 * given to the constructor is held as is, so every call reads its current contents.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitefen.store.R;
import com.brivotec.bean.WorkEntity;
import com.unit.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  作品列表通用适配器
 */
public class PortfolioAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Replaced by the constructor's list; this empty list only exists until then.
     */
    List<WorkEntity> works = new ArrayList<WorkEntity>();
    Context context;

    public PortfolioAdapter(Context context, List<WorkEntity> works) {
        this.works = works;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return getWork(position);
    }

    public WorkEntity getWork(int position) {
        return works.get(position);
    }

    /**
     * The id is the entity's hashCode, not its position.
     */
    @Override
    public long getItemId(int position) {
        return works.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortfolioViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_portfolio, parent, false);
            holder = new PortfolioViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PortfolioViewHolder) convertView.getTag();
        }
        WorkEntity work = works.get(position);
        holder.nameView.setText(work.getName());
        holder.descView.setText(work.getDescription());
        // A recycled row still holds the labels of the entry it showed before, so they are removed
        // before the new ones are added.
        holder.tagsLayout.removeAllViewsInLayout();
        if (work.getTags() != null && work.getTags().size() > 0) {
            // Each tag becomes its own TextView with a leading "#", so a tag named curly shows as
            // #curly. Right padding from padding_3 keeps the labels apart.
            for (WorkEntity.TagsEntity tag : work.getTags()) {
                // Inflating with a null parent means the layout parameters on the view_tag root
                // are not applied, and addView then gives the label the LinearLayout's default
                // parameters.
                TextView tv = (TextView) inflater.inflate(R.layout.view_tag, null, false);
                tv.setText("#" + tag.getName());
                tv.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.padding_3), 0);
                holder.tagsLayout.addView(tv);
            }
        }
        // A null or empty image path falls through to the else branch.
        if (!TextUtils.isEmpty(work.getImagePath())) {
            ImageLoader.getInstance(context).display(holder.avatarView, work.getImagePath());
        } else {
            // a recycled row drops the picture of the work it showed before
            holder.avatarView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the four child views of item_portfolio so that each bind avoids looking them up
     * again.
     */
    public static class PortfolioViewHolder {
        public TextView nameView;
        public TextView descView;
        public LinearLayout tagsLayout;
        public ImageView avatarView;

        public PortfolioViewHolder(View convertView) {
            this.nameView = (TextView) convertView.findViewById(R.id.tv_portfolio_name);
            this.descView = (TextView) convertView.findViewById(R.id.tv_portfolio_desc);
            this.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tags);
            this.avatarView = (ImageView) convertView.findViewById(R.id.iv_portfolio);
        }
    }
}
