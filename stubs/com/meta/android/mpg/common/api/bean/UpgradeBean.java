// Stand-in for the platform SDK's UpgradeBean (the real SDK can't be had here): whether the game needs an update, and where to get it.
package com.meta.android.mpg.common.api.bean;

public class UpgradeBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean needUpdate;
        private String url;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public String getUrl() {
            return url;
        }
    }
}
