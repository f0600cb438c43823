/*
 * Shows a short toast built from a custom layout, with the message in its tv_content text, centred
 * and offset by -150 on the y axis.
 */
package com.by.by_light.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.by.by_light.R;

/**
 * 自定义吐司
 */
public class ToastCustom extends Toast {

    private static Toast mToast;


    public ToastCustom(Context context) {
        super(context);
    }

    public static void showToast(Context context,String message){
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_toast,null);
        ((TextView)view.findViewById(R.id.tv_content)).setText(message);
        // Each call builds a new Toast and keeps only the latest one in mToast.
        mToast = new Toast(context);
        mToast.setView(view);
        mToast.setDuration(LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER,0,-150);
        mToast.show();
    }
}
