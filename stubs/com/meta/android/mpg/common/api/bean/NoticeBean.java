// Stand-in for the platform SDK's NoticeBean (the real SDK can't be had here): the notice rows (type 1 pack, 2 voucher, 3 activity).
package com.meta.android.mpg.common.api.bean;

import java.util.List;

public class NoticeBean extends BaseBean {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private int type;
        private int num;
        private String description;

        public int getType() {
            return type;
        }

        public int getNum() {
            return num;
        }

        public String getDescription() {
            return description;
        }
    }
}
