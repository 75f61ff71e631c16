// Stand-in for MPAndroidChart v2.1.3 (not served by any registry): the data of a BarChart; several
// series are drawn as grouped bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals) {
        super(xVals);
    }

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals);
        addDataSet(dataSet);
    }

    public BarData(String[] xVals, BarDataSet dataSet) {
        super(xVals);
        addDataSet(dataSet);
    }
}
