package com.brivetec.yyfenqi.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brivetec.yyfenqi.R;

/**
 * Stands for the QR-code scanner. This build has no camera scanning, so this is the plainest
 * working form of it: a screen where the scanned text is typed in; "确定" returns it to the
 * opening page as RESULT_OK with the String extra "KEY_URL". Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public static final String KEY_URL = "KEY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        final EditText input = (EditText) findViewById(R.id.capture_input);
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra(KEY_URL, text);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
