/*
 * Static helpers for SDK screens: they convert dp to pixels, set up an activity's status bar,
 * display cutout and immersive mode, check orientation, and turn the agreement string into text
 * with two clickable links. setTranslucentStatus calls setImmersiveMode when ConfigManager's
 * immersiveMode flag is set, and that later call replaces the system UI flags set earlier. The
 * agreement string marks its two links either with 《》 brackets, which stay in the shown text, or
 * with @ pairs, which are removed before the links are placed.
 */
package com.torrora.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrora.android.sdk.span.AgreementClickSpan;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.config.ConfigManager;

public final class WindowUtil {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 透明状态栏并适配刘海屏，按配置开启沉浸式
     */
    public static void setTranslucentStatus(Activity activity) {

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        Window window = activity.getWindow();
        //透明状态栏

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置刘海屏
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cutout mode field only exists from API 28, so on older versions the layout params
        // are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // setSystemUiVisibility replaces the whole flag set, so this fullscreen-only value is
        // overwritten if immersive mode is applied below.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Changes to the params from getAttributes take effect only when they are written back
        // here.
        window.setAttributes(lp);
        // 设置沉浸式
        if (ConfigManager.getInstance().immersiveMode) {
            setImmersiveMode(activity);
        }
    }

    public static void setAgreementSpannable(final Activity activity, TextView textView) {
        String agreementContent = activity.getString(R.string.sdk_agreement_content2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementContent);
        //从文本中找
        if (agreementContent.contains("《")) {
            int firstIndex = agreementContent.indexOf("《");//第一个出现的索引位置
            int firstLastIndex = agreementContent.indexOf("》");
            // Each search starts just past the previous match, so it finds the second pair rather
            // than the first one again.
            int secondIndex = agreementContent.indexOf("《", firstIndex + 1);
            int secondLastIndex = agreementContent.indexOf("》", firstLastIndex + 1);

            if (firstIndex != -1) {//设置点击字体颜色及事件
                // The end is firstLastIndex + 1 so the closing 》 is included in the clickable span.
                spannableStringBuilder.setSpan(new AgreementClickSpan(activity, 1, R.color.qg_agreement_service_and_policy_color_login),
                        firstIndex, firstLastIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AgreementClickSpan(activity, 2, R.color.qg_agreement_service_and_policy_color_login),
                        secondIndex, secondLastIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // The four @ positions are read from the original string, before the markers are
            // stripped below.
            int firstIndex = agreementContent.indexOf("@");//第一个出现的索引位置
            int firstLastIndex = agreementContent.indexOf("@", firstIndex + 1);
            int secondIndex = agreementContent.indexOf("@", firstLastIndex + 1);
            int secondLastIndex = agreementContent.indexOf("@", secondIndex + 1);

            String replace = agreementContent.replace("@", "");
            spannableStringBuilder = new SpannableStringBuilder(replace);

            if (firstIndex != -1) {//设置点击字体颜色及事件
                // Every position shifts left by one for each @ before it. For "a@Terms@ and
                // @Policy@" the markers are at 1, 7, 13 and 20, so in "aTerms and Policy" the
                // spans run from 1 to 6 and from 11 to 17.
                spannableStringBuilder.setSpan(new AgreementClickSpan(activity, 1, R.color.qg_agreement_service_and_policy_color_login),
                        firstIndex, firstLastIndex - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AgreementClickSpan(activity, 2, R.color.qg_agreement_service_and_policy_color_login),
                        secondIndex - 2, Math.min(secondLastIndex - 3, replace.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        //设置点击后的颜色为透明
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        textView.setText(spannableStringBuilder);
    }



    /**
     * 是否是横屏
     */
    public static boolean isLandscape(Context context) {
        // Portrait and undefined orientations both return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The sticky flag lets a swipe show the bars briefly before they hide again. The LAYOUT flags
     * lay out content as if the bars were hidden, so it does not move when they appear.
     */
    public static void setImmersiveMode(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
