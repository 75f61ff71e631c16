/*
 * Adds the strike-through flag to a TextView's paint while keeping the flags already set.
 */
package com.brivotec.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {

    /** Draws the text struck through, e.g. an original price. */
    public static void setStrikeThrough(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
