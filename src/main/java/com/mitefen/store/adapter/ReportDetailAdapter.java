/*
 * RecyclerView adapter that shows each string KeyValue as one row, with the key in the description
 * text and the value in the value text.
 */
package com.mitefen.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitefen.store.R;
import com.unit.common.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list; getItemCount reads its size directly, so the list passed
     * in must not be null.
     */
    List<KeyValue<String>> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast always matches; viewType is ignored
        // because there is only one row type.
        bindHolder((ReportDetailHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ReportDetailAdapter(List<KeyValue<String>> items) {
        this.items = items;
    }

    public ReportDetailHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_detail, parent, false);
        return new ReportDetailHolder(view);
    }

    public void bindHolder(ReportDetailHolder holder, int pos){
        holder.bind(items.get(pos));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReportDetailHolder extends RecyclerView.ViewHolder{

        TextView descText;
        TextView valueText;

        /**
         * Both text views are looked up once per holder, not on each bind.
         */
        public ReportDetailHolder(View itemView) {
            super(itemView);
            this.descText = ButterKnife.findById(itemView, R.id.tv_detail_desc);
            this.valueText = ButterKnife.findById(itemView, R.id.tv_detail_value);
        }

        public void bind(KeyValue<String> item){
            descText.setText(item.key);
            valueText.setText(item.value);
        }

    }

}
