/*
 * A RelativeLayout whose height is always measured under its width's constraints.
 */
package com.brivotec.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as tall as it is wide.
 */
public class SquareItemLayout extends RelativeLayout {

    public SquareItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes, so an exact 200px width also yields a 200px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
