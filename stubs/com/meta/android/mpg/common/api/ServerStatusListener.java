// Stand-in for the platform SDK's server status listener (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

public interface ServerStatusListener {
    void onReceiveServerStop();

    void onConfirmServerStop();
}
