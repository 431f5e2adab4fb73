package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Baidu OCR's camera screen (ocr-ui, not served here). There is no camera: the
 * launcher or a test hands the photo as the Intent extra {@link #EXTRA_IMAGE} (a file path) when
 * it starts this screen. The photo, and its sidecar JSON (same name, .json) if there is one, are
 * copied to the output path the caller asked for, and the screen finishes with RESULT_OK and the
 * content type, as after taking the picture. Without that extra it shows its (empty) viewfinder
 * until back is pressed, which answers RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String EXTRA_IMAGE = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra(EXTRA_IMAGE);
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (image != null && output != null) {
            try {
                Files.copy(new File(image).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
                File sidecar = new File(OCR.sidecarPath(image));
                if (sidecar.isFile()) {
                    Files.copy(sidecar.toPath(), new File(OCR.sidecarPath(output)).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
            finish();
            return;
        }
        TextView viewfinder = new TextView(this);
        viewfinder.setGravity(Gravity.CENTER);
        viewfinder.setText("请将身份证放入框内拍摄");
        setContentView(viewfinder);
    }
}
