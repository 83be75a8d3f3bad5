// Stand-in for the platform SDK's PayResultBean (the real SDK can't be had here): an order's pay result.
package com.meta.android.mpg.common.api.bean;

public class PayResultBean extends MapBean {
}
