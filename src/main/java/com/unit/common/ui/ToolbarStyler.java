/*
 * Paints a Toolbar's background with a colour taken from resources.
 */
package com.unit.common.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

/**
 * Colours a toolbar where the theme does not.
 */
public class ToolbarStyler {

    /** Sets the toolbar's background to the colour resource colorRes. */
    public static void apply(Context context, Toolbar toolbar, int colorRes) {
        // ContextCompat resolves the resource id to a colour value on every API level; the toolbar
        // needs a resolved colour, not an id.
        toolbar.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }
}
