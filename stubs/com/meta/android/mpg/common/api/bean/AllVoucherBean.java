// Stand-in for the platform SDK's AllVoucherBean (the real SDK can't be had here): the user's received and available vouchers.
package com.meta.android.mpg.common.api.bean;

import java.util.List;

public class AllVoucherBean extends BaseBean {
    private Item data;

    public Item getData() {
        return data;
    }

    public static class Item {
        private List<Voucher> received;
        private List<Voucher> available;

        public List<Voucher> getReceived() {
            return received;
        }

        public List<Voucher> getAvailable() {
            return available;
        }
    }
}
