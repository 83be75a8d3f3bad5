// Stand-in for the ad SDK's FilterWord (the real SDK can't be had here): one reason a user can give for disliking an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
