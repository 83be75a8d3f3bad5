// Stand-in for the platform SDK's login callback (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface LoginCallback {
    void loginSuccess(String userId, String userName, String code, String userSignature);

    void loginFail(EventResult eventResult);
}
