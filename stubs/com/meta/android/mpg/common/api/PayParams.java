// Stand-in for the platform SDK's PayParams (the real SDK can't be had here): the game fills the order or lets it time out.
package com.meta.android.mpg.common.api;

import java.util.HashMap;

public interface PayParams {
    void fill(HashMap<String, String> value);

    void timeout();
}
