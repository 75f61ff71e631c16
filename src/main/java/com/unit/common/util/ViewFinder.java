/*
 * Looks up a view by id below a root view.
 */
package com.unit.common.util;

import android.view.View;

public class ViewFinder {

    /** The view with the id inside root, or null. */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
