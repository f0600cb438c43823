/*
 * Builds every dialog through createDialog, which fixes the style, background and width, then
 * wires its buttons to the caller's listener. The four name dialogs differ only in what fills the
 * input, which hint shows and which NameChecker judges a clash; all of them share showNameDialog.
 * The number dialogs read and clamp their fields through getNumber only when OK is pressed. Name
 * and number dialogs open through showWithKeyboard so the soft keyboard comes up with them. All
 * methods create and show views, so they belong on the main thread.
 */
package com.by.by_light.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.by.by_light.R;
import com.by.by_light.db.DBDao;
import com.by.by_light.db.DBFavorModel;

/**
 * 弹窗工具. Every dialog is dark and rounded and closes before its listener is called. Taps
 * outside or Back close a dialog without calling its listener, except the agreement dialog, which
 * only its two buttons close.
 */
public class DialogUtil {

    /**
     * 工程名/设备名弹窗. For AppConfig.DIALOG_PROJECT_TYPE, text is the input's hint and exist tells
     * whether a project already has the name. For any other type (the device name,
     * AppConfig.DIALOG_NAME_TYPE) text is put in the input for editing and exist is always false.
     */
    public static void showProjectNameDiaLog(Context context, String title, String text, String type, OnNameListener listener) {
        // The constant is the receiver of equals, so a null type falls into the device-name branch
        // instead of failing.
        if (AppConfig.DIALOG_PROJECT_TYPE.equals(type)) {
            // The checker runs only when OK is pressed with a non-empty name. The database is
            // therefore queried once per confirmation, on the thread that handles the click.
            showNameDialog(context, title, null, text,
                    name -> DBDao.getInstance().findIfExistProject(name), listener);
        } else {
            // Device names are never checked, so clickOk always receives exist false from this
            // branch.
            showNameDialog(context, title, text, null, name -> false, listener);
        }
    }

    /**
     * 分组名弹窗; exist tells whether the project already has a group with the name.
     */
    public static void showGroupNameDiaLog(Context context, String projectId, String title, String hint, OnNameListener listener) {
        // The lambda captures projectId, so the check is limited to that project even though the
        // user types only a name.
        showNameDialog(context, title, null, hint,
                name -> DBDao.getInstance().findIfExistGroup(projectId, name), listener);
    }

    /**
     * 收藏重命名弹窗. The old name is put in the input; exist tells whether another favourite (one
     * with other content than this one's) has the name, so keeping the name is not a clash.
     */
    public static void showFavorNameDiaLog(Context context, String content, String title, String name, OnNameListener listener) {
        showNameDialog(context, title, name, null, newName -> {
            // Example: renaming a favourite to its own current name finds that same record, whose
            // content equals content, so exist is false. A record with other content makes exist
            // true, and no record (null) makes it false.
            DBFavorModel favorModel = DBDao.getInstance().findIfExistFavorName(newName);
            return favorModel != null && !favorModel.getContent().equals(content);
        }, listener);
    }

    /**
     * 编辑弹窗: type 1 offers rename and delete, type 2 also the firmware update.
     */
    public static void showEditDialog(Context context, int type, OnEditListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_edit);
        TextView btnFirmware = dialog.findViewById(R.id.btn_dialog_firmware);
        // GONE rather than INVISIBLE, so type 1 leaves no empty gap. Any type other than 2 hides
        // the button.
        btnFirmware.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.btn_dialog_rename).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClickRename();
        });
        dialog.findViewById(R.id.btn_dialog_delete).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClickDelete();
        });
        // The listener is wired for every type, but a GONE view receives no clicks, so onFirmware
        // fires only for type 2.
        btnFirmware.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onFirmware();
        });
        // Cancel only closes the dialog. The listener has no callback for it, just as with outside
        // taps and Back.
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 提示弹窗 with a left and a right button. With showCheckBox the "turn off the lights" box is
     * shown, and its state is reported through isChecked just before clickLeft or clickRight.
     */
    public static void showMessageDiaLog(Context context, String msg, String left, String right, boolean showCheckBox, OnExitItemClickListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_message);
        TextView tvMessage = dialog.findViewById(R.id.tv_dialog_message);
        CheckBox cbCheck = dialog.findViewById(R.id.cb_dialog_check);
        TextView btnLeft = dialog.findViewById(R.id.btn_dialog_left);
        TextView btnRight = dialog.findViewById(R.id.btn_dialog_right);
        tvMessage.setText(msg);
        btnLeft.setText(left);
        btnRight.setText(right);
        cbCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        btnLeft.setOnClickListener(v -> {
            dialog.dismiss();
            // When the box is hidden, isChecked is never called, so a listener must not wait for
            // it before acting on clickLeft or clickRight.
            if (showCheckBox) {
                listener.isChecked(cbCheck.isChecked());
            }
            listener.clickLeft();
        });
        btnRight.setOnClickListener(v -> {
            dialog.dismiss();
            if (showCheckBox) {
                listener.isChecked(cbCheck.isChecked());
            }
            listener.clickRight();
        });
        dialog.show();
    }

    /**
     * HSI输入弹窗. Returns whole numbers as text: H 0–360, S 0–100. An emptied field keeps the
     * value it was opened with; larger numbers are cut to the maximum.
     */
    public static void showHSIDiaLog(Context context, String h, String s, OnHSIClickListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_hsi);
        EditText etH = dialog.findViewById(R.id.et_dialog_h);
        EditText etS = dialog.findViewById(R.id.et_dialog_s);
        // The opening values both fill the fields and serve as the fallbacks in getNumber, so h
        // and s are read again when OK is pressed.
        setInput(etH, h);
        setInput(etS, s);
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            // Example: H typed as 400 gives "360"; a field left empty with h "120" gives "120";
            // "12.5" fails to parse and gives "0".
            String hValue = getNumber(etH, h, 360);
            String sValue = getNumber(etS, s, 100);
            dialog.dismiss();
            listener.clickOk(hValue, sValue);
        });
        showWithKeyboard(dialog);
    }

    /**
     * RGBW输入弹窗. Returns whole numbers 0–255 as text, handled like showHSIDiaLog.
     */
    public static void showRGBWDiaLog(Context context, String r, String g, String b, String w, OnRGBWClickListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_rgbw);
        EditText etR = dialog.findViewById(R.id.et_dialog_r);
        EditText etG = dialog.findViewById(R.id.et_dialog_g);
        EditText etB = dialog.findViewById(R.id.et_dialog_b);
        EditText etW = dialog.findViewById(R.id.et_dialog_w);
        setInput(etR, r);
        setInput(etG, g);
        setInput(etB, b);
        setInput(etW, w);
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            // All four channels share the 255 limit, and W is handled exactly like R, G and B.
            String rValue = getNumber(etR, r, 255);
            String gValue = getNumber(etG, g, 255);
            String bValue = getNumber(etB, b, 255);
            String wValue = getNumber(etW, w, 255);
            dialog.dismiss();
            listener.clickOk(rValue, gValue, bValue, wValue);
        });
        showWithKeyboard(dialog);
    }

    /**
     * 权限提示弹窗. The dialog is handed to the listener once shown; its button closes it.
     */
    public static void showPermissionTip(Context context, String message, OnPermissionListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_permission);
        TextView tvMessage = dialog.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(message);
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> dialog.dismiss());
        // The listener receives the dialog only after show, so it gets one already on screen that
        // it can dismiss itself.
        dialog.show();
        listener.getDialog(dialog);
    }

    /**
     * 用户协议与隐私政策弹窗. The two links leave the dialog open, so it is still there when the user
     * comes back from the page.
     */
    public static void showAgreementPolicyDiaLog(Context context, OnDisagreeListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_agreement);
        // setCancelable(false) is what turns off Back and outside taps here. Every other dialog
        // keeps the default behaviour.
        dialog.setCancelable(false);
        TextView tvUserAgreement = dialog.findViewById(R.id.tv_dialog_user_agreement);
        TextView tvPrivacyPolicy = dialog.findViewById(R.id.tv_dialog_privacy_policy);
        // OR-ing in the underline flag keeps whatever paint flags the TextView already has.
        tvUserAgreement.setPaintFlags(tvUserAgreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // These link handlers call the listener without dismissing the dialog. Only agree and
        // disagree close it.
        tvUserAgreement.setOnClickListener(v -> listener.onUserAgreement());
        tvPrivacyPolicy.setOnClickListener(v -> listener.onPrivacyPolicy());
        dialog.findViewById(R.id.btn_dialog_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDisagree();
        });
        dialog.findViewById(R.id.btn_dialog_agree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onAgree();
        });
        dialog.show();
    }

    //---------------------------------------------------------------------内部方法-----------------------------------------------------------------------------------------

    /**
     * Name input shared by the project, group, favourite and device dialogs: text goes into the
     * input, hint is shown while it is empty. An empty name (after trimming) is not accepted.
     */
    private static void showNameDialog(Context context, String title, String text, String hint, NameChecker checker, OnNameListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_name);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        EditText etName = dialog.findViewById(R.id.et_dialog_name);
        tvTitle.setText(title);
        // A null text leaves the input empty so the hint can show. The public callers pass either
        // text or hint, never both.
        if (text != null) {
            setInput(etName, text);
        }
        if (hint != null) {
            etName.setHint(hint);
        }
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            // Trimming happens before the empty check, so a name made only of spaces counts as
            // empty, and the name passed on never has edge spaces.
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                // Returning without dismissing keeps the dialog open, so pressing OK on an empty
                // input does nothing visible.
                return;
            }
            dialog.dismiss();
            // exist is computed here, after trimming, so the check sees exactly the name the
            // listener receives.
            listener.clickOk(checker.exist(name), name);
        });
        showWithKeyboard(dialog);
    }

    private static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.DialogUtilStyle);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // If getWindow returns null, the dialog keeps the style's own background and size.
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(context, R.color.dialog_background));
            background.setCornerRadius(PixelUtil.dip2px(context, 12));
            window.setBackgroundDrawable(background);
            // 85% of the screen width; set after setContentView, which sizes floating windows.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Requesting SOFT_INPUT_STATE_VISIBLE before show makes the keyboard open together with the
     * dialog, so the user can type into the focused input at once.
     */
    private static void showWithKeyboard(Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    /**
     * Puts text in the input with the cursor at its end.
     */
    private static void setInput(EditText editText, String text) {
        // The cursor position is read back from the field rather than from text. This stays valid
        // for a null text, which the field stores as empty.
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * The input as a whole number from 0 to max, as text. An empty input falls back to the
     * opening value, and anything that is still no number gives "0".
     */
    private static String getNumber(EditText editText, String oldValue, int max) {
        String input = editText.getText().toString().trim();
        if (input.isEmpty()) {
            // The fallback is trimmed as well, and a null opening value becomes an empty string,
            // which then fails to parse and yields "0".
            input = oldValue == null ? "" : oldValue.trim();
        }
        int value;
        try {
            // parseInt accepts a sign, so "-5" parses and is raised to 0 below. Decimals throw,
            // and so do digits beyond the int range, giving 0 rather than max.
            value = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // Example with max 255: "300" gives "255", "-5" gives "0", and "42" stays "42". A fallback
        // of "500" is clamped the same way to "255".
        return String.valueOf(Math.max(0, Math.min(max, value)));
    }

    /**
     * Lets each name dialog supply its own clash test. It is called once per accepted OK, with the
     * trimmed name.
     */
    private interface NameChecker {
        boolean exist(String name);
    }

    //---------------------------------------------------------------------回调-----------------------------------------------------------------------------------------

    public interface OnDisagreeListener {
        void onAgree();

        void onDisagree();

        /**
         * onUserAgreement and onPrivacyPolicy come while the dialog stays open. onAgree and
         * onDisagree come only after it is dismissed.
         */
        void onUserAgreement();

        void onPrivacyPolicy();
    }

    public interface OnNameListener {
        /**
         * exist is the checker's answer for content, which is always the trimmed, non-empty name.
         */
        void clickOk(boolean exist, String content);
    }

    public interface OnEditListener {
        void onClickRename();

        void onClickDelete();

        void onFirmware();
    }

    public interface OnExitItemClickListener {
        void clickLeft();

        void clickRight();

        void isChecked(boolean isChecked);
    }

    public interface OnHSIClickListener {
        void clickOk(String h, String s);
    }

    public interface OnRGBWClickListener {
        void clickOk(String r, String g, String b, String w);
    }

    public interface OnPermissionListener {
        /**
         * Called once, right after the dialog is shown.
         */
        void getDialog(Dialog dialog);
    }
}
