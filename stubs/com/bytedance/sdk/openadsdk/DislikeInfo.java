// Stand-in for the ad SDK's DislikeInfo (the real SDK can't be had here): the dislike reasons an ad carries.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = Arrays.asList(
            new FilterWord("不感兴趣"), new FilterWord("看过了"), new FilterWord("内容质量差"));

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
