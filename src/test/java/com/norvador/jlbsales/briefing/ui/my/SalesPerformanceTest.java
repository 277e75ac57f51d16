package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sales performance by day between two dates picked on the date picker. */
@RunWith(RobolectricTestRunner.class)
public class SalesPerformanceTest extends AppTest {

    /** The performance screen of the signed-in salesman, its first answer shown. */
    private static Activity performance() {
        // Waiting for rows means the answer for the default range has arrived.
        AppRun.signedIn("10000001");
        Activity screen = AppRun.start(new Intent(AppRun.app(), MyPerformanceAct.class));
        AppRun.waitFor(() -> rows(screen).getAdapter().getItemCount() > 0);
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** The texts of the list's rows: date, orders/refunds, sales/refunded. */
    private static List<String> shownRows(Activity screen) {
        RecyclerView list = rows(screen);
        // A fixed 1080x1920 measure and layout pass makes the list create its row views. Only rows
        // that fit in 1920 px are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Each row's first three children are read as TextViews; a row laid out otherwise
            // throws ClassCastException.
            shown.add(text(row.getChildAt(0)) + " " + text(row.getChildAt(1)) + " " + text(row.getChildAt(2)));
        }
        return shown;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Today plus offset days as yyyy-MM-dd, e.g. -7 is a week ago, in the same form as the
     * screen's date texts.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /** The picker opened from the given date field: its year, month and day wheels. */
    private static NumberPicker[] openPicker(Activity screen, int field) {
        AppRun.tap(screen.findViewById(field));
        // The picker is a dialog, and the latest dialog is the one this tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<NumberPicker> wheels = AppRun.views(dialog.getWindow().getDecorView(), NumberPicker.class);
        // Wheels come in view-tree order; turnTo takes them as year, month, day.
        return wheels.toArray(new NumberPicker[0]);
    }

    /** The user turns the wheel to the value. */
    private static void turn(NumberPicker wheel, int value) {
        // setValue does not call the listener, so the listener is called by hand with the old and
        // new values, as a user's turn would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** The user turns the wheels to the day the given number of days from today. */
    private static void turnTo(NumberPicker[] wheels, int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        turn(wheels[0], day.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so the month wheel gets a value from 0 to 11.
        turn(wheels[1], day.get(Calendar.MONTH));
        turn(wheels[2], day.get(Calendar.DAY_OF_MONTH));
    }

    /** Taps the picker's confirm button. */
    private static void confirm() {
        List<TextView> texts = AppRun.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        for (TextView text : texts) {
            if ("确定".contentEquals(text.getText())) {
                AppRun.tap(text);
                return;
            }
        }
        // The picker is expected to have a button with this text; fails the test otherwise.
        throw new AssertionError("no confirm button");
    }

    @Test
    public void lastSevenDaysByDefaultThenPickedDates() {
        AppRun.newRun();
        Activity screen = performance();
        // By default the range runs from a week ago to yesterday.
        assertEquals(day(-7), text(screen.findViewById(R.id.dateText)));
        assertEquals(day(-1), text(screen.findViewById(R.id.nextImgView)));
        // sales on the days 1, 2 and 3 ago, a refund 4 days ago, newest first
        List<String> shown = shownRows(screen);
        assertEquals(4, shown.size());
        assertTrue(shown.get(2), shown.get(2).startsWith(day(-3) + " 1/0 "));
        assertTrue(shown.get(3), shown.get(3).startsWith(day(-4) + " 0/1 0.00/"));

        // the end moved back to 2 days ago: the newest day drops out
        turnTo(openPicker(screen, R.id.nextImgView), -2);
        confirm();
        assertEquals(day(-2), text(screen.findViewById(R.id.nextImgView)));
        // The list reloads only on this tap; confirming the picker changes just the date text.
        AppRun.tap(screen.findViewById(R.id.prevMonthText));
        AppRun.waitFor(() -> rows(screen).getAdapter().getItemCount() == 3);
        assertTrue(shownRows(screen).get(0).startsWith(day(-2) + " 1/0 "));
    }

    @Test
    public void datesStayInOrderAndAtMostNinetyDaysApart() {
        AppRun.newRun();
        Activity screen = performance();

        // an end a year back, before the start, is held at the start
        NumberPicker[] wheels = openPicker(screen, R.id.nextImgView);
        // One year back on the year wheel puts the end before the start.
        turn(wheels[0], wheels[0].getValue() - 1);
        confirm();
        assertEquals(day(-7), text(screen.findViewById(R.id.nextImgView)));
        // that hold narrows neither picker: the end goes on to yesterday, then the start to 3 days ago
        turnTo(openPicker(screen, R.id.nextImgView), -1);
        confirm();
        turnTo(openPicker(screen, R.id.dateText), -3);
        confirm();
        assertEquals(day(-3), text(screen.findViewById(R.id.dateText)));

        // a start a year back is held at 90 days before the end
        wheels = openPicker(screen, R.id.dateText);
        turn(wheels[0], wheels[0].getValue() - 1);
        confirm();
        // End yesterday (-1), so the start is held at -1 - 90 = -91.
        assertEquals(day(-91), text(screen.findViewById(R.id.dateText)));
        AppRun.tap(screen.findViewById(R.id.prevMonthText));
        // the server takes the 90 days: the four days with sales or refunds
        AppRun.waitFor(() -> rows(screen).getAdapter().getItemCount() == 4);
        // No toast, so the 90-day range is taken without an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
