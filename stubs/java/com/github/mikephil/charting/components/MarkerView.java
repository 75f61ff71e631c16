// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): the view drawn over a selected
// entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Inflates its layout into itself. The chart calls refreshContent, measures and lays the marker
 * out, then calls draw(Canvas, x, y) with the entry's position.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Measures at the content's own size and lays the marker out at (0, 0). */
    public void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift from the entry's position to the marker's left edge, in px. */
    public abstract int getXOffset();

    /** Vertical shift from the entry's position to the marker's top edge, in px. */
    public abstract int getYOffset();

    /** Draws the marker with its top-left corner at (posX + getXOffset(), posY + getYOffset()). */
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX + getXOffset();
        float y = posY + getYOffset();
        canvas.translate(x, y);
        draw(canvas);
        canvas.translate(-x, -y);
    }
}
