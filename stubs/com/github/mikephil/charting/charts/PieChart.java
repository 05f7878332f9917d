// Stand-in for the pie chart library, which no registry here serves (a renderer, not rebuilt):
// a View that keeps what the app sets and draws each entry as a slice in its data set's colour,
// then the hole and the centre text. animateXY draws the final chart at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private boolean drawSlicesUnderHole;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /**
     * Both durations are ignored and the final chart is drawn on the next pass, unlike the
     * library, which animates the slices over those durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only the slices, the hole and the centre text are drawn; the library also draws the
     * description, the legend and slice values. The drawSlicesUnderHole setting is kept but has no
     * effect here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.FILL);
        if (data != null) {
            PieDataSet set = data.getDataSet();
            float total = 0;
            for (PieEntry entry : set.getEntries()) {
                total += entry.getValue();
            }
            // With nothing to share out (all zero, or NaN from 0/0), no slice is drawn.
            if (total > 0) {
                float start = -90;
                for (int i = 0; i < set.getEntries().size(); i++) {
                    float sweep = 360 * set.getEntries().get(i).getValue() / total;
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, start, sweep, true, paint);
                    start += sweep;
                }
            }
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, size / 4, paint);
        if (drawCenterText && centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size / 12);
            String[] lines = centerText.toString().split("\n");
            float y = cy - (lines.length - 1) * paint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, cx, y + paint.getTextSize() / 3, paint);
                y += paint.getTextSize();
            }
        }
    }
}
