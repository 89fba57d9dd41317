// Stand-in for com.triggertrap.seekarc.SeekArc (a circular seek bar library), which no registry
// here serves. Only what SleepTimerDialog uses: a full circle starting at 12 o'clock and running
// clockwise, progress 0..100, setProgress/getProgress and the change listener. It reads no XML
// attributes.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a grey track, the progress arc over it and a round thumb at the progress end. A touch on
 * the ring moves the progress to the touch's angle.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        /**
         * fromUser is true for changes made by touch, false for setProgress.
         */
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private int mMax = 100;
    private int mProgress = 0;
    private OnSeekArcChangeListener mListener;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mThumbRadius;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mArcPaint.setColor(Color.LTGRAY);

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setColor(Color.rgb(3, 169, 244));

        mThumbPaint.setColor(Color.rgb(3, 169, 244));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - mThumbRadius;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sweep = 360f * mProgress / mMax;
        // Canvas angles start at 3 o'clock; -90 puts zero at 12 o'clock.
        canvas.drawArc(mArcRect, -90, 360, false, mArcPaint);
        canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);

        double angle = Math.toRadians(sweep - 90);
        float radius = mArcRect.width() / 2f;
        canvas.drawCircle((float) (mArcRect.centerX() + radius * Math.cos(angle)),
                (float) (mArcRect.centerY() + radius * Math.sin(angle)), mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnRing(event.getX(), event.getY())) {
                    return false;
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * A touch counts when it is within twice the thumb radius of the ring.
     */
    private boolean isOnRing(float x, float y) {
        double distance = Math.hypot(x - mArcRect.centerX(), y - mArcRect.centerY());
        return Math.abs(distance - mArcRect.width() / 2f) <= 2 * mThumbRadius;
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        // Clockwise angle from 12 o'clock, 0..360.
        double angle = Math.toDegrees(Math.atan2(event.getX() - mArcRect.centerX(), mArcRect.centerY() - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle * mMax / 360), true);
    }

    private void updateProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(mMax, progress));
        mProgress = progress;
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        mListener = l;
    }

    /**
     * Values outside 0..100 are clamped. The listener hears it with fromUser false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return mProgress;
    }
}
