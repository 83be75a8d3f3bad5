package com.google.soutgouchuanshanjia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TutorialActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        load_bg_and_back_btn();
    }


    private void load_bg_and_back_btn() {
        // 加载 bg 背景
        ImageView im_bg = new ImageView(TutorialActivity.this);
        ImageView im_back = new ImageView(TutorialActivity.this);
        InputStream is;
        try {
            // 加载 bg
            FrameLayout framelayout = new FrameLayout(TutorialActivity.this);
            is = this.getAssets().open("tutorial_bg.png");
            Drawable bg = Drawable.createFromStream(is,"");
            im_bg.setImageDrawable(bg);
            im_bg.setScaleType(ImageView.ScaleType.FIT_XY);
            im_bg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            framelayout.addView(im_bg);
            is.close();

            // 加载 back 按钮
            is = this.getAssets().open("tutorial_back.png");
            Drawable back = Drawable.createFromStream(is,"");
            im_back.setImageDrawable(back);
            im_back.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = (Gravity.BOTTOM + Gravity.LEFT);
            params.width = dip2px(this, 100);
            params.height = dip2px(this, 50);
            params.leftMargin = dip2px(this, 50);
            params.bottomMargin = dip2px(this, 30);
            im_back.setLayoutParams(params);
            im_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            framelayout.addView(im_back);
            is.close();

            this.setContentView(framelayout);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
