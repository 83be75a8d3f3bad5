// Stand-in for the platform SDK's pay listener (the real SDK can't be had here): the game answers a pay click by filling the PayParams.
package com.meta.android.mpg.common.api;

public interface PayListener {
    void onPay(String productId, String productName, int payType, int amount, int price, int payWay, PayParams payParams);
}
