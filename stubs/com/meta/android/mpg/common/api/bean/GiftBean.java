// Stand-in for the platform SDK's GiftBean (the real SDK can't be had here): a fetched gift (propNo).
package com.meta.android.mpg.common.api.bean;

public class GiftBean extends MapBean {
}
