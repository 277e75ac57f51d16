/*
 * Collapses long text to maxLineCount lines and appends ellipsizeText. setText and both setters
 * reset laidOutWidth, so the next onMeasure first lays out the full text. If that layout needs
 * more lines than allowed, it swaps in a shortened copy. The full text stays in fullText, so
 * getFullText and any later collapse at a new width never start from the truncated copy.
 */
package com.misatix.expandlayout;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可收起的文本：超过最大行数时只显示前几行，并在末尾接上省略文字；getFullText 始终返回完整文本。
 */
public class ExpandTextView extends TextView {

    private int maxLineCount = 3;
    private String ellipsizeText = "...";
    /**
     * fullText has no initializer, so text set while the TextView constructor runs, such as text
     * from XML, keeps its value after the field initializers run.
     */
    private CharSequence fullText;
    /**
     * True while the text on screen is the shortened copy rather than fullText.
     */
    private boolean collapsed;
    // 按这个宽度排过版；文本、行数或省略文字变化后置为 -1，下次测量时重新收起
    private int laidOutWidth = -1;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        relayout();
    }

    public void setEllipsizeText(String ellipsizeText) {
        this.ellipsizeText = ellipsizeText == null ? "" : ellipsizeText;
        relayout();
    }

    public CharSequence getFullText() {
        return fullText == null ? "" : fullText;
    }

    /**
     * 完整文本都已显示时为 true
     */
    public boolean isExpanded() {
        return !collapsed;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        collapsed = false;
        super.setText(text, type);
        relayout();
    }

    private void relayout() {
        laidOutWidth = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The collapse work runs only after a width change or a relayout request. Otherwise the
        // text already shown is measured as it is.
        if (width != laidOutWidth) {
            laidOutWidth = width;
            // 先按完整文本排版，行数超出时再换成收起后的文本
            showText(getFullText(), false);
            // This first measure is only there to get a layout of the full text at the new width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Layout layout = getLayout();
            // A maxLineCount of 0 or less turns collapsing off, and so does a text that fits.
            if (maxLineCount > 0 && layout != null && layout.getLineCount() > maxLineCount) {
                showText(collapse(layout), true);
            }
        }
        // Measures again so the final size fits whichever text is now shown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence collapse(Layout layout) {
        CharSequence text = getFullText();
        int lastLine = maxLineCount - 1;
        // Only the last allowed line is trimmed: characters are dropped from its end until the
        // kept part plus the ellipsis fits. Example: a layout width of 300 and an ellipsis 24 wide
        // leave 276 for that line's text.
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineVisibleEnd(lastLine);
        TextPaint paint = getPaint();
        float room = layout.getWidth() - paint.measureText(ellipsizeText);
        while (end > start && paint.measureText(text, start, end) > room) {
            end--;
        }
        // Everything before the cut is kept, so the earlier lines read exactly as they did in the
        // full layout.
        return TextUtils.concat(text.subSequence(0, end), ellipsizeText);
    }

    private void showText(CharSequence text, boolean collapsed) {
        this.collapsed = collapsed;
        // Calls the superclass directly, because this class's setText would replace fullText with
        // the shortened copy and clear collapsed.
        super.setText(text, BufferType.NORMAL);
    }
}
