/*
 * Shows a modal, centred progress dialog with a hint text and a round progress bar. The setters
 * store their values in fields. Once onCreate has found the views, the hint and progress setters
 * also push their values straight to the views, so they work before and after the dialog is shown.
 */
package com.by.by_light.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.by_light.R;
import com.by.by_light.util.PixelUtil;

public class ProgressDialog extends Dialog {

    Context context;
    TextView tvHint;
    RoundProgressBar progressBar;
    private String hintStr, countStr;
    private int count, progress;

    public ProgressDialog(Context context) {
        this(context, R.style.EditDialogTheme);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_dialog);

        getWindow().setBackgroundDrawable(new BitmapDrawable());
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(PixelUtil.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Neither the back key nor an outside tap closes it; only a dismiss from code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvHint = findViewById(R.id.tv_hint);
        progressBar = findViewById(R.id.progress);

        tvHint.setText(hintStr);
        // The bar counts in hundredths of a step, so a max of 4 becomes 400 and progress 2.5
        // becomes 250.
        progressBar.setMax(count * 100);
        progressBar.setProgress(progress);
    }

    public ProgressDialog setTvHint(String hint) {
        this.hintStr = hint;
        if (tvHint != null) {
            tvHint.setText(hint);
        }
        return this;
    }

    /**
     * Only stored; the bar takes count * 100 when onCreate runs.
     */
    public ProgressDialog setMax(int max) {
        this.count = max;
        return this;
    }

    public ProgressDialog setProgress(float p) {
        // Capped at count but not below zero; with count 4, p 7 gives 400.
        this.progress = (int) (100 * Math.min(p, count));

        if (p < 1.0) {
            this.countStr = "0" + "/" + count;
        } else {
            this.countStr = Math.min(p, count) + "/" + count;
        }

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        return this;
    }

}
