/*
 * Backs a sticky-header list in which each row is one TagGroupBean: getHeaderView shows the
 * group's tag type name, and getView returns a three-column GridView of the group's StyleBean
 * children, filled by the inner StylesAdapter. All views are built in code, with sizes turned from
 * dp to pixels by dp(). The groups list is kept by reference, and each getView builds a fresh
 * StylesAdapter, so changes to a group's children or their selection show once the caller's
 * notifyDataSetChanged redraws the rows.
 */
package com.brivotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brivotec.bean.StyleBean;
import com.brivotec.bean.TagGroupBean;
import com.brivotec.view.WrapContentGridView;
import com.mitefen.store.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The style tags by group: one row per TagGroupBean, headed by the group's name, holding a grid
 * of the group's tags. A selected tag is painted R.color.text_selected. A tap on a tag goes to
 * the listener with the tag's view; the listener toggles the selection and repaints the view.
 * The list of groups is shared with the caller, who calls notifyDataSetChanged after changing it.
 */
public class StyleGridAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private static final int COLUMNS = 3;

    private final Activity activity;
    private final List<TagGroupBean> groups;
    private final OnStyleClickListener listener;

    public StyleGridAdapter(Activity activity, List<TagGroupBean> groups, OnStyleClickListener listener) {
        this.activity = activity;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public TagGroupBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridView grid;
        // Only a recycled GridView is reused, and it keeps the styling set when it was built; any
        // other view gets a new, styled grid.
        if (convertView instanceof GridView) {
            grid = (GridView) convertView;
        } else {
            grid = new WrapContentGridView(activity);
            grid.setNumColumns(COLUMNS);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setHorizontalSpacing(dp(1));
            grid.setVerticalSpacing(dp(1));
            // Cells are opaque, so the 1 dp spacings show this grey background as thin lines
            // between the cells.
            grid.setBackgroundColor(Color.rgb(221, 221, 221));
            // The transparent selector keeps the press highlight from covering the cells' own
            // colours.
            grid.setSelector(android.R.color.transparent);
        }
        final List<StyleBean> styles = getItem(position).getChildren();
        grid.setAdapter(new StylesAdapter(styles));
        // The inner position shadows the row's position and indexes this row's captured styles.
        // The listener is set again on every reuse, so a recycled grid never reports the tags of
        // an earlier row.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemClick(view, styles.get(position));
            }
        });
        return grid;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header;
        if (convertView instanceof TextView) {
            header = (TextView) convertView;
        } else {
            header = new TextView(activity);
            header.setPadding(dp(12), dp(8), dp(12), dp(8));
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            header.setTextColor(Color.DKGRAY);
            header.setBackgroundColor(Color.rgb(240, 240, 240));
        }
        header.setText(getItem(position).getTagTypeName());
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position is its own header id, so every group gets its own header, even when two
        // groups share a name.
        return position;
    }

    /**
     * Converts dp to whole pixels with the screen density, rounding the result; at density 2.0,
     * dp(12) gives 24 and dp(1) gives 2.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    /** The tags of one group, one cell each. */
    private class StylesAdapter extends BaseAdapter {
        private final List<StyleBean> styles;

        StylesAdapter(List<StyleBean> styles) {
            this.styles = styles;
        }

        @Override
        public int getCount() {
            // A group whose children are null shows no cells instead of failing.
            return styles != null ? styles.size() : 0;
        }

        @Override
        public StyleBean getItem(int position) {
            return styles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell;
            if (convertView instanceof TextView) {
                cell = (TextView) convertView;
            } else {
                cell = new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(dp(4), dp(12), dp(4), dp(12));
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cell.setTextColor(Color.BLACK);
                cell.setSingleLine(true);
            }
            StyleBean style = getItem(position);
            cell.setText(style.getTagName());
            // Both branches set a background, so a recycled cell never keeps the colour of the tag
            // it showed before.
            if (style.isSelected()) {
                cell.setBackgroundResource(R.color.text_selected);
            } else {
                cell.setBackgroundColor(Color.WHITE);
            }
            return cell;
        }
    }

    public interface OnStyleClickListener {
        void onItemClick(View v, StyleBean bean);
    }
}
