/*
 * Draws a circular progress ring on top of a TextView: a background arc in circleColor, a progress
 * arc or pie in circleProgressColor, and optionally a centered percentage. The setters only store
 * angles and call postInvalidate, and onDraw turns the stored sweepAngle and startAngle into arcs.
 * setMax must come before setProgress, because progress is clamped against the current max.
 * setProgressByAnim animates sweepAngle with ValueAnimator instead of setting it once.
 */
package com.pelrizo.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanrira.qupthapea.R;
import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.DensityUtils;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends AppCompatTextView {

    /**
     * Degrees of the progress arc; onDraw gives the rest of the circle to the background arc.
     */
    private float sweepAngle = 0;
    private float startAngle;
    /**
     * Progress is clamped to this value; with max 0 the angles are reset and progress is not
     * stored.
     */
    private int max = 0;
    private int progress = 0;
    private int circleColor;// 圆环的颜色
    /**
     * 0 draws a stroked arc and allows the percentage text; 1 draws a filled pie and never draws
     * text.
     */
    private int mode;// 进度的风格,实心或者空心
    private float roundWidth;// 圆环的宽度
    private int fillColor;// 实心的颜色
    private int circleProgressColor;// 环形当前进度的颜色
    private int textColor;// 中间的进度百分比的字符串的颜色
    private float textSize;// 中间的进度百分比的字符串的字体
    private boolean showText;
    /**
     * Extra inset subtracted from the radius; it is 0 dp here, so it has no effect on the radius.
     */
    private static final int strokeOffset = DensityUtils.dipToPxInt(0f);
    private Paint arcPaint;//画弧形的paint
    private Paint textPaint;//画文字的paint
    private RectF rectF;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Reads the R.styleable.RoundProgressBar attributes (circleColor, circleProgressColor, fillColor,
     * roundWidth, textColor, textSize, showText, mode) and creates the paints.
     */
    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = a.getColor(R.styleable.RoundProgressBar_circleColor, Color.LTGRAY);
        circleProgressColor = a.getColor(R.styleable.RoundProgressBar_circleProgressColor, Color.GREEN);
        fillColor = a.getColor(R.styleable.RoundProgressBar_fillColor, 0);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, DensityUtils.dipToPxFloat(context, 5f));
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, DensityUtils.dipToPxFloat(context, 15f));
        showText = a.getBoolean(R.styleable.RoundProgressBar_showText, false);
        mode = a.getInt(R.styleable.RoundProgressBar_mode, 0);
        a.recycle();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = 0;
        arcPaint.setStrokeWidth(roundWidth);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        int center = getWidth() / 2;
        // The center is taken from the width alone. Example: width 200 and roundWidth 10 give
        // center 100, radius 90 and bounds (10, 10, 190, 190).
        radius = (int) (center - roundWidth - strokeOffset);// 圆环的半径
        rectF.setEmpty();
        rectF.set(center - radius, center - radius, center + radius, center
                + radius);// 用于定义的圆弧的形状和大小的界限
        if (fillColor != 0) {
            arcPaint.setStyle(Paint.Style.FILL);
            arcPaint.setColor(fillColor);
            canvas.drawOval(rectF, arcPaint);
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(circleColor);
        // Draws the part of the circle the progress arc does not cover. Example: start -90 and
        // sweep 90 give a background arc from 0 over 270 degrees.
        canvas.drawArc(rectF, startAngle + sweepAngle, 360 - sweepAngle, false, arcPaint);

        if (showText && mode == 0) {
            // Example: progress 3 and max 8 give 37.5, which the cast truncates to 37.
            int percent = (int) (((float) progress / max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = textPaint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

            // 文字baseline
            float titleBaseLineY = (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2 - textPaint.getFontMetrics().descent;

            // The baseline moves down from the vertical center by half the text height minus the
            // descent, so the glyphs sit centered; horizontally the text is centered on width / 2.
            canvas.drawText(percent + "%", center-textWidth/2, getHeight()/2f + titleBaseLineY, textPaint);
        }
        arcPaint.setColor(circleProgressColor);

        switch (mode) {
            case 0: // 描边
                arcPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
                break;
            case 1: // 实心
                arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero progress skips the pie, because a pie drawn with useCenter would still
                // add a line from the center.
                if (progress != 0)
                    canvas.drawArc(rectF, startAngle, sweepAngle, true, arcPaint);
                break;
        }

    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Only rejects negative values; the stored angles stay as they are until the next
        // setProgress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度此为线程安全控件,由于考虑多线的问题,需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // After clamping, a progress above max is shown as full.
        if (progress > max) {
            progress = max;
        }
        if (max == 0) {
            sweepAngle = 0;
            startAngle = 0;
            postInvalidate();
        } else if (progress <= max) {
            this.progress = progress;
            // Integer division truncates: progress 1 with max 7 gives 360 / 7 = 51 degrees, not
            // 51.43. -90 starts the arc at 12 o'clock.
            sweepAngle = progress * 360 / max;
            startAngle = -90f;
            postInvalidate();
        }
    }

    public synchronized void setProgressByAnim(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // With max 0 any progress clamps to 0 and takes the zero branch, so the division by max
        // below is never reached with max 0.
        if (progress > max) {
            progress = max;
        }
        // Zero plays two phases: the ring first fills over 600 ms, then empties over 400 ms, and
        // this.progress is not updated.
        if (progress == 0) {
            sweepAngle = 360;
            startAngle = -90f;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (float) animation.getAnimatedValue();
                    DebugUtils.verbose(sweepAngle + "animator");
                    postInvalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The second phase starts only after the first one ends, from onAnimationEnd.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // startAngle runs from -90 to 270 while sweepAngle runs from 360 to 0,
                            // so the arc end stays at 270 (12 o'clock) and the tail catches up to
                            // it, leaving an empty ring.
                            startAngle = -90f;
                            startAngle += (float) animation.getAnimatedValue();
                            sweepAngle = 360f;
                            sweepAngle -= (float) animation.getAnimatedValue();
                            DebugUtils.verbose(sweepAngle + "animator1");
                            postInvalidate();
                        }
                    });
                    animator.setDuration(400);
                    animator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(600);
            animator.start();
        } else if (progress <= max) {
            this.progress = progress;
            sweepAngle = progress * 360 / max;
            startAngle = -90f;
            // The animator takes the computed angle as its target; its first frame replaces the
            // sweepAngle set above, so the arc grows from 0 over 600 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0, sweepAngle);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animator.setDuration(600);
            animator.start();
        }
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Only stores the color for this class; super.setTextColor is not called, so the TextView's
     * own text keeps its color.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
