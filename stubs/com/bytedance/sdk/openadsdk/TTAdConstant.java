// Stand-in for the ad SDK's TTAdConstant (the real SDK can't be had here): interaction types and show scenes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes { CUSTOMIZE_SCENES, GAME_GIFT_BONUS }
}
