/*
 * Does the same gradient text drawing as GradientColorTextView, but with blue default colors from
 * resources. setGradientColor here only stores the new colors; they appear at the next draw,
 * because this method requests no invalidate.
 */
package com.mirelio.mppt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mirelio.mppt.R;

public class GradientColorTextView2 extends AppCompatTextView {
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewHeight = 0;
    private Rect mTextBound = new Rect();
    private int fromColor,toColor;

    public GradientColorTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        fromColor = ContextCompat.getColor(context, R.color.color_4BAEE4);
        toColor = ContextCompat.getColor(context, R.color.color_4584D7);
    }
    public void setGradientColor(int _fromColor,int _toColor){
        fromColor = _fromColor;
        toColor = _toColor;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient spans the measured height, so the colors are stretched over the whole view,
        // not just the glyph bounds.
        mViewHeight = this.getMeasuredHeight();
        mPaint = getPaint();
        String text = getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        mLinearGradient = new LinearGradient(0, 0, 0, mViewHeight, new int[]{fromColor, toColor}, null, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Centers by the measured text bounds using integer division; super.onDraw is not called,
        // so only this string is drawn.
        canvas.drawText(text, (this.getMeasuredWidth() / 2) - (mTextBound.width() / 2), this.getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}
