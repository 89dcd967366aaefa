/*
 * Generic response wrapper with private code, message and data fields and no setters, so they get
 * values only by reflection, as a JSON parser does.
 */
package com.lorrora.android.toolkit.network;

/**
 * 统一的返回结构：code、message、data
 */
public class CodeDataMsg<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
