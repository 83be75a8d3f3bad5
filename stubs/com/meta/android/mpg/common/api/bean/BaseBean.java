// Stand-in for the platform SDK's BaseBean (the real SDK can't be had here): the code and message every server answer carries.
package com.meta.android.mpg.common.api.bean;

public class BaseBean {
    protected int return_code;
    protected String return_msg;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
