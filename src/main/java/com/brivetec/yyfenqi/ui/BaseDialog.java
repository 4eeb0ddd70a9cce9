package com.brivetec.yyfenqi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivetec.yyfenqi.R;

/**
 * A dialog that slides up from the bottom of the screen, full width, showing the layout whose id
 * it is given. Subclasses find their views in {@link #getDialogView()} right after the
 * constructor.
 */
public class BaseDialog extends Dialog {

    private final View dialogView;

    public BaseDialog(Activity activity, int layoutId) {
        super(activity, R.style.dialog);
        dialogView = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public View getDialogView() {
        return dialogView;
    }
}
