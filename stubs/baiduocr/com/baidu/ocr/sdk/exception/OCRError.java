package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR's OCRError (the OCR SDK and its cloud are not served here): an error
 * code with its message.
 */
public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
