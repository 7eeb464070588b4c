/*
 * A dialog for choosing the two languages to read side by side. It takes a book number and a list
 * of language names from its arguments and shows them as a multi-choice list. On OK it takes the
 * first two ticked entries in list order and passes their indexes, with the book number, to the
 * hosting EpubMainActivity's refreshLanguages. With fewer than two entries ticked nothing is sent,
 * and cancelling does nothing, so the dialog must be shown from an EpubMainActivity.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.com.crc.mlearning.R;

/**
 * 选择对照阅读的两种语言（参数：R.string.tome 书的序号，R.string.lang 语言列表）
 */
public class LanguageChooser extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int book = getArguments().getInt(getString(R.string.tome));
        final String[] languages = getArguments().getStringArray(getString(R.string.lang));
        // Every entry starts unticked; both the dialog and the click listener use this same array,
        // so it holds the current ticks when OK is pressed.
        final boolean[] checked = new boolean[languages.length];
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择两种语言")
                .setMultiChoiceItems(languages, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int first = -1;
                        int second = -1;
                        // Takes the first two ticks in list order and ignores any more: with
                        // entries 1, 3 and 4 ticked, first is 1 and second is 3.
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                if (first < 0) {
                                    first = i;
                                } else if (second < 0) {
                                    second = i;
                                }
                            }
                        }
                        // A -1 left in either slot means fewer than two entries were ticked, and
                        // then nothing changes.
                        if (first >= 0 && second >= 0) {
                            ((EpubMainActivity) getActivity()).refreshLanguages(book, first, second);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
