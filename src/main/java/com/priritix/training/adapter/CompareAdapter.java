/*
 * Each row shows a TopScore name, a "Your …" heading and a hellocharts line chart. The chart does
 * not use the TopScore data: every getView refills randomNumbersTab with Math.random values and
 * generateData builds lines from its first rows. The styling flags in the fields apply to every
 * line. resetViewport pins the visible range to the 0 to 100 span the values fall in.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.R;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class CompareAdapter extends BaseAdapter {

    private ArrayList<TopScore> mData = null;
    private Context mContext = null;
    private LayoutInflater inflater = null;
    /**
     * Only this many table rows are drawn, and it must not exceed maxNumberOfLines or generateData
     * reads past the array.
     */
    private int numberOfLines = 2;
    private int maxNumberOfLines = 3;
    private int numberOfPoints = 5;

    /**
     * Sized for maxNumberOfLines rows of numberOfPoints values; only the first numberOfLines rows
     * are plotted.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = true;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    /**
     * Shared across rows and rebuilt on each bind; each chart keeps the instance it was given.
     */
    private LineChartData data;
    public CompareAdapter(ArrayList<TopScore> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_compare_graph_list , null);
        }
        TextView title = (TextView)convertView.findViewById(R.id.score_title_text);
        title.setText(this.mData.get(position).getName());

        TextView titleCompare = (TextView)convertView.findViewById(R.id.yourProficiencyTitle);

        titleCompare.setText("Your "+this.mData.get(position).getName());

        LineChartView chart = (LineChartView) convertView.findViewById(R.id.chart);
        // New values on every bind, so a row's curves change whenever it is redrawn or recycled.
        generateValues();
        generateData(chart , position , false);
        // Disabled after the data is set, so the chart stops recomputing its viewport from the
        // values automatically.
        chart.setViewportCalculationEnabled(false);
        return convertView;
    }

    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                // Each entry lies in [0, 100).
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    private void generateData(LineChartView chart , int position , boolean secondarray) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                // The x value is the point index, 0 to 4, and the y value comes from the table row
                // for this line.
                values.add(new PointValue(j, randomNumbersTab[i][j]));
            }

            Line line = new Line(values);
            if((i%2) != 0) {
                line.setPointRadius(5);
            }else{
                line.setColor(this.mContext.getResources().getColor(R.color.black_transparent));
                line.setPointRadius(3);
            }
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            lines.add(line);

        }

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY =null;
            // The Y axis is drawn without grid lines.
            axisY = new Axis().setHasLines(false).setValues(null);
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // Negative infinity as the base value makes each filled area reach the bottom of the chart
        // instead of stopping at 0.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);

    }
    private void resetViewport(LineChartView chart) {
        // Reset viewport height range to (0,100)
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        v.left = 0;
        // The last point index: with 5 points, x runs from 0 to 4.
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }
}
