/*
 * Preloads one native ad of interstitial type and shows it later in a custom, non-cancelable
 * Dialog. onCreate queues a load after 5 seconds, and a successful load is cached in has_get_ads.
 * On each onResume with the flag on, a show is queued 2 seconds later. show_ad builds the dialog
 * from layout resources, binds close, dislike and click handling, and shows the dialog only once
 * Glide has delivered the ad image. A show with nothing cached queues another load 10 seconds
 * later instead, and each cached list is used for one show.
 */
package com.google.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.union_test.toutiao.config.TTAdManagerHolder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeInteraction implements TTAdNative.NativeAdListener, TTAdDislike.DislikeInteractionCallback, TTNativeAd.AdInteractionListener {
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;

    /**
     * Has to be an Activity, because bindDislikeAction and showAd() cast it.
     */
    public static Context mContext;
    private static final String TAG = "NativeInteraction_xyz";
    /**
     * Filled by onNativeAdLoad and cleared by show_ad after one use.
     */
    private static List<TTNativeAd> has_get_ads; // 穿山甲广告
    private static NativeInteraction mListenner; // 穿山甲监听事件

    /**
     * Set to true when a request goes out and to false when either result arrives.
     */
    private static boolean mIsLoading; // 穿山甲是否正在加载
    private static TTAdNative mTTAdNative; // 穿山甲

    /**
     * These view references are replaced each time showAd(ad) builds a new dialog.
     */
    private static Dialog mAdDialog;
    private static ViewGroup mRootView;
    private static ImageView mAdImageView;
    private static ImageView mCloseImageView;
    private static TextView mDislikeView;
    private static RequestManager mRequestManager;

    /**
     * The no-argument Handler runs its messages on the looper of the thread that first initializes
     * this class.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;

                case LOAD_AD:
                    loadInteractionAd();
                    break;

                default:
                    break;
            }

        }
    };


    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new NativeInteraction();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        mRequestManager = Glide.with(mContext);
        post_load_ad_delay(5000);
    }

    public static void onResume() {
        // Repeated resumes within 2 seconds restart the timer, so together they produce a single
        // show.
        if (Params.NEED_ONRESUME_AD.equals("1")) {
            post_show_ad_delay(2000);
        }
    }

    public static void onDestroy() {
        // Drops queued loads and shows, and dismisses the dialog if one was built; the static
        // references are kept.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
    }

    public static void onPause() {
    }

    public static void post_show_ad_delay(long delay) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay);
    }

    public static void show_ad() {
        if (Params.NEED_NATIVE_INTERACTION.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_INTERACTION");
            return;
        }

        if (has_get_ads == null) {
            Log.e(TAG, "has_get_ads is null");
            // The load only fills the cache, so the ad appears at a later show_ad. For example,
            // resume with an empty cache, the load finishes 10 s later, and the next resume shows
            // the ad.
            post_load_ad_delay(10000);
            return;
        }

        Log.e(TAG, "show_ad");
        showAd(has_get_ads.get(0));
        // Clearing the cache means the next show starts a new load. Only this empty-cache path and
        // onSelected queue loads.
        has_get_ads = null;
    }

    public static void post_load_ad_delay(long delay) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);
    }

    /**
     * Unlike showAd(ad), the load path doesn't check the no-ad period, so ads are still fetched
     * and cached during that time.
     */
    private static void loadInteractionAd() {
        if (Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")) {
            Log.e(TAG, "do not need loadNativeAd");
            return;
        }

        if (Params.NEED_NATIVE_INTERACTION.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_INTERACTION");
            return;
        }


        mIsLoading = true;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.INTERSTITIAL_ID) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .build();
        //请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadNativeAd(adSlot, mListenner);
    }

    /**
     * dialog设置
     */
    private static void showAd(TTNativeAd ad) {
        if (Params.is_no_ad_time()) {
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        if (Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")) {
            Log.e(TAG, "do not need loadNativeAd");
            // Overwrites the shared slot id, so later loads in this process request it.
            Params.INTERSTITIAL_ID = "545646";
            return;
        }

        // The dialog can't be canceled with the back key; it closes through the close view or a
        // chosen dislike reason.
        mAdDialog = new Dialog(mContext, com.example.chuanshanjia.R.style.quick_option_dialog);
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(com.umeng.cconfig.R.layout.notification_template_custom_big);

        mRootView = mAdDialog.findViewById(com.example.umengsdk.R.id.notification_large_icon2);
        mAdImageView = mAdDialog.findViewById(com.example.umengsdk.R.id.notification_bar_image);

        // The width comes from the screen. For example, 1080 px gives a max width of 1080 and a
        // minimum width and height of 360. If the display metrics are null, all three are 0.
        int image_width = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (dm != null) {
            image_width = dm.widthPixels;
        }
        int image_height = image_width / 3;
        mAdImageView.setMaxWidth(image_width);
        mAdImageView.setMinimumWidth(image_height);
        mAdImageView.setMinimumHeight(image_height);
        mCloseImageView = mAdDialog.findViewById(com.umeng.cconfig.R.id.notification_main_column);
        mDislikeView = mAdDialog.findViewById(com.umeng.cconfig.R.id.notification_main_column_container);
        ImageView iv_logo = mAdDialog.findViewById(com.example.umengsdk.R.id.notification_large_icon1);

        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();

            // The SDK's logo bitmap is compressed to PNG bytes for Glide to decode into iv_logo.
            // Any exception here, such as a null logo, is swallowed, and the dialog carries on
            // without a logo.
            ad.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] byteArray = out.toByteArray();
            mRequestManager.load(byteArray).asBitmap().into(iv_logo);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // All bindings happen before loadAdImage, because the dialog is shown from inside the
        // image callback.
        bindCloseAction();
        bindDislikeAction(ad);
        bindViewInteraction(ad);
        loadAdImage(ad);
    }

    private static void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdDialog.dismiss();
            }
        });
    }

    private static void bindDislikeAction(TTNativeAd ad) {
        // The SDK's dislike dialog reports the chosen reason to onSelected. If the SDK returns
        // none, the dislike view does nothing when clicked.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog((Activity)mContext);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(mListenner);
        }

        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    private static void bindViewInteraction(TTNativeAd ttNativeAd) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImageView);
        // The image view acts as both the click view and the creative view, and mDislikeView is
        // passed as the dislike view, all inside mRootView.
        ttNativeAd.registerViewForInteraction(mRootView, clickViews, creativeViews, mDislikeView, mListenner);
    }

    /**
     * The image URL is requested twice. The first request puts it straight into the view, only
     * when the image is valid. The second goes to a target that sets the drawable and shows the
     * dialog, and it runs whenever the list is non-empty.
     */
    private static void loadAdImage(TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                mRequestManager.load(image.getImageUrl()).into(mAdImageView);

            }
        }
        // An ad without images (a video ad, say) has nothing for the dialog to show.
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            return;
        }

        TTImage image = ad.getImageList().get(0);
        int imageWidth = image.getWidth(); //广告图片的宽度
        final String imageUrl = image.getImageUrl(); //广告图片的URL
        mRequestManager.load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Shows only if the view exists when the drawable arrives. Glide delivers
                // onResourceReady on the main thread, which satisfies the thread check in
                // showAd().
                if (mAdImageView != null) {
                    mAdImageView.setImageDrawable(resource);
                    showAd();
                }
            }
        });
    }

    private static void showAd() {
        // The block gate is checked again, because the config can change while the image is
        // loading.
        if (Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")) {
            Log.e(TAG, "do not need loadNativeAd");
            return;
        }

        // Showing a dialog on a finishing activity fails, so it stops here.
        if (((Activity)mContext).isFinishing()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }

        mAdDialog.show();
    }


    @Override
    public void onError(int code, String message) {
        mIsLoading = false;
        Log.e(TAG, "load error : " + code + ", " + message);
        // Each error queues another load 10 s later, so failures keep retrying every 10 s until a
        // load succeeds or onDestroy clears the queue.
        post_load_ad_delay(10000);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        mIsLoading = false;
        // The whole list is kept only when its first entry is non-null; show_ad uses only index 0.
        if (ads.get(0) == null) {
            return;
        }

        has_get_ads = ads;
    }

    @Override
    public void onShow() {
        Log.e(TAG, "onShow ");
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        mAdDialog.dismiss();
        // After a dislike reason is chosen, the dialog closes and a new ad is fetched 1 s later,
        // so the next show has something cached.
        post_load_ad_delay(1000);
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "onCancel ");
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            Log.e(TAG, "广告" + ad.getTitle() + "被点击");
        }
        // The click event is sent even when ad is null; only the log line depends on ad.
        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK", "NORMAL");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            Log.e(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            Log.e(TAG, "广告" + ad.getTitle() + "展示");
        }
        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW", "NORMAL");
    }
}
