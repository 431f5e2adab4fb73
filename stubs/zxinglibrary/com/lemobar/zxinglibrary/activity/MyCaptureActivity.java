package com.lemobar.zxinglibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lemobar.zxinglibrary.bean.Const;

/**
 * Stand-in for the in-house zxinglibrary scanner module's capture screen. There is no camera
 * here: the launcher or a test hands the code the camera would have read as the Intent extra
 * {@link #EXTRA_SCANNED} when it starts this screen, and the screen finishes at once with
 * Const.RESULT_OK and the text under "result_string", as the scanner does. Without that extra it
 * shows its (empty) viewfinder until back is pressed, which answers RESULT_CANCELED.
 */
public class MyCaptureActivity extends Activity {
    public static final String EXTRA_SCANNED = "scanned";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra(EXTRA_SCANNED);
        if (scanned != null) {
            setResult(Const.RESULT_OK, new Intent().putExtra("result_string", scanned));
            finish();
            return;
        }
        TextView viewfinder = new TextView(this);
        viewfinder.setGravity(Gravity.CENTER);
        viewfinder.setText("将二维码放入框内，即可自动扫描");
        setContentView(viewfinder);
    }
}
