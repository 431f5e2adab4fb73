package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for Baidu OCR's OnResultListener (the OCR SDK and its cloud are not served here).
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
