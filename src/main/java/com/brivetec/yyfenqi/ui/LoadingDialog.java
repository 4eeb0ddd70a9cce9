/*
 * Shows a modal progress dialog with the progress_dialog style and layout, whose one text view
 * holds either the caller's message or a fixed default text.
 */
package com.brivetec.yyfenqi.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

@SuppressLint("InflateParams")
public class LoadingDialog extends Dialog {
    private TextView messageView;
    private Animation animation;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent and then set as content; messageView is found only here, so it
        // stays null until the dialog has been created.
        View contentView = layoutInflater.inflate(R.layout.progress_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.progress_dialog_txt);
        setContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animation != null)
            animation.cancel();
    }

    public void showMessage(String message) {
        // show() comes first because the first show() runs onCreate, which finds messageView;
        // setting text before that would hit a null view. A null or empty message falls back to
        // the default text.
        show();
        if (TextUtils.isEmpty(message))
            messageView.setText("加载中...");
        else
            messageView.setText(message);
    }
}
