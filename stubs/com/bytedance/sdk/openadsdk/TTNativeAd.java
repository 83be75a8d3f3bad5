// Stand-in for the ad SDK's TTNativeAd (the real SDK can't be had here): a native ad's material (title, image, logo, dislike) for the app to lay out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String title;
    private final List<TTImage> images;
    private final DislikeInfo dislikeInfo = new DislikeInfo();

    TTNativeAd(Context context, AdSlot slot) {
        // The title is a fixed "Ad " plus the slot's code id in this stub; the real SDK returns
        // the title of the ad it served.
        title = "Ad " + slot.codeId;
        images = Collections.singletonList(new TTImage(slot.imageWidth, slot.imageHeight, TTImage.creativeUrl(context)));
    }

    public String getTitle() {
        return title;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /**
     * This stub draws a plain gray 48x16 bitmap, while the real SDK hands back the ad network's
     * own logo image.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity, dislikeInfo.getFilterWords());
    }

    /** Clicks on clickViews/creativeViews are reported; onAdShow when the container is on screen. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, TTNativeAd.this);
                }
            });
        }
        for (View v : creativeViews) {
            if (clickViews.contains(v)) continue;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdCreativeClick(view, TTNativeAd.this);
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(TTNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
