/*
 * Builds a vertical list of plain text rows in the constructor, so the words are fixed once the
 * dialog exists. The listener can be set or replaced later, because each row reads
 * mOnDislikeItemClick when clicked; with none set, a tap only dismisses. An empty list gives an
 * empty dialog.
 */
package com.union_test.toutiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * Lists the ad's filter words, one row each; tapping a row reports that word and dismisses.
 */
public class DislikeDialog extends Dialog {
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final FilterWord word : words) {
            TextView row = new TextView(context);
            row.setText(word.getName());
            // Padding is in raw pixels, not dp, so rows look smaller on denser screens.
            row.setPadding(40, 30, 40, 30);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(word);
                    }
                    // Dismissal comes after the report, so the listener runs while the dialog is
                    // still showing.
                    dismiss();
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
