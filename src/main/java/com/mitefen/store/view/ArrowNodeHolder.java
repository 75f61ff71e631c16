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
     * After the base handling, copies the flag passed to toggle onto the value view's selected state.
     */
    @Override
    public void toggle(boolean selected) {
        super.toggle(selected);
        valueView.setSelected(selected);
    }
}
