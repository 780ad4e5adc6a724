/*
 * Receives API request outcomes, keyed by the caller's what code.
 */
package com.telvaro.course.network;

import java.util.List;

public interface MyCallback {
    void onSuccess(int what, Object obj);

    void onSuccessList(int what, List obj);

    void onFail(int what, String result);
}
