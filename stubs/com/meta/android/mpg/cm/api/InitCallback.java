// Stand-in for the platform SDK's ad init callback (the real SDK can't be had here).
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitialized(String message);
}
