package com.telvaro.course.bean;

/**
 * Common wrapper of every server answer. code 20000 means success; data holds the payload.
 */
public class MobBaseEntity<T> {
    private int code;
    private String message;
    private String messageEn;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public T getData() {
        return data;
    }
}
