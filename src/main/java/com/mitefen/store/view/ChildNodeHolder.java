/*
 * Tree node row using the child layout; TreeNodeHolder inflates it and fills its name and value.
 */
package com.mitefen.store.view;

import android.content.Context;

import com.mitefen.store.R;

/**
 * Child node
 */
public class ChildNodeHolder extends TreeNodeHolder {
    public ChildNodeHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_node_child;
    }
}
