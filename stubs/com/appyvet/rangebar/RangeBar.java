// Stand-in for the Material RangeBar library's RangeBar (com.appyvet:materialrangebar, not served): a bar of
// whole-number ticks from tickStart to tickEnd with two thumbs the user drags; it reports the chosen range.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float tickStart = 1, tickEnd = 5;
    private int left, right = 4;
    private int dragged = -1;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the display density is read; custom XML attributes such as the tick range are
        // ignored here, unlike the library's RangeBar, which reads its styled attributes, so ticks
        // stay 1 to 5 until the setters run.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** A new start puts both thumbs at the ends of the bar. */
    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetThumbs();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetThumbs();
    }

    public String getLeftPinValue() {
        return valueAt(left);
    }

    public String getRightPinValue() {
        return valueAt(right);
    }

    private int lastIndex() {
        return Math.max(0, (int) Math.floor(tickEnd - tickStart));
    }

    private void resetThumbs() {
        left = 0;
        right = lastIndex();
        invalidate();
    }

    private String valueAt(int index) {
        // Ticks are always one apart in this stub, whereas the library's RangeBar also takes a
        // tick interval.
        float value = tickStart + index;
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    private float xOf(int index) {
        float width = getWidth() - 2 * radius;
        return radius + (lastIndex() == 0 ? 0 : width * index / lastIndex());
    }

    private int indexAt(float x) {
        float width = getWidth() - 2 * radius;
        if (width <= 0) return 0;
        int index = Math.round((x - radius) / width * lastIndex());
        return Math.max(0, Math.min(lastIndex(), index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(event.getX() - xOf(left)) <= Math.abs(event.getX() - xOf(right)) ? 0 : 1;
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The dragged thumb follows the finger to the nearest tick, never past the other thumb. */
    private void moveTo(float x) {
        int index = indexAt(x);
        int newLeft = dragged == 0 ? Math.min(index, right) : left;
        int newRight = dragged == 1 ? Math.max(index, left) : right;
        if (newLeft == left && newRight == right) return;
        left = newLeft;
        right = newRight;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, left, right, getLeftPinValue(), getRightPinValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, radius, paint);
        canvas.drawCircle(xOf(right), y, radius, paint);
    }
}
