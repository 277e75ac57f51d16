/*
 * Lists performance records for a chosen date range, with the start and end dates picked from two
 * wheel dialogs. initContent sets up the binding, the list, the formatter and a default range;
 * onPostCreate then runs the first queryPerformance, which clears the list, posts both dates as
 * yyyy-MM-dd strings, and either fills the list or flags the empty state. The two pickers share
 * minCalendar, maxCalendar and snapCalendar. While a wheel moves, each picker snaps itself so that
 * the start stays at or before the end and the two stay within 90 days of each other. A confirmed
 * date only changes the results at the next query.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.PerformanceInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.SdkInitializer;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcMyPerformanceBinding;
import com.norvador.jlbsales.ui.item.PerformanceItem;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyPerformanceAct extends BaseEnjoyActivity implements View.OnClickListener {

    private AcMyPerformanceBinding binding;
    private BaseRvAdapter<PerformanceItem> adapter;
    private RecyclerView recyclerView;
    /**
     * These are the dates sent in each query. initContent gives them defaults, and confirming a
     * picker replaces them.
     */
    private Date startDate;
    private Date endDate;

    /**
     * startCalendar and endCalendar hold the default dates and set each picker's first wheel
     * position; minCalendar and maxCalendar bound both pickers; snapCalendar is reused to push a
     * wheel back inside the allowed range.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Calendar snapCalendar;

    private TimePickerView startPicker;
    private TimePickerView endPicker;

    private String datePattern;
    private SimpleDateFormat dateFormat;

    /**
     * The calendars are created here so they exist before initContent and the pickers use them.
     */
    public MyPerformanceAct() {
        super();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        snapCalendar = Calendar.getInstance();
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initPageConfig(AppConfig.maxPageSize);
        queryPerformance();
    }

    private void queryPerformance() {
        // Clearing first makes each query replace the rows instead of appending to them.
        adapter.clear();
        Map<String, Object> queryMap = new ArrayMap<>();
        // Dates are sent as yyyy-MM-dd strings with Latin digits, whatever the device locale.
        queryMap.put("dateFrom", dateFormat.format(startDate));
        queryMap.put("dateTo", dateFormat.format(endDate));

        Flowable<CommonResult<List<PerformanceInfo>>> observable = RetrofitHolder.getRetrofit()
            .create(MallService.class)
            .querySalerPerformance(RequestBuilder.build(queryMap))
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<PerformanceInfo>>> observer = new ApiObserver<CommonResult<List<PerformanceInfo>>>() {
            @Override
            public void onFailure(Throwable t) {
                dismissLoading();
                ToastUtils.showLong(
                    MyPerformanceAct.this, t.getLocalizedMessage());

                showEmpty();
            }

            @Override
            public void onSuccess(CommonResult<List<PerformanceInfo>> performanceCommonResult) {
                dismissLoading();
                // A missing result or model counts as empty; an empty list is handled inside
                // showPerformanceList.
                if (performanceCommonResult == null || performanceCommonResult.model == null) {
                    showEmpty();
                    return;
                }
                showPerformanceList(performanceCommonResult.model);
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    private void showPerformanceList(List<PerformanceInfo> list) {
        // A null or empty list leaves emptyState true, and the titles and rows are left untouched.
        if (list == null || list.size() <= 0) {
            showEmpty();
            return;
        }
        emptyState.set(false);

        // The span covers the last three characters, which is the text after the slash. "订单数/退单数"
        // has 7 characters, so indices 4 to 6 get normal 12sp text while the part before the slash
        // keeps the view's own style; the amount title works the same way.
        SpannableStringBuilder countTitle = new SpannableStringBuilder("订单数/退单数");
        countTitle.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, SdkInitializer.spToPx(this, 12),
                null, null),
            countTitle.length() - 3, countTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder amountTitle = new SpannableStringBuilder("销售额/退款额");
        amountTitle.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, SdkInitializer.spToPx(this, 12),
                null, null),
            amountTitle.length() - 3, amountTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.countText.setText(countTitle);
        binding.amountText.setText(amountTitle);

        for (PerformanceInfo performanceInfo : list) {
            adapter.addItem(new PerformanceItem(performanceInfo));
        }
        // One notify after all rows are added, rather than one per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts true and is bound to the layout through bindSelected. It is set false only when a
     * non-empty list arrives, and showEmpty sets it back.
     */
    private ObservableBoolean emptyState = new ObservableBoolean(true);

    private void showEmpty() {
        emptyState.set(true);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_my_performance);
        binding.bindSelected(emptyState);

        datePattern = "yyyy-MM-dd";
        // Locale.US keeps the digits Latin both in the date labels and in the query values.
        dateFormat = new SimpleDateFormat(datePattern, Locale.US);

        recyclerView = binding.recyclerView;

        recyclerView.addItemDecoration(new DividerItemDecoration(this,
            R.drawable.divider_performance, true, false));
        recyclerView.setLayoutManager(
            LayoutManagerFactory.linearLayout().create(this));
        adapter = new BaseRvAdapter<PerformanceItem>() {
        };
        recyclerView.setAdapter(adapter);
        binding.startDateText.setOnClickListener(this);
        binding.endDateText.setOnClickListener(this);
        binding.actionText.setOnClickListener(this);
        // Default range: the start is today passed through PriceFormatter.offsetDate with -7, and
        // the end uses -1. Both calendars keep these dates as the pickers' first positions.
        startCalendar.setTime(PriceFormatter.offsetDate(new Date(), -7));
        startDate = new Date(startCalendar.getTime()
            .getTime());
        binding.startDateText.setText(dateFormat.format(startDate));
        endCalendar.setTime(PriceFormatter.offsetDate(new Date(), -1));
        endDate = new Date(endCalendar.getTime().getTime());
        binding.endDateText.setText(dateFormat.format(endDate));
        // set changes only the year, month and day, so the lower bound keeps the current time of
        // day; the upper bound is the moment the screen was built.
        minCalendar.set(1900, Calendar.JANUARY, 1);
        maxCalendar.setTime(new Date());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prevMonthText:
                // Reloads only when both dates are set, and shows the indicator that
                // queryPerformance's callbacks dismiss.
                if (startDate == null || endDate == null) {
                    return;
                }
                showLoading();
                queryPerformance();
                break;
            case R.id.dateText:
                showStartDatePicker(view);
                break;
            case R.id.nextImgView:
                showEndDatePicker(view);
                break;
        }
    }

    /**
     * The end picker is built once, on first use, and reused afterwards. A confirmed date updates
     * endDate and its label but not endCalendar.
     */
    private void showEndDatePicker(final View view) {
        if (endPicker == null) {
            TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endDate = date;
                    binding.endDateText.setText(dateFormat.format(date));
                }
            });

            builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    if (startDate == null) {
                        return;
                    }

                    if (startDate.getTime() > date.getTime()) {
                        // The picker is snapped back to startDate; its range bounds stay as built.
                        snapCalendar.setTime(startDate);
                        endPicker.setDate(snapCalendar);
                    } else if (date.getTime() - startDate.getTime() > 30 * 24 * 60 * 60 * 1000L * 3) {
                        long maxDate = startDate.getTime() + 30 * 24 * 60 * 60 * 1000L * 3;
                        snapCalendar.setTime(new Date(maxDate));
                        endPicker.setDate(snapCalendar);
                    }
                }
            });
            // Shows only the year, month and day wheels, without hour, minute or second.
            builder.setType(new boolean[]{true, true, true, false, false, false});
            builder.isDialog(true);
            builder.setDate(endCalendar);
            builder.setRangDate(minCalendar, maxCalendar);
            builder.setTextColorCenter(Color.parseColor("#474747"));
            builder.setDividerColor(Color.parseColor("#474747"));
            endPicker = builder.build();
            // With isDialog(true) the picker has a dialog; its container is stretched to full
            // width with no side margins and pinned to the bottom.
            Dialog dialog = endPicker.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                endPicker.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.PickerSlideAnim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    // Keeps the screen behind the picker only lightly dimmed.
                    dialogWindow.setDimAmount(0.1f);
                }
            }
        }
        endPicker.show(view);
    }

    /**
     * Mirror of showEndDatePicker. A start later than endDate snaps to endDate, and a start more
     * than 90 days before the end snaps to the end minus 90 days; for example, 120 days before the
     * end moves to 90 days before it.
     */
    private void showStartDatePicker(final View view) {
        if (startPicker == null) {
            TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    startDate = date;
                    binding.startDateText.setText(dateFormat.format(date));
                }
            });

            builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    if (endDate == null) {
                        return;
                    }

                    if (date.getTime() > endDate.getTime()) {
                        snapCalendar.setTime(endDate);
                        startPicker.setDate(snapCalendar);
                    } else if (endDate.getTime() - date.getTime() > 30 * 24 * 60 * 60 * 1000L * 3) {
                        long minDate = endDate.getTime() - 30 * 24 * 60 * 60 * 1000L * 3;
                        snapCalendar.setTime(new Date(minDate));
                        startPicker.setDate(snapCalendar);
                    }
                }
            });
            builder.setType(new boolean[]{true, true, true, false, false, false});
            builder.isDialog(true);
            builder.setDate(startCalendar);
            builder.setRangDate(minCalendar, maxCalendar);
            builder.setTextColorCenter(Color.parseColor("#474747"));
            builder.setDividerColor(Color.parseColor("#474747"));
            startPicker = builder.build();
            Dialog dialog = startPicker.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                startPicker.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.PickerSlideAnim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.1f);
                }
            }
        }
        startPicker.show(view);
    }

}
