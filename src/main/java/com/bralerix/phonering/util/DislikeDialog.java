/*
 * Builds a ListView dialog from an ad's dislike info: each filter word becomes a row, followed by
 * one extra row for the personalisation prompt when the info has one. A tap is mapped back by
 * index to the word or the prompt and passed to whichever listener was set, then the dialog
 * closes. Listeners can be set any time before the tap, since they are read only when a row is
 * clicked.
 */
package com.bralerix.phonering.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不喜欢弹窗：列出不喜欢原因，有个性化推荐入口时放在最后一行。点一行回调后关闭。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Own list of the filter words, so row indexes keep matching even if the info's list changes
     * later.
     */
    private final List<FilterWord> mFilterWords = new ArrayList<>();
    private PersonalizationPrompt mPersonalizationPrompt;
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        List<String> names = new ArrayList<>();
        // Null info, or info with no words and no prompt, gives an empty list.
        if (dislikeInfo != null) {
            if (dislikeInfo.getFilterWords() != null) {
                mFilterWords.addAll(dislikeInfo.getFilterWords());
            }
            mPersonalizationPrompt = dislikeInfo.getPersonalizationPrompt();
        }
        for (FilterWord word : mFilterWords) {
            names.add(word.getName());
        }
        if (mPersonalizationPrompt != null) {
            names.add(mPersonalizationPrompt.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row indexes below the word count are words; the next index is the prompt row.
                // With three words and a prompt, rows 0 to 2 report words and row 3 reports the
                // prompt.
                if (position < mFilterWords.size()) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(mFilterWords.get(position));
                    }
                } else if (mOnPersonalizationPromptClick != null) {
                    mOnPersonalizationPromptClick.onClick(mPersonalizationPrompt);
                }
                // The dialog closes after every tap, even when no listener is set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
