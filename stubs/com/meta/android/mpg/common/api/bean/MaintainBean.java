// Stand-in for the platform SDK's MaintainBean (the real SDK can't be had here): the maintenance notice (title, content).
package com.meta.android.mpg.common.api.bean;

public class MaintainBean extends MapBean {
}
