/*
 * Binds stylist profiles to control-panel rows. Each row shows a name, a title, an avatar, a star
 * rating or a no-rating label, an appointment marker and up to three service names. A row's views
 * are cached in a StylistViewHolder kept in its tag. Every bind resets the parts whose count or
 * visibility varies, so a recycled row carries nothing over from the stylist it showed before. The
 * ImageLoader instance is fetched once in the constructor and reused for every avatar.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitefen.store.R;
import com.mitefen.store.data.StylistProfile;
import com.brivotec.bean.ServiceItemBean;
import com.brivotec.image.ImageOptions;
import com.unit.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 美发师Adapter
 */
public class StylistAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<StylistProfile> stylists = new ArrayList<StylistProfile>();
	private Context context;
	private ImageLoader imageLoader;

	public StylistAdapter(Context context, List<StylistProfile> data) {
		this.inflater = LayoutInflater.from(context);
		this.stylists = data;
		this.imageLoader = ImageLoader.getInstance(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return stylists.size();
	}

	@Override
	public Object getItem(int position) {
		return getStylist(position);
	}

	public StylistProfile getStylist(int position) {
		return stylists.get(position);
	}

	/**
	 * Ids are positions, so they shift when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StylistViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_stylist_control_panel, parent, false);
			holder = new StylistViewHolder(convertView);
			convertView.setTag(holder);
			
		} else {
			holder = (StylistViewHolder) convertView.getTag();
		}

		StylistProfile stylist = stylists.get(position);
		holder.nameView.setText(stylist.getStylistName());
		holder.rankView.setText(stylist.getTitleName());
		// A missing stars value, or a value of zero, shows the no-rating label; any other value
		// shows the bar. For example, "4.5" sets the bar to 4.5, while "0" or "0.0" hides it. A
		// value that is not a number makes Float.valueOf throw NumberFormatException.
		if (TextUtils.isEmpty(stylist.getStars())) {
			holder.noRatingView.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			float rate = Float.valueOf(stylist.getStars());
			if (Float.compare(rate, 0.0f) == 0) {
				holder.noRatingView.setVisibility(View.VISIBLE);
				holder.ratingBar.setVisibility(View.GONE);
			} else {
				holder.ratingBar.setRating(rate);
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.noRatingView.setVisibility(View.GONE);
			}
		}

		// A stylist without an appointment gets empty text, which also clears any text left by a
		// recycled row.
		if(stylist.isAppoint()) {
			holder.appointTag.setText("预约中");
		} else {
			holder.appointTag.setText("");
		}

		List<ServiceItemBean> services = stylist.getServices();
		// All three slots are hidden first, so a recycled row does not keep the services of the
		// previous stylist.
		for (TextView serviceView : holder.serviceViews) {
			serviceView.setVisibility(View.GONE);
		}
		if(services != null) {
			// Fills at most three slots: five services show the first three, and one service shows
			// only the first slot.
			for (int i = 0; i < services.size() && i < holder.serviceViews.length; i++) {
				holder.serviceViews[i].setText(services.get(i).getServiceName());
				holder.serviceViews[i].setVisibility(View.VISIBLE);
			}
		}

		// The avatar is reloaded on every bind, recycled rows included, with a new ImageOptions
		// each time.
		imageLoader.display(holder.avatarView, stylist.getAvatarPath(), new ImageOptions());
		return convertView;
	}

	/**
	 * ViewHolder用于缓存自定义视图item_stylist_control_panel.xml中包含的控件。
	 */
	public static class StylistViewHolder extends RecyclerView.ViewHolder {

		public TextView nameView;
		public TextView rankView;
		public ImageView avatarView;
		/**
		 * Fixed at three slots; this length caps how many services a row can show.
		 */
		public TextView[] serviceViews = new TextView[3];
		public RatingBar ratingBar;
		public TextView noRatingView;
		public TextView appointTag;


		public StylistViewHolder(View itemView) {
			// The RecyclerView.ViewHolder constructor needs a non-null row root. Here the holder
			// is only stored as a tag and read back by this BaseAdapter.
			super(itemView);
			this.nameView = (TextView) itemView.findViewById(R.id.tv_stylist_name);
			this.avatarView = (ImageView) itemView.findViewById(R.id.iv_stylist_avatar);
			this.serviceViews[0] = (TextView) itemView.findViewById(R.id.tv_stylist_service01);
			this.serviceViews[1] = (TextView) itemView.findViewById(R.id.tv_stylist_service02);
			this.serviceViews[2] = (TextView) itemView.findViewById(R.id.tv_stylist_service03);
			this.rankView = (TextView) itemView.findViewById(R.id.tv_stylist_rank);
			this.ratingBar = (RatingBar) itemView.findViewById(R.id.rb_stylist_rating);
			this.noRatingView = (TextView) itemView.findViewById(R.id.tv_stylist_rating_no_star);
			this.appointTag = (TextView) itemView.findViewById(R.id.tv_is_appoint);

		}
	}
}
