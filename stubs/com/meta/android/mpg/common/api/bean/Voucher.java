// Stand-in for the platform SDK's Voucher (the real SDK can't be had here): a voucher or gift (price type 0 is free).
package com.meta.android.mpg.common.api.bean;

public class Voucher {
    private String id;
    private String propId;
    private int priceType;
    private int obtainStatus;
    private int total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropId() {
        return propId;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setObtainStatus(int obtainStatus) {
        this.obtainStatus = obtainStatus;
    }

    public int getTotal() {
        return total;
    }
}
