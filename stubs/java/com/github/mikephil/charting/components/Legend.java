// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): the row of series colours and
// labels below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        /**
         * MPAndroidChart's LegendPosition also has right-of-chart, left-of-chart and other
         * positions.
         */
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
