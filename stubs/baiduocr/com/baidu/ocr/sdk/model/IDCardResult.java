package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's IDCardResult (the OCR SDK and its cloud are not served here): the
 * fields read off an ID card; those of the other side stay null.
 */
public class IDCardResult {
    private final String name;
    private final String idNumber;
    private final String gender;
    private final String signDate;
    private final String expiryDate;

    public IDCardResult(String name, String idNumber, String gender, String signDate, String expiryDate) {
        this.name = name;
        this.idNumber = idNumber;
        this.gender = gender;
        this.signDate = signDate;
        this.expiryDate = expiryDate;
    }

    /**
     * The SDK gives a Word object for each field; this stub gives plain strings.
     */
    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + ", gender=" + gender
                + ", signDate=" + signDate + ", expiryDate=" + expiryDate + "}";
    }
}
