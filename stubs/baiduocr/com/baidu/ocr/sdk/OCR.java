package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Baidu OCR's OCR client (the OCR SDK and its recognition cloud are not served
 * here). It recognises nothing for real:
 * - initAccessTokenWithAkSk grants a token whenever both keys are non-empty;
 * - recognizeIDCard reads what is "on" the photo from a sidecar JSON next to the image file (same
 *   name, extension .json), e.g. {"name": "…", "idNumber": "…", "gender": "男"} for a front side or
 *   {"signDate": "20200101", "expiryDate": "20400101"} for a back side, and answers onResult with
 *   those fields; a missing photo, a missing or unreadable sidecar, or no token yet answer onError.
 * Answers come on the main thread, after the call returns, as the SDK's do.
 */
public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            answerError(listener, new OCRError(110, "API key or secret key missing"));
            return;
        }
        // No request is made here: the token comes from the hash of ak, where the SDK fetches one
        // from Baidu's server.
        token = "ocr." + ak.hashCode();
        final AccessToken accessToken = new AccessToken(token);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(accessToken);
            }
        });
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        File image = params.getImageFile();
        if (token == null) {
            answerError(listener, new OCRError(110, "Access token invalid or no longer valid"));
            return;
        }
        if (image == null || !image.isFile()) {
            answerError(listener, new OCRError(216201, "image format error"));
            return;
        }
        File sidecar = new File(sidecarPath(image.getPath()));
        final IDCardResult result;
        try {
            // idCardSide and imageQuality in params are ignored; the sidecar alone gives the
            // fields.
            JSONObject card = new JSONObject(new String(Files.readAllBytes(sidecar.toPath()), StandardCharsets.UTF_8));
            result = new IDCardResult(card.optString("name", null), card.optString("idNumber", null),
                    card.optString("gender", null), card.optString("signDate", null), card.optString("expiryDate", null));
        } catch (IOException | JSONException e) {
            answerError(listener, new OCRError(216630, "recognize error"));
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    /** The sidecar JSON of a photo: same path, extension .json. */
    public static String sidecarPath(String imagePath) {
        int dot = imagePath.lastIndexOf('.');
        return (dot > imagePath.lastIndexOf('/') ? imagePath.substring(0, dot) : imagePath) + ".json";
    }

    private void answerError(final OnResultListener<?> listener, final OCRError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
