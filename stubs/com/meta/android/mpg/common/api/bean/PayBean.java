// Stand-in for the platform SDK's PayBean (the real SDK can't be had here): a created order (payUrl, refer, orderId, parm).
package com.meta.android.mpg.common.api.bean;

public class PayBean extends MapBean {
}
