/*
 * Three paints are set up once in the constructor and reused by every onDraw. Each setter changes
 * state and calls invalidate, so the next draw shows the change. Stroke and text sizes are given
 * in dp and multiplied by the screen density.
 */
package com.priritix.training.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100; values outside are drawn as the
 * nearest end), with a title in its centre.
 */
public class CircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;
    private String title = "";

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // An 8 dp stroke, which is 16 px at density 2.
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#23a348"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(18 * density);
        titlePaint.setColor(Color.parseColor("#333333"));
    }

    public void setProgress(int progress) {
        // Clamped here once, so onDraw always sees a value from 0 to 100: 150 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTitle(String title) {
        // null becomes an empty string, so drawText is never given null.
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on their path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring uses the shorter side and is centred along the longer one. For example, at
        // density 1 in a 200x100 view, half is 4 and size is 100, so left is 54, top is 4 and the
        // oval runs from (54,4) to (146,96).
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A start angle of -90 is twelve o'clock. The 360f makes the sweep a float, so progress 33
        // gives 118.8 degrees rather than the integer 118.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        // Baseline placed so the text is centred vertically.
        float y = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2;
        // ascent is negative, so the baseline falls below the centre line. For example, with
        // ascent -14 and descent 4, y is half the height plus 5.
        canvas.drawText(title, getWidth() / 2f, y, titlePaint);
    }
}
