package com.google.soutgouchuanshanjia;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.chuanshanjia.R;
import com.google.runtime.FullScreenVideoActivity;
import com.google.utils.InternetUtils;
import com.google.utils.PreferenceUtils;
import com.google.utils.SouGouApi;
import com.google.utils.ViewUtils;

import yio.tro.vodobanka.game.gameplay.furniture.FurnishingType;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SouGouApi.onCreate(this);
        Log.e("xyz", "oncreate ");

        new Thread() {
            @Override
            public void run() {
                super.run();
                String str = new InternetUtils().getString("http://config.example/game/notice.txt");
                Log.e("xyz", str);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SouGouApi.onResume();
        Log.e("xyz", "device_id : " + this.getSharedPreferences("applog_stats", Context.MODE_PRIVATE).getString("device_id", ""));

        FullScreenVideoActivity.post_show_ad_delay(15000, -1);

        show_dialog(this);
    }




    @Override
    protected void onPause() {
        super.onPause();
        SouGouApi.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SouGouApi.onDestroy();
    }

    public static String replace_str(String type) {
        if (type.equals("bathroom"))
            return "浴室";

        if (type.equals("yard"))
            return "院子";

        if (type.equals("pink_bedroom"))
            return "粉色卧室";

        if (type.equals("green_bedroom"))
            return "绿色卧室";

        if (type.equals("gray_bedroom"))
            return "灰色卧室";

        if (type.equals("gym"))
            return "健身房";

        if (type.equals("office"))
            return "办公室";

        if (type.equals("desks"))
            return "办公桌";

        if (type.equals("lamps"))
            return "灯具";

        if (type.equals("kitchen"))
            return "厨房";

        if (type.equals("storage_room"))
            return "储物间";

        if (type.equals("chairs"))
            return "椅子";

        if (type.equals("waiting_room"))
            return "休息室";

        if (type.equals("armchairs"))
            return "扶手椅";

        if (type.contains("message")) {
            type = type.replace("message", "消息");
            return type;
        }

        if (type.contains("point_at_ui_element")) {
            type = type.replace("point_at_ui_element", "元素");
            return type;
        }


        if (type.contains("point_at_ui_tag")) {
            type = type.replace("point_at_ui_tag", "标志");
            return type;
        }

        if (type.contains("point_at_cell")) {
            type = type.replace("point_at_cell", "格子");
            return type;
        }

        if (type.contains("point_at_position")) {
            type = type.replace("point_at_position", "位置");
            return type;
        }

        if (type.contains("focus_lock_camera")) {
            type = type.replace("focus_lock_camera", "相机锁定");
            return type;
        }

        if (type.contains("unlock_camera")) {
            type = type.replace("unlock_camera", "相机解锁");
            return type;
        }

        if (type.contains("show_grenade_desc")) {
            type = type.replace("show_grenade_desc", "手榴弹介绍");
            return type;
        }

        if (type.contains("wait")) {
            type = type.replace("wait", "等待");
            return type;
        }


        return type;
    }


    public void setTitle(String title) {
        super.setTitle(replace_str(title));
    }




    public static void show_dialog(Context mContext) {
        ViewUtils.init(mContext);
        String content = "在选择年龄时, 请将出生年份选在 2000 年前, 否则不能打字聊天";
        int show_count = PreferenceUtils.getInt(mContext, "show_count", "utils_config");
        if (show_count > 2) return;

        ViewUtils.show_dialog("提示", content, new String[]{"明白"}, new DialogInterface.OnClickListener[]{null});


        PreferenceUtils.setInt(mContext, "show_count", ++show_count, "utils_config");
    }


    public static FurnishingType valueOf(String key) {
        FurnishingType type = FurnishingType.chairs;

        if (key.equals("浴室"))
            return FurnishingType.bathroom;

        if (key.equals("院子"))
            return FurnishingType.yard;

        if (key.equals("粉色卧室"))
            return FurnishingType.pink_bedroom;

        if (key.equals("绿色卧室"))
            return FurnishingType.green_bedroom;

        if (key.equals("灰色卧室"))
            return FurnishingType.gray_bedroom;

        if (key.equals("健身房"))
            return FurnishingType.gym;

        if (key.equals("办公室"))
            return FurnishingType.office;

        if (key.equals("办公桌"))
            return FurnishingType.desks;

        if (key.equals("灯具"))
            return FurnishingType.lamps;

        if (key.equals("厨房"))
            return FurnishingType.kitchen;

        if (key.equals("储物间"))
            return FurnishingType.storage_room;

        if (key.equals("椅子"))
            return FurnishingType.chairs;

        if (key.equals("休息室"))
            return FurnishingType.waiting_room;

        if (key.equals("扶手椅"))
            return FurnishingType.armchairs;

        return type;
    }

}
