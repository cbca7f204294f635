/*
 * Draws a track with two round thumbs and lets a touch drag either one, keeping the selection as
 * fractions 0..1 in normalizedMinValue and normalizedMaxValue. Screen x maps to a fraction along
 * the track, which is the width inside the padding shortened by one thumb radius at each end. A
 * fraction maps to a value by linear interpolation between the range ends and is then converted to
 * the runtime type of absoluteMinValue. setRangeValues must run before any selected value is read
 * or set, because those conversions dereference the range ends; until then touches are refused.
 */
package com.talletor.merchandise.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.talletor.R;

import java.math.BigDecimal;

/**
 * A horizontal seek bar with two thumbs that select a sub-range [selected min, selected max]
 * of the range [absolute min, absolute max]. Values are kept as fractions of the range (0..1)
 * and converted to the number type of the range values on the way out.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told about the selected values when a drag ends, or on every move when notify while
     * dragging is on.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private enum Thumb { MIN, MAX }

    /**
     * One Paint is reused for every shape and only its colour is changed, so onDraw allocates
     * nothing per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Sizes are given in dp and converted to pixels once in the constructor.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private final float touchSlop;
    private final int defaultWidth;

    private final int lineColor;
    private final int rangeColor;
    private final int thumbColor;
    private final int thumbPressedColor;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Kept so that 0 <= normalizedMinValue <= normalizedMaxValue <= 1 by the setters and by
     * trackTouchEvent.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    /**
     * Null when no drag is in progress; onDraw draws the pressed thumb larger and in the pressed
     * colour.
     */
    private Thumb pressedThumb;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a 24 px radius, an 8 px track, a 24 px slop and a 400 px default
        // width.
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        touchSlop = 12 * density;
        defaultWidth = (int) (200 * density);
        lineColor = ContextCompat.getColor(context, R.color.merchandise_seekbar_line);
        rangeColor = ContextCompat.getColor(context, R.color.merchandise_seekbar_range);
        thumbColor = ContextCompat.getColor(context, R.color.merchandise_seekbar_thumb);
        thumbPressedColor = ContextCompat.getColor(context, R.color.merchandise_seekbar_thumb_pressed);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Sets the ends of the whole range and selects all of it.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        // A new range always resets the selection to the whole range, so thumbs set earlier are
        // lost.
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public T getSelectedMinValue() {
        // Requires setRangeValues first; normalizedToValue reads both range ends.
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Moves the min thumb to the value, kept within the range and not above the max thumb.
     */
    public void setSelectedMinValue(T value) {
        // Example: range 0..100 with the max thumb at 0.6, setSelectedMinValue(80) gives 0.8,
        // clamped to 0.6, so the min reads back 60; a value below 0 clamps to 0.
        normalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), normalizedMaxValue));
        invalidate();
    }

    /**
     * Moves the max thumb to the value, kept within the range and not below the min thumb.
     */
    public void setSelectedMaxValue(T value) {
        // Example: range 0..100 with the min thumb at 0.3, setSelectedMaxValue(150) gives 1.5,
        // kept above 0.3, then capped to 1, so the max reads back 100.
        normalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = defaultWidth;
        // EXACTLY and AT_MOST both take the offered width; only UNSPECIFIED falls back to the 200
        // dp default.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Room for a thumb's diameter plus the slop, e.g. 24 * 2 + 24 = 72 px at density 2, plus
        // padding; AT_MOST may shrink it and EXACTLY replaces it.
        int height = (int) (thumbRadius * 2 + touchSlop) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float left = getLineStart();
        // The track stops one radius inside the padding, so a thumb at 0 or 1 is drawn in full.
        float right = getWidth() - getPaddingRight() - thumbRadius;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        lineRect.set(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2);
        // The corner radius of half the track height gives the track round ends.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);

        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setColor(rangeColor);
        lineRect.set(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2);
        // The selected part is painted over the grey track, between the two thumb centres.
        canvas.drawRect(lineRect, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == Thumb.MIN);
        // The max thumb is drawn second, so it lies on top when both thumbs overlap.
        drawThumb(canvas, maxX, centerY, pressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setColor(pressed ? thumbPressedColor : thumbColor);
        // A pressed thumb is drawn 20% larger, e.g. 28.8 px instead of 24 px.
        canvas.drawCircle(x, y, pressed ? thumbRadius * 1.2f : thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without range ends, notifyListener could not convert fractions to values, so touches are
        // left unconsumed until setRangeValues has run.
        if (!isEnabled() || absoluteMinValue == null || absoluteMaxValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == null) {
                    // A press away from both thumbs gets the plain View handling and starts no
                    // drag.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The pressed thumb jumps to the finger at once, not only on the first move.
                trackTouchEvent(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    trackTouchEvent(event.getX());
                    // The thumb is released before the listener is called, so it is redrawn at
                    // normal size; the values sent come from the fractions just set.
                    pressedThumb = null;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the position reached by the last move and reports it like
                // a release.
                if (pressedThumb != null) {
                    pressedThumb = null;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to the view.
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            // Values are converted at call time, so the listener gets numbers in the range's own
            // type.
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * The thumb under x (within the touch slop), the nearer one if both are; when both thumbs
     * sit on the same spot, the one that can still move towards x.
     */
    private Thumb evalPressedThumb(float x) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        float minDistance = Math.abs(x - minX);
        float maxDistance = Math.abs(x - maxX);
        boolean minHit = minDistance <= thumbRadius + touchSlop;
        boolean maxHit = maxDistance <= thumbRadius + touchSlop;
        // Example with 24 px radius and slop (hit within 48 px): thumbs at 100 and 130, touch at
        // 120 gives distances 20 and 10, so MAX. Both at 200: a touch at 190 picks MIN, which can
        // move left, and one at 210 picks MAX.
        if (minHit && maxHit) {
            if (minDistance == maxDistance) {
                return x < minX ? Thumb.MIN : Thumb.MAX;
            }
            return minDistance < maxDistance ? Thumb.MIN : Thumb.MAX;
        } else if (minHit) {
            return Thumb.MIN;
        } else if (maxHit) {
            return Thumb.MAX;
        }
        return null;
    }

    private void trackTouchEvent(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == Thumb.MIN) {
            // The min thumb stops at the max thumb and the max thumb at the min thumb, so the
            // thumbs never cross.
            normalizedMinValue = Math.max(0d, Math.min(value, normalizedMaxValue));
        } else if (pressedThumb == Thumb.MAX) {
            normalizedMaxValue = Math.min(1d, Math.max(value, normalizedMinValue));
        }
        invalidate();
    }

    private float getLineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float getLineLength() {
        // Can be zero or negative before layout or on a view narrower than two thumbs plus
        // padding.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float normalizedToScreen(double normalized) {
        return (float) (getLineStart() + normalized * getLineLength());
    }

    private double screenToNormalized(float x) {
        float length = getLineLength();
        // Guards the division below; a track with no length maps every x to 0.
        if (length <= 0) {
            return 0d;
        }
        // Example: no padding, radius 24, width 448 gives a track from 24 to 424, length 400; x =
        // 124 gives 0.25, and x = 10 clamps to 0.
        return Math.min(1d, Math.max(0d, (x - getLineStart()) / length));
    }

    private double valueToNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        if (max == min) {
            // A single-point range: the min thumb rests at the start, the max thumb at the end.
            return value.doubleValue() > min ? 1d : 0d;
        }
        // Example: range 100..500 and value 200 give 0.25; values outside the range give fractions
        // outside 0..1, which the callers clamp.
        return (value.doubleValue() - min) / (max - min);
    }

    private T normalizedToValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // Example: range 100..500 and fraction 0.25 give 100 + 0.25 * 400 = 200.
        double value = min + normalized * (max - min);
        // Guard the ends against rounding so a full selection gives back the exact range ends.
        if (normalized <= 0d) {
            value = min;
        } else if (normalized >= 1d) {
            value = max;
        }
        return toNumberType(value);
    }

    /**
     * Converts a double to the number type the range was given in.
     */
    @SuppressWarnings("unchecked")
    private T toNumberType(double value) {
        // The type is taken from the min end only; the max end is assumed to be of the same class.
        Number number = absoluteMinValue;
        if (number instanceof Double) {
            return (T) Double.valueOf(value);
        } else if (number instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (number instanceof Long) {
            // Whole-number types are rounded, not truncated, e.g. 199.6 becomes 200.
            return (T) Long.valueOf(Math.round(value));
        } else if (number instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (number instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (number instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        } else if (number instanceof BigDecimal) {
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays
            // 0.1 rather than its full binary expansion.
            return (T) BigDecimal.valueOf(value);
        }
        // Any other Number subclass, such as BigInteger, ends here.
        throw new IllegalArgumentException("Number class '" + number.getClass().getName() + "' is not supported");
    }
}
