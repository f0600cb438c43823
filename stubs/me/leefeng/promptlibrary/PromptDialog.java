// Stand-in for PromptDialog's PromptDialog (library not served by any registry; written from the app's calls).
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for PromptDialog: a small dark dialog built in code with a spinner and a message. A
 * loading prompt stays until dismissed; a warning closes itself after a moment.
 */
public class PromptDialog {
    private static final long WARN_MS = 1500;

    private final Activity activity;
    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView message;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;

    public PromptDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(16);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0, 0, 0));
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        progress = new ProgressBar(activity);
        box.addView(progress, new LinearLayout.LayoutParams(dp(40), dp(40)));

        message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(8);
        box.addView(message, textParams);

        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /** Shows the spinner and the text until dismiss(); back does not close it. */
    public void showLoading(String text) {
        show(text, true);
        dialog.setCancelable(false);
    }

    /** Shows the text without a spinner and closes after WARN_MS. */
    public void showWarn(String text) {
        show(text, false);
        dialog.setCancelable(true);
        handler.postDelayed(autoDismiss, WARN_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Like dismiss, without the window's exit animation. */
    public void dismissImmediately() {
        handler.removeCallbacks(autoDismiss);
        if (dialog.isShowing()) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(0);
            }
            dialog.dismiss();
        }
    }

    private void show(String text, boolean loading) {
        handler.removeCallbacks(autoDismiss);
        message.setText(text);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }
}
