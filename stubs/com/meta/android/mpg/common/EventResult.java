// Stand-in for the platform SDK's EventResult (the real SDK can't be had here): result codes of its calls.
package com.meta.android.mpg.common;

public enum EventResult {
    SUCCESS(0, "success"),
    ERROR_INIT_FAIL(1001, "init failed: app key is empty"),
    ERROR_LOGIN_FAIL(2001, "login failed: sdk not initialized"),
    ERROR_PAY_FAIL(3001, "pay failed"),
    ERROR_PAY_TIMEOUT(3002, "pay timeout");

    private final int code;
    private final String message;

    EventResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
