/*
 * Draws a ring-shaped progress view made of two gradient arcs on a fixed scale of 100. One arc
 * starts at the top and grows clockwise with mProgress. The other starts at the bottom and grows
 * with mDefaultProgress, so setProgressNum, which sets both, fills the ring from two sides at
 * once. The stroke width comes from the ringStrokeWidth layout attribute.
 */
package com.mirelio.mppt.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mirelio.mppt.R;

public class CircleProgressView extends View {
    /**
     * The default 20 is replaced in initAttrs by the attribute value or 40.
     */
    private int strokeWidth = 20; // 圆圈宽度

    private Paint mPaint, mPaintBack;

    private float mProgress;

    private int mGoldAmount;
    private int mTotalProgress = 100;
    private float mDefaultProgress;
    private OnProgressChangedListener mListener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        // getDimension returns pixels, so the XML value is converted from its unit; 40 px applies
        // when the attribute is absent.
        strokeWidth = (int) a.getDimension(R.styleable.ProgressBarView_ringStrokeWidth, 40);
        a.recycle();
    }

    private void init() {
        mPaintBack = new Paint();
        mPaintBack.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mPaintBack.setStyle(Paint.Style.STROKE);
        mPaintBack.setAntiAlias(true);
        mPaintBack.setStrokeCap(Paint.Cap.ROUND);
        mPaintBack.setStrokeWidth(strokeWidth);

        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_49a6e1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: drawProgress sets the gradient shader on mPaint, and
        // drawProgressDefault draws with the same paint.
        super.onDraw(canvas);
        drawProgress(canvas);
        drawProgressDefault(canvas);
    }

    private void drawBack(Canvas canvas) {
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        canvas.drawArc(rectF, 0, 360, false, mPaintBack);
    }


    private void drawProgress(Canvas canvas) {
        // The same color at both ends lets the sweep gradient close on itself without a visible
        // seam.
        int[] colors = {ContextCompat.getColor(getContext(), R.color.color_f06823), ContextCompat.getColor(getContext(), R.color.color_fdb54b), ContextCompat.getColor(getContext(), R.color.color_f06823)};
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, 0, colors, null);
        Matrix matrix = new Matrix();
        // Rotates the gradient 90 degrees about the canvas origin through its local matrix.
        matrix.setRotate(90);
        sweepGradient.setLocalMatrix(matrix);
        mPaint.setShader(sweepGradient);

        // The rectangle is inset by a full stroke width on each side, so the stroke, which is
        // centered on the arc path, stays inside the view.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // -90 degrees is twelve o'clock. Because mProgress is a float, the division is not
        // integer: progress 25 gives a 90-degree sweep that ends at three o'clock.
        canvas.drawArc(rectF, -90, (mProgress / mTotalProgress) * 360, false, mPaint);
    }

    private void drawProgressDefault(Canvas canvas) {
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // Starts at six o'clock. With setProgressNum(50), the top arc covers -90 to 90 and this
        // arc covers 90 to 270, closing the full ring.
        canvas.drawArc(rectF, 90, (mDefaultProgress / mTotalProgress) * 360, false, mPaint);
    }


    private int sp(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Moves only the top arc; the bottom arc keeps the value from the last setProgressNum call.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressNum(int progress) {
        mProgress = mDefaultProgress = progress;
        invalidate();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float old, float now);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        mListener = onProgressChangedListener;
    }

    private ValueAnimator mValueAnimator;
}
