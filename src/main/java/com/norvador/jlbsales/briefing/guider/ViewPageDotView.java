/*
 * Custom view that draws one circle per pager page in a horizontally centered row, plus a filled
 * circle that slides between them as the pager scrolls. setupCircles derives spacing, step and
 * each circle's center from the radius and the measured width. Because the width is zero until
 * layout, onFinishInflate re-runs setupCircles once after the first global layout. GuideActivity
 * feeds onPageScrolled, setScrollState and setSelectedPosition, and onDraw paints the row first
 * and the selected circle on top. The current position survives recreation through SavedState.
 */
package com.norvador.jlbsales.briefing.guider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

public class ViewPageDotView extends View {

    public static int defaultStrokeColor = Color.parseColor("#99FFFFFF");
    public static int defaultFillColor = Color.parseColor("#FFFFFF");
    public static int defaultRadius = 8;

    /**
     * Stays 0 until setupCircles receives two or more circles; both draw methods skip drawing
     * while it is 0.
     */
    private int numOfCircles = 0;
    private float[] centerXs;
    private float centerY;
    private float radius = defaultRadius;

    // fixme 这个值可以作为额外设置的外因子,现在没有额外设置，使用固定值2.0f
    private float spacing;
    private float totalWidth;
    private float startX;
    /**
     * Distance between the centers of neighbouring circles: two radii plus spacing.
     */
    private float step;

    /**
     * Zero until the first global layout, so geometry computed before then is redone in
     * onGlobalLayout.
     */
    private int viewWidth;

    private int strokeColor = defaultStrokeColor;
    private int fillColor = defaultFillColor;

    private Paint strokePaint;
    private Paint selectedPaint;

    private int scrollState;
    private int currentPosition;
    private float positionOffset;

    public ViewPageDotView(Context context) {
        this(context, null);
    }

    public ViewPageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        updateSizes();
    }

    public int getNumOfCircles() {
        return numOfCircles;
    }

    public void setNumOfCircles(int numOfCircles) {
        setupCircles(numOfCircles, defaultRadius);
    }

    public int getStrokeColor() {
        return strokeColor;
    }


    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(fillColor);
        selectedPaint.setAntiAlias(true);
    }

    /**
     * Worked example with radius 8, width 200 and three circles: spacing 16, totalWidth 48 + 32 =
     * 80, startX 60, centers 68, 100 and 132, each one step of 32 apart. A count of 0 or 1 only
     * hides the view and keeps the previous count, radius and centers.
     */
    public void setupCircles(int numOfCircles, float radius) {
        if (numOfCircles <= 1) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.radius = radius;
        updateSizes();

        this.numOfCircles = numOfCircles;
        totalWidth = 2 * this.radius * this.numOfCircles + this.spacing * (this.numOfCircles - 1);
        startX = (viewWidth - totalWidth) / 2;
        centerXs = new float[this.numOfCircles];
        for (int i = 0; i < this.numOfCircles; i++) {
            centerXs[i] = startX + this.radius * (2 * i + 1) + this.spacing * i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
        drawSelected(canvas);
    }

    // 画实心圆点
    private void drawSelected(Canvas canvas) {
        if (numOfCircles <= 0) {
            return;
        }
        // 选中圆点的圆心x坐标，限制在首尾圆点之间
        float centerX = startX + radius + currentPosition * step + positionOffset * step;
        if (centerX < startX + radius) {
            centerX = startX + radius;
        }
        if (centerX > startX + radius + (numOfCircles - 1) * step) {
            centerX = startX + radius + (numOfCircles - 1) * step;
        }
        canvas.drawCircle(centerX, centerY, radius, selectedPaint);
    }

    // 画未选中的圆点
    private void drawCircles(Canvas canvas) {
        if (numOfCircles <= 0) {
            return;
        }
        for (int i = 0; i < numOfCircles; i++) {
            canvas.drawCircle(centerXs[i], centerY, radius, strokePaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs only once; by then GuideActivity's onCreate
                // has already set the count, which is applied again with the real width.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = getMeasuredWidth();
                setupCircles(numOfCircles, radius);
            }
        });
    }

    public void setSelectedPosition(int position) {
        // Ignored while the pager is dragging or settling, since onPageScrolled already moves the
        // dot in those states.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = position;
            invalidate();
        }
    }

    private void updateSizes() {
        // Everything is derived from the radius; centers sit at y = radius, so each circle touches
        // the view's top edge.
        spacing = 2 * radius;
        centerY = radius;
        step = 2 * radius + spacing;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.position = currentPosition;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above; only the position is restored
        // before the view is laid out again.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        currentPosition = ss.position;
        requestLayout();
    }

    static class SavedState extends BaseSavedState {
        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        /**
         * Required by Parcelable so the framework can rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame so the dot follows the finger; invalidate schedules the
        // redraw.
        this.positionOffset = positionOffset;
        this.currentPosition = position;
        invalidate();
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }
}
