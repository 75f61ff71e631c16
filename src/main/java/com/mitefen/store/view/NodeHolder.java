/*
 * Plain tree node row: supplies the basic layout that TreeNodeHolder inflates and fills with text.
 */
package com.mitefen.store.view;

import android.content.Context;

import com.mitefen.store.R;

/**
 * Simple node
 */
public class NodeHolder extends TreeNodeHolder {

    public NodeHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_node;
    }
}
