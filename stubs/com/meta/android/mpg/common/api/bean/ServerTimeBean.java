// Stand-in for the platform SDK's ServerTimeBean (the real SDK can't be had here): the server's hint (ms) for the next maintenance check.
package com.meta.android.mpg.common.api.bean;

public class ServerTimeBean extends BaseBean {
    private long data;

    public long getData() {
        return data;
    }
}
