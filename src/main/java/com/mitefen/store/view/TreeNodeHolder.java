/*
 * Base view holder for tree nodes holding string KVPairs: createNodeView inflates the subclass's
 * getLayoutId layout, shows the pair's name and value, and keeps the value view in a field for
 * subclasses.
 */
package com.mitefen.store.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitefen.store.R;
import com.unnamed.b.atv.model.TreeNode;

import m.framework.network.KVPair;

public abstract class TreeNodeHolder extends TreeNode.BaseNodeViewHolder<KVPair<String>> {

    TextView valueView;
    Context context;

    public TreeNodeHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createNodeView(TreeNode node, KVPair<String> pair) {

        // Each layout must contain tv_detail_desc and tv_detail_value; valueView stays null until
        // this runs.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        TextView descView = (TextView) view.findViewById(R.id.tv_detail_desc);
        valueView = (TextView) view.findViewById(R.id.tv_detail_value);
        descView.setText(pair.name);
        valueView.setText(pair.value);

        return view;
    }

    abstract public int getLayoutId();

}
