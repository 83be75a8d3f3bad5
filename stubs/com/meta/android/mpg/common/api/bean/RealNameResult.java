// Stand-in for the platform SDK's RealNameResult (the real SDK can't be had here): the real-name answer; Gson stores and reloads it.
package com.meta.android.mpg.common.api.bean;

public class RealNameResult extends BaseBean {
    private AuthInfo authInfo;

    public RealNameResult(int returnCode, String returnMsg) {
        return_code = returnCode;
        return_msg = returnMsg;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static class AuthInfo {
        private int verifyStatus;

        public int getVerifyStatus() {
            return verifyStatus;
        }
    }
}
