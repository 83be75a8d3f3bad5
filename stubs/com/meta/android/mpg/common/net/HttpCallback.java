// Stand-in for the platform SDK's HttpCallback (the real SDK can't be had here).
package com.meta.android.mpg.common.net;

public interface HttpCallback<T> {
    void onSuccess(T response);

    void onFailure(String message);
}
