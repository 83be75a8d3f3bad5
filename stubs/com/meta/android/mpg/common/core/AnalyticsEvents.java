// Stand-in for the platform SDK's AnalyticsEvents (the real SDK can't be had here): the event kinds.
package com.meta.android.mpg.common.core;

public class AnalyticsEvents {
    public enum Type {
        PAY, PAYFAIL
    }
}
