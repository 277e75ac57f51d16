/*
 * Builds a vertical layout from an inflated template holding an ExpandTextView for the body and a
 * TextView tip beneath it, styled from XML attributes. The constructor runs three steps in a fixed
 * order: defaults, then attribute values, then applying them to the child views. That order means
 * the children only see the final values. Tapping the container reports the opposite of the body's
 * current expanded state to the listener. Long-pressing the body offers a dialog that copies its
 * full text to the clipboard.
 */
package com.misatix.expandlayout;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnorio.android.common.SdkInitializer;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.user.library.R;

/**
 * 这个扩展布局，用于文本尾部的展开和收起。
 */
public class ExpandLayout extends LinearLayout implements View.OnLongClickListener {
    //extracted attributes
    private int maxCollapsedLines;
    /**
     * Stored in pixels, because the attribute is read with getDimension; it is converted back to
     * sp before it reaches setTextSize.
     */
    private float contentTextSize;
    private int contentTextColor;
    private float expandCollapseTextSize;
    private int expandCollapseTextColor;
    private String ellipsizeText;
    /**
     * Gap in pixels between the body and the tip, applied as the tip's top margin.
     */
    private float middlePadding;
    /**
     * 0 means left, 1 centre and 2 right; any other value falls back to left in initView.
     */
    private int expandCollapseTextGravity;

    //core views
    private LinearLayout expandContainer;
    private ExpandTextView contentView;
    private TextView tipView;

    /**
     * Stays null until setListener is called; taps on the container are ignored while it is null.
     */
    private OnExpandListener listener = null;

    public interface OnExpandListener {
        void onExpandChanged(boolean expanded);
    }

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues();
        initAttributes(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onLongClick(View v) {
        // There is only one entry, so the callback below acts on position 0 alone.
        String[] items = {"复制"};
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog,
                          View view, int position, CharSequence charSequence) {
                if (position == 0) { //复制
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies getFullText rather than the visible text, so a collapsed body still
                    // yields the whole content.
                    ClipData clip = ClipData.newPlainText("content", contentView.getFullText());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showLong(getContext(), R.string.copy_content_success);

                }
            }
        });
        builder.show();
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    private void initValues() {
        // Each of these is reassigned by initAttributes right after, so they hold only until the
        // attributes are read.
        maxCollapsedLines = 3;
        contentTextSize = 18;
        contentTextColor = 0;
        expandCollapseTextSize = 18;
        expandCollapseTextColor = 0;
        expandCollapseTextGravity = 0;
        ellipsizeText = "...";
        middlePadding = 0;
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        // Inflates with this as the root, so the template's views become children here and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_expand_view, this);
        expandContainer = findViewById(R.id.ll_expand_view);
        contentView = findViewById(R.id.etv_content);
        tipView = findViewById(R.id.tv_tip);

        contentView.setMaxLineCount(maxCollapsedLines);
        // setTextSize(float) takes sp, so the pixel size read from the attributes is converted
        // back.
        contentView.setTextSize(SdkInitializer.pxToSp(context, contentTextSize));
        contentView.setTextColor(contentTextColor);
        contentView.setEllipsizeText(ellipsizeText);
        LayoutParams layoutParams = (LayoutParams) tipView.getLayoutParams();
        // The cast drops any fractional pixel, e.g. 12.75 becomes a 12px margin.
        layoutParams.topMargin = (int) middlePadding;
        tipView.setLayoutParams(layoutParams);
        tipView.setTextSize(SdkInitializer.pxToSp(context, expandCollapseTextSize));
        tipView.setTextColor(expandCollapseTextColor);
        //0靠左，1居中，2靠右
        switch (expandCollapseTextGravity) {
            case 0:
                tipView.setGravity(Gravity.LEFT);
                break;
            case 1:
                tipView.setGravity(Gravity.CENTER);
                break;
            case 2:
                tipView.setGravity(Gravity.RIGHT);
                break;
            default:
                tipView.setGravity(Gravity.LEFT);
                break;
        }

        contentView.requestLayout();
        tipView.requestLayout();

        // Does not toggle the body itself; it only passes the state the listener should switch to,
        // e.g. false when the body is currently expanded.
        expandContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExpandChanged(!contentView.isExpanded());
                }
            }
        });

        contentView.setOnLongClickListener(this);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandLayout);
        // Attribute defaults here override the initValues defaults; both text sizes default to
        // 18sp converted to pixels.
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandLayout_maxCollapsedLines, 3);
        contentTextSize = typedArray.getDimension(R.styleable.ExpandLayout_contentTextSize, SdkInitializer.spToPx(context, 18));
        contentTextColor = typedArray.getColor(R.styleable.ExpandLayout_contentTextColor, Color.parseColor("#000000"));
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.ExpandLayout_expandText))) {
            typedArray.getString(R.styleable.ExpandLayout_expandText);
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable.ExpandLayout_collapseText))) {
            typedArray.getString(R.styleable.ExpandLayout_collapseText);
        }
        expandCollapseTextSize = typedArray.getDimension(R.styleable.ExpandLayout_expandCollapseTextSize, SdkInitializer.spToPx(context, 18));
        expandCollapseTextColor = typedArray.getColor(R.styleable.ExpandLayout_expandCollapseTextColor, Color.parseColor("#FFBA1E"));
        expandCollapseTextGravity = typedArray.getColor(R.styleable.ExpandLayout_expandCollapseTextGravity, 0);
        // A null or an empty attribute value both fall back to the three-dot ellipsis.
        if (TextUtils.isEmpty(typedArray.getString(R.styleable.ExpandLayout_ellipsizeText))) {
            ellipsizeText = "...";
        } else {
            ellipsizeText = typedArray.getString(R.styleable.ExpandLayout_ellipsizeText);
        }
        middlePadding = typedArray.getDimension(R.styleable.ExpandLayout_middlePadding, 0);
        // Recycled once every value is copied out; the array must not be read after this.
        typedArray.recycle();
    }
}
