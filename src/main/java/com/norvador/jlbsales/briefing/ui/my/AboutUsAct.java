/*
 * Shows an about screen whose layout binds a version string and the current year, then makes the
 * links in its version text open inside the app. After the binding runs, each URL span in that
 * text is swapped for a LinkSpan plus a white background span over the same range. A tap on a
 * LinkSpan calls back into the activity, which routes to "/web/html5" with the link and a title
 * chosen from it. The status and navigation bars are recoloured before the layout is set.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcAboutUsBinding;

import java.util.Calendar;

public class AboutUsAct extends BaseEnjoyActivity {

    /**
     * Holds the data-binding object created in initContent; the year, version string and views are
     * all reached through it.
     */
    private AcAboutUsBinding binding;

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.parseColor("#FADD18"));
        // Window.setNavigationBarColor exists only from Android 5.0, so older devices keep their
        // default navigation bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FBAB29"));
        }
        binding = DataBindingUtil.setContentView(this, R.layout.ac_about_us);
        // The year is turned into a String by appending an empty string, because the binding
        // setter takes text.
        binding.setSecondLine(Calendar.getInstance().get(Calendar.YEAR) + "");
        binding.setFirstLine("1.0.7");

        // Tapping the icon closes the screen.
        binding.iconImage.setOnClickListener(v -> {
            finish();
        });

        // The links are read from the bound text, so the binding runs first.
        binding.executePendingBindings();
        TextView textView = binding.versionText;
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // LinkSpans set below would never run onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence oldText = textView.getText();
        // Plain text with no spans is left as it is, and it gets no clickable links.
        if (oldText instanceof Spannable) {
            Spannable spannable = (Spannable) oldText;
            // The URL spans are read from the original text and not from the builder, because the
            // builder's spans are cleared next and their positions are still needed below.
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
            builder.clearSpans(); // should clear old spans
            for (URLSpan urlSpan : urlSpans) {
                // Each link gets its own LinkSpan holding that span's URL, so the listener learns
                // which link was tapped from the span passed to it.
                LinkSpan linkSpan = new LinkSpan(urlSpan.getURL(), new LinkClickListener() {
                    @Override
                    public void onLinkClick(LinkSpan linkSpan) {
                        // Any URL containing "privacy" gets the privacy policy title, and every
                        // other URL gets the terms of service title.
                        String title = linkSpan.url.contains("privacy")?"隐私政策":"服务条款";
                        // The URL and title go to the in-app web route as the extras "webUrl" and
                        // "title_key".
                        ARouter.getInstance().build("/web/html5")
                                .withString("webUrl",linkSpan.url)
                                .withString("title_key",title)
                                .navigation(AboutUsAct.this, new NavigationCallback() {
                                    @Override
                                    public void onFound(Postcard postcard) {
                                        // All four navigation callbacks only print the postcard to
                                        // standard output, and none of them changes the screen.
                                        System.out.println("devuser->onFound->"+postcard.toString());
                                    }

                                    @Override
                                    public void onLost(Postcard postcard) {
                                        System.out.println("devuser->onLost->"+postcard.toString());
                                    }

                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        System.out.println("devuser->onArrival->"+postcard.toString());
                                    }

                                    @Override
                                    public void onInterrupt(Postcard postcard) {
                                        System.out.println("devuser->onInterrupt->"+postcard.toString());
                                    }
                                });
                    }
                });
                // Both new spans cover the exact start and end of the old URL span, so the
                // clickable range and the white highlight stay in line with the link text.
                builder.setSpan(linkSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder now has only LinkSpans and background spans, so the URLSpans' default
            // browser handling no longer applies.
            textView.setText(builder);
        }
    }

    /**
     * Click span that keeps its URL and hands itself to a LinkClickListener when tapped.
     */
    class LinkSpan extends ClickableSpan {
        private final String url;
        private final LinkClickListener listener;

        public LinkSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onLinkClick(this);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The base class sets the link colour and an underline, and only the underline is
            // turned off here.
            ds.setUnderlineText(false); // set to false to remove underline
        }
    }

    /**
     * Callback that a LinkSpan fires with itself, so the handler can read the tapped URL.
     */
    interface LinkClickListener {
        void onLinkClick(LinkSpan span);
    }
}
