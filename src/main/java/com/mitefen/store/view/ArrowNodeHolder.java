package com.mitefen.store.view;

import android.content.Context;

import com.mitefen.store.R;

/**
 * Node with arrow
 */
public class ArrowNodeHolder extends TreeNodeHolder {

    public ArrowNodeHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_node_arrow;
    }

    /**
     * After the base handling, copies the flag passed to a onto the value view's selected state.
     */
    @Override
    public void a(boolean selected) {
        super.a(selected);
        valueView.setSelected(selected);
    }
}
