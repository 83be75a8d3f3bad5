// Stand-in for the platform SDK's answer bean whose data is a string map (the real SDK can't be had here).
package com.meta.android.mpg.common.api.bean;

import java.util.Map;

public class MapBean extends BaseBean {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
