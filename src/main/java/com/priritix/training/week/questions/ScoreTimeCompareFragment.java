/*
 * Compares the user's time and score for a quiz or test with reference values on two line charts,
 * one for time and one for score. Details are reloaded from the local database using the id in the
 * intent. performanceData holds the plotted points in a fixed order: a blank zero point, the
 * user's own result, then one or more reference rows. The five tap targets rewrite the reference
 * rows, and refreshChartData redraws both charts from the list; a column chart of random monthly
 * values can animate the score line.
 */
package com.priritix.training.week.questions;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.PerformanceData;
import com.priritix.training.model.SelectQuiz;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class ScoreTimeCompareFragment extends Fragment implements View.OnClickListener{

    /**
     * Labels for the twelve columns built by generateColumnData.
     */
    public static final String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    private LineChartView chartScore;
    private LineChartView chartTime;
    private ColumnChartView chartBottom;

    /**
     * Shared by both line builders and overwritten by each; after refreshChartData it holds the
     * score chart's data, which generateLineData relies on.
     */
    private LineChartData lineData;
    private ColumnChartData columnData;

    /**
     * Top of the time chart's y range; onCreateView replaces it with the quiz's maximum time.
     */
    private int testTimeIntoMin=32;
    /**
     * Top of the score chart's y range; onCreateView replaces it with the total question count.
     */
    private int testScore=40;
    private SelectQuiz quizDetail;
    /**
     * Points in x order: index 0 is the blank zero point, 1 is the user, and 2 onward are
     * references.
     */
    private ArrayList<PerformanceData> performanceData=null;
    private DataBaseFunctions dff=null;
    private int catType;

    public ScoreTimeCompareFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_line_column_dependency, container, false);
        quizDetail=(SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
        dff = new DataBaseFunctions();
        catType=getArguments().getInt("CatType");
        // Reloads the full record by id: from the test table for category 4, otherwise from the
        // quiz table with the category passed along.
        if(catType==4) {
            quizDetail = dff.getTestQuestionDataDB(quizDetail.getQuizId());
        }else{
            quizDetail = dff.getQuizDataDB(quizDetail.getQuizId(),catType);
        }
        // The score axis tops out at the question count, so a full score reaches the top; e.g. 40
        // questions give a 0..40 axis.
        testScore=quizDetail.getTotalQuestion();
        testTimeIntoMin=quizDetail.getqMaxTime();
        chartTime = (LineChartView) rootView.findViewById(R.id.chart_time);
        chartScore = (LineChartView) rootView.findViewById(R.id.chart_score);
        chartBottom = (ColumnChartView) rootView.findViewById(R.id.chart_bottom);
        TextView tv=(TextView)rootView.findViewById(R.id.best_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setTextColor(Color.WHITE);
        tv=(TextView)rootView.findViewById(R.id.ideal_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setTextColor(Color.WHITE);
        tv=(TextView)rootView.findViewById(R.id.avg_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setTextColor(Color.WHITE);
        tv=(TextView)rootView.findViewById(R.id.poor_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setTextColor(Color.WHITE);
        tv=(TextView)rootView.findViewById(R.id.all_title);
        tv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tv.setTextColor(Color.WHITE);
        LinearLayout rl=(LinearLayout)rootView.findViewById(R.id.best_click);
        rl.setOnClickListener(this);
        rl=(LinearLayout)rootView.findViewById(R.id.ideal_click);
        rl.setOnClickListener(this);
        rl=(LinearLayout)rootView.findViewById(R.id.avg_click);
        rl.setOnClickListener(this);
        rl=(LinearLayout)rootView.findViewById(R.id.poor_click);
        rl.setOnClickListener(this);
        rl=(LinearLayout)rootView.findViewById(R.id.all_click);
        rl.setOnClickListener(this);
        performanceData=new ArrayList<PerformanceData>();

        // Index 0 means append here; these three appends build the fixed first three slots that
        // onClick and clearIndexValue depend on.
        this.addDataIntoPerformance("",0f,0f,0);
        this.addDataIntoPerformance("Me",quizDetail.getqTimeTaken(),quizDetail.getMyscore(),0);
        this.addDataIntoPerformance("best",quizDetail.getqBestTime(),quizDetail.getqBestScore(),0);
        MyGkApplication application = ((MyGkApplication) getActivity().getApplication());
        application.showEventInGA("COMPARE SCREEN");
        refreshChartData();
        return rootView;
    }

    private void refreshChartData(){
        generateInitialLineData();
        generateScoreLineData();
    }

    /**
     * Index 0 appends a new row, and any other index replaces the row at that position, so slot 0
     * can never be replaced through this method and a replace index must already exist.
     */
    private void addDataIntoPerformance(String pName,float time,float score,int index){
        PerformanceData pr=new PerformanceData();
        pr.setpName(pName);
        pr.setpScore(score);
        pr.setpTime(time);
        if(index==0) {
            performanceData.add(pr);
        }else{
            performanceData.set(index,pr);
        }
    }

    /**
     * Fills the bottom chart with random values from 5 up to 55 in picked colors, labelled by
     * month; touching a column drives generateLineData through ValueTouchListener.
     */
    private void generateColumnData() {

        int numSubcolumns = 1;
        int numColumns = months.length;
        // One column per month, each with a single subcolumn.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                values.add(new SubcolumnValue((float) Math.random() * 50f + 5, ChartUtils.pickColor()));
            }

            axisValues.add(new AxisValue(i).setLabel(months[i]));

            Column column = new Column(values).setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        columnData = new ColumnChartData(columns);
        columnData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        columnData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));

        chartBottom.setColumnChartData(columnData);

        // Set value touch listener that will trigger changes for chartScore.
        chartBottom.setOnValueTouchListener(new ValueTouchListener());

        // Set selection mode to keep selected month column highlighted.
        chartBottom.setValueSelectionEnabled(true);

        chartBottom.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Plots each row's time at x equal to its index, labelled by its name; e.g. the first three
     * rows sit at x 0, 1 and 2 as blank, Me and best.
     */
    private void generateInitialLineData() {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < performanceData.size(); ++i) {
            values.add(new PointValue(i, performanceData.get(i).getpTime()));
            axisValues.add(new AxisValue(i).setLabel(performanceData.get(i).getpName()));
        }

        Line line = new Line(values);
        line.setColor(ChartUtils.COLOR_GREEN).setCubic(true);
        line.setHasLabels(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setName("Time (min)"));

        chartTime.setLineChartData(lineData);

        // Automatic fitting is off so the fixed range below stays: x from 0 to 6, room for the six
        // rows of the All view, and y from 0 to testTimeIntoMin.
        chartTime.setViewportCalculationEnabled(false);
        Viewport v = new Viewport(0, testTimeIntoMin,6, 0);
        chartTime.setMaximumViewport(v);
        chartTime.setCurrentViewport(v);
        chartTime.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Same construction as the time chart but with scores, orange, and a y range from 0 to
     * testScore; it runs second, so lineData ends up holding the score data.
     */
    private void generateScoreLineData() {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < performanceData.size(); ++i) {
            values.add(new PointValue(i, performanceData.get(i).getpScore()));
            axisValues.add(new AxisValue(i).setLabel(performanceData.get(i).getpName()));
        }

        Line line = new Line(values);
        line.setColor(ChartUtils.COLOR_ORANGE).setCubic(true);
        line.setHasLabels(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setName("Score"));

        chartScore.setLineChartData(lineData);

        chartScore.setViewportCalculationEnabled(false);
        Viewport v = new Viewport(0, testScore, 6, 0);
        chartScore.setMaximumViewport(v);
        chartScore.setCurrentViewport(v);
        chartScore.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Recolors the score line and animates its points to random 'y' values within the given range.
     *
     * @param color new line color
     * @param range upper bound for the random target values
     */
    private void generateLineData(int color, float range) {
        // Cancel last animation if not finished.
        chartScore.cancelDataAnimation();

        // Modify data targets
        Line line = lineData.getLines().get(0);// There is always only one line.
        line.setColor(color);
        // Only targets are set here; startDataAnimation moves each point from its current y to its
        // target, and a range of 0 sends every point to 0.
        for (PointValue value : line.getValues()) {
            // Change target only for Y value.
            value.setTarget(value.getX(), (float) Math.random() * range);
        }

        // Start new data animation with 300ms duration;
        chartScore.startDataAnimation(300);
    }

    /**
     * Forwards column selection to the score line: a selected column passes its color with targets
     * up to 100, and deselection passes green with every target at 0.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            generateLineData(value.getColor(), 100);
        }

        @Override
        public void onValueDeselected() {
            generateLineData(ChartUtils.COLOR_GREEN, 0);

        }
    }

    /**
     * Each single choice writes its reference into slot 2 and then trims the list to three rows,
     * dropping the extras left by an earlier All tap. All trims first, then sets slot 2 to best
     * and appends ideal, Avg and poor, giving six rows at x 0 to 5.
     */
    @Override
    public void onClick(View view) {
        if(R.id.best_click==view.getId()){
            this.addDataIntoPerformance("best", quizDetail.getqBestTime(), quizDetail.getqBestScore(), 2);
            clearIndexValue();
            refreshChartData();
        }else if(R.id.ideal_click==view.getId()){
            this.addDataIntoPerformance("ideal", quizDetail.getqIdealTime(), quizDetail.getqIdealScore(), 2);
            clearIndexValue();
            refreshChartData();
        }else if(R.id.avg_click==view.getId()){
            this.addDataIntoPerformance("Avg", quizDetail.getqAvgTime(), quizDetail.getqAvgScore(), 2);
            clearIndexValue();
            refreshChartData();
        }else if(R.id.poor_click==view.getId()){
            // The poor reference is plotted at zero time and zero score.
            this.addDataIntoPerformance("poor", 0f, 0f, 2);
            clearIndexValue();
            refreshChartData();
        }else if(R.id.all_click==view.getId()){
            clearIndexValue();
            this.addDataIntoPerformance("best", quizDetail.getqBestTime(), quizDetail.getqBestScore(), 2);
            this.addDataIntoPerformance("ideal", quizDetail.getqIdealTime(), quizDetail.getqIdealScore(), 0);
            this.addDataIntoPerformance("Avg", quizDetail.getqAvgTime(), quizDetail.getqAvgScore(), 0);
            this.addDataIntoPerformance("poor", 0f, 0f, 0);
            refreshChartData();
        }
    }
    /**
     * Keeps only the first three rows; it needs at least three, which the appends in onCreateView
     * guarantee.
     */
    private void clearIndexValue(){
        PerformanceData pr=performanceData.get(0);
        PerformanceData pr1=performanceData.get(1);
        PerformanceData pr2=performanceData.get(2);
        performanceData.clear();
        performanceData.add(pr);
        performanceData.add(pr1);
        performanceData.add(pr2);
    }
}
