/*
 * Generic answer envelope read from JSON; FavoritePresenter checks getStatus for 0 before using
 * getData, while IndexActivity only null-checks the data.
 */
package com.belmelix.shoppingguide.network;

/** The API's answer: status 0 and its data, or another status with a message. */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
