/*
 * Counts app launches in a private SharedPreferences file and, once the count reaches three and
 * the time check passes, shows a chain of rate-the-app dialogs built entirely in code. onAppLaunch
 * fills the static strings and sizes that every show method reads, updates the counter and
 * first-launch time, and hands its Editor to showMainDialog. That same Editor travels on to
 * whichever follow-up dialog the user picks, and the button handlers write the "dontshowagain"
 * flag through it and commit. Once that flag is true, onAppLaunch returns before counting, so no
 * further dialog appears.
 */
package app.deviceinfo;

import com.miladex.systeminfo.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Declared abstract and holds only static members, so it is used through the class and its static
 * methods rather than through instances.
 */
public abstract class RateDialog {

    /**
     * Shared by all three dialogs. They keep their empty or zero initial values until onAppLaunch
     * assigns them, so calling a show method first gives an empty title and no padding.
     */
    private static String appName = "";
    private static String packageName = "";
    private static String supportEmail = "";

    /**
     * Passed straight to setPadding and setMargins, which take pixels, so these are not scaled by
     * screen density.
     */
    private static int padding;
    private static int margin;

    /**
     * The one-argument setTextSize reads these as scaled sp units.
     */
    private static int titleTextSize;
    private static int bodyTextSize;

    /**
     * Call once per launch. Each call counts one launch in the private "Rate" prefs file
     * and may show the prompt.
     */
    public static void onAppLaunch(final Context context) {
        // Reassigned on every call, before the flag check, so the fields are filled even when the
        // prompt is suppressed.
        appName = context.getString(R.string.app_name);
        packageName = context.getApplicationContext().getPackageName();
        supportEmail = "support@mail.example";

        padding = 10;
        margin = 20;

        titleTextSize = 20;
        bodyTextSize = 14;

        SharedPreferences prefs = context.getSharedPreferences("Rate", Context.MODE_PRIVATE);

        // Once any dialog path has stored this flag, the launch is not counted and nothing else is
        // written.
        if (prefs.getBoolean("dontshowagain", false))
            return;

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The stored value defaults to 0, so the first call writes 1, the second 2 and the third
        // 3.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no time was recorded yet. The first call stores the current time and
        // later calls keep that value.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // The counter keeps rising, so the third call and every later one pass this test until the
        // flag is set.
        if (launch_count >= 3)
            if (System.currentTimeMillis() >= date_firstLaunch) {
                // The dialog gets the still uncommitted editor. show() does not block, so the
                // commit below runs right away and the counter is saved before any button is
                // pressed.
                showMainDialog(context, editor);
        }

        // Also reached when no dialog is shown. commit writes synchronously and returns whether
        // the write succeeded, a result ignored here.
        editor.commit();
    }

    /**
     * Builds a two-button prompt titled with appName. The left button opens
     * showDontShowAgainDialog, the right one opens showRateOptionsDialog, and each also dismisses
     * this dialog. The editor is only passed on and is not written here.
     */
    public static void showMainDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(appName);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setTextSize(titleTextSize);
        tvTitle.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorPrimary));
        builder.setCustomTitle(tvTitle);

        // Back and outside touches do not close the dialog, so one of the buttons must be pressed.
        builder.setCancelable(false);

        ScrollView sv = new ScrollView(context);
        sv.setPadding(margin, margin, margin, margin);
        sv.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.windowBackground));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tvBody = new TextView(context);
        tvBody.setText(context.getString(R.string.body_rate, appName));
        tvBody.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tvBody.setTextSize(bodyTextSize);
        tvBody.setPadding(margin, margin, margin, margin);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.setMargins(margin, margin*3, margin, margin*3);
        ll.addView(tvBody, txtParams);

        final LinearLayout llButtons = new LinearLayout(context);
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        // With both cells weighted 0.5 out of 1, each cell takes half the row and its button is
        // centred inside that half.
        llButtons.setWeightSum(1);

        final RelativeLayout rlButtonYes = new RelativeLayout(context);
        llButtons.addView(rlButtonYes);
        // addView without parameters gives the child default LinearLayout.LayoutParams, which
        // makes this cast valid. Before addView the params would be null.
        LinearLayout.LayoutParams yesLLParams = (LinearLayout.LayoutParams)rlButtonYes.getLayoutParams();
        yesLLParams.weight = 0.5f;

        Button btnYes = new Button(context);
        // The width is 30% of what getScreenWidth returns, truncated by the cast. For example,
        // 1080 gives 324.
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams((int)(SysInfoHelper.getScreenWidth(context) * 0.3f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        yesParams.setMargins(margin, margin, margin, margin);
        yesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnYes.setLayoutParams(yesParams);
        btnYes.setText(context.getString(R.string.yes));
        // mutate() gives this button its own drawable, so the filter does not tint other views
        // sharing the same background state. SRC replaces the background pixels with the theme
        // colour.
        btnYes.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnYes.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));

        rlButtonYes.addView(btnYes);

        final RelativeLayout rlButtonNo = new RelativeLayout(context);
        llButtons.addView(rlButtonNo);
        LinearLayout.LayoutParams noLLParams = (LinearLayout.LayoutParams)rlButtonNo.getLayoutParams();
        noLLParams.weight = 0.5f;

        Button btnNo = new Button(context);
        RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams((int)(SysInfoHelper.getScreenWidth(context) * 0.3f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        noParams.setMargins(margin, margin, margin, margin);
        noParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnNo.setLayoutParams(noParams);
        btnNo.setText(context.getString(R.string.no));
        btnNo.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnNo.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));

        rlButtonNo.addView(btnNo);

        ll.addView(llButtons);

        sv.addView(ll);
        builder.setView(sv);

        // Created before the listeners are set because they capture dialog in order to dismiss it.
        final AlertDialog dialog = builder.create();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDontShowAgainDialog(context, editor);
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateOptionsDialog(context, editor);
                dialog.dismiss();
            }
        });

        dialog.show();
        // Done after show(), once the dialog's window exists, so the window spans the full width
        // while its height follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a message containing supportEmail and a single OK button. Since the dialog is not
     * cancelable, OK is the only way to close it, and it is also the only step that sets and
     * commits the flag.
     */
    public static void showDontShowAgainDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(appName);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setTextSize(titleTextSize);
        tvTitle.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorPrimary));
        builder.setCustomTitle(tvTitle);

        builder.setCancelable(false);

        ScrollView sv = new ScrollView(context);
        sv.setPadding(margin, margin, margin, margin);
        sv.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.windowBackground));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView txtBody = new TextView(context);
        txtBody.setText(context.getString(R.string.body_dont_show, supportEmail));
        txtBody.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txtBody.setTextSize(bodyTextSize);
        txtBody.setPadding(margin, margin, margin, margin);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(margin, margin*3, margin, margin*3);
        ll.addView(txtBody, textParams);

        Button btnOk = new Button(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                (int)(SysInfoHelper.getScreenWidth(context) * 0.3f), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin uses padding (10) instead of margin (20), which leaves a smaller gap
        // under the button.
        btnParams.setMargins(margin, margin, margin, padding);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnOk.setLayoutParams(btnParams);
        btnOk.setText(context.getString(R.string.action_ok));
        btnOk.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnOk.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));

        ll.addView(btnOk);

        sv.addView(ll);
        builder.setView(sv);

        final AlertDialog dialog = builder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Offers three stacked buttons. Rate opens the store page and sets the flag, remind later only
     * closes the dialog, and no thanks sets the flag.
     */
    public static void showRateOptionsDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(appName);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setTextSize(titleTextSize);
        tvTitle.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorPrimary));
        builder.setCustomTitle(tvTitle);

        builder.setCancelable(false);

        ScrollView sv = new ScrollView(context);
        sv.setPadding(margin, margin, margin, margin);
        sv.setBackgroundColor(SysInfoHelper.getThemeAttrColor(context, R.attr.windowBackground));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView txtBody = new TextView(context);
        // Unlike the other two dialogs, this body sets no centre alignment, so it keeps the
        // TextView's default start alignment.
        txtBody.setText(context.getString(R.string.body_rate_options, appName));
        txtBody.setTextSize(bodyTextSize);
        txtBody.setPadding(margin, margin, margin, margin);
        ll.addView(txtBody);

        Button btnRate = new Button(context);
        LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(
                (int)(SysInfoHelper.getScreenWidth(context) * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
        rateParams.setMargins(margin, margin, margin, padding);
        rateParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnRate.setLayoutParams(rateParams);
        btnRate.setText(context.getString(R.string.rate_app, appName));
        btnRate.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnRate.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));
        ll.addView(btnRate);

        Button btnRemindLater = new Button(context);
        LinearLayout.LayoutParams remindLaterParams = new LinearLayout.LayoutParams(
                (int)(SysInfoHelper.getScreenWidth(context) * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The zero top margin stacks this button directly under the previous one, whose bottom
        // margin is padding.
        remindLaterParams.setMargins(margin, 0, margin, padding);
        remindLaterParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnRemindLater.setLayoutParams(remindLaterParams);
        btnRemindLater.setText(context.getString(R.string.remind_me_later));
        btnRemindLater.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnRemindLater.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));
        ll.addView(btnRemindLater);

        Button btnNoThanks = new Button(context);
        LinearLayout.LayoutParams noThanksParams = new LinearLayout.LayoutParams(
                (int)(SysInfoHelper.getScreenWidth(context) * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
        noThanksParams.setMargins(margin, 0, margin, margin);
        noThanksParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnNoThanks.setLayoutParams(noThanksParams);
        btnNoThanks.setText(context.getString(R.string.no_thanks));
        btnNoThanks.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(SysInfoHelper.getThemeAttrColor(context,
                R.attr.colorPrimaryDark), PorterDuff.Mode.SRC));
        btnNoThanks.setTextColor(SysInfoHelper.getThemeAttrColor(context, R.attr.colorAccent));
        ll.addView(btnNoThanks);

        sv.addView(ll);
        builder.setView(sv);

        final AlertDialog dialog = builder.create();

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try { // Google Play Store
                    // The market: scheme is handled by the Play Store app. Without a handler,
                    // startActivity throws, and the catch shows a toast instead of crashing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (Exception e) {
                    Toast.makeText(context, "Google Play Error.", Toast.LENGTH_SHORT).show();
                }

                // Never show again
                editor.putBoolean("dontshowagain", true);
                // Reached whether or not the store opened, so a failed launch still ends the
                // prompts.
                editor.commit();

                dialog.dismiss();
            }
        });
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written. On the next onAppLaunch the counter is already past 3, so
                // the prompt returns at once if the time check passes.
                dialog.dismiss();
            }
        });
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips saving the flag when no editor was given, but the dialog still closes.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
