/*
 * Wires an emoji panel to a text input and send button found inside a layout view the caller
 * supplies. The constructor binds the views and listeners, and the toggle icon's Integer tag
 * records the panel state: 0 means hidden and 1 means shown. Clicking the toggle, tapping the text
 * field or calling emojifinish moves the icon, panel, focus and soft keyboard together. Grid item
 * taps append the chosen entry's text, and a text watcher undoes two-character insertions that the
 * emoji filter rejects. Send clicks are handed to the listener passed in.
 */
package com.pelvolix.mlds.common.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiLayoutView implements View.OnClickListener, AdapterView.OnItemClickListener {
    View baseView;
    private ImageView expressionChange;
    private RelativeLayout inputLayout;
    private LinearLayout expressionLayout;
    private GridView gv;
    private List<ExpressionBean> expressionList;
    private EditText contentText;
    private ExpressionAdapter expressionAdapter;
    private Context context;
    private Button sendBtn;
    private IEmojiSendOnClickListener emojiSendOnClickListener;
    /**
     * textBeforeEdit holds the text as it was before the latest user edit. It is restored when a
     * two-character insertion is rejected.
     */
    private String textBeforeEdit = "";
    /**
     * True only while textBeforeEdit is being written back, so the watcher callbacks fired by that setText
     * skip their own logic.
     */
    private boolean resetText;
    /**
     * The watcher's two callbacks share textBeforeEdit and resetText. beforeTextChanged takes a
     * snapshot and onTextChanged may write it back. afterTextChanged does nothing.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (!resetText) {
                // Only insertions of exactly two characters are checked. What
                // EmojiFilter.hasNoEmoji returns for them decides whether the text is rolled
                // back to textBeforeEdit.
                if (count == 2) {
                    // start + 2 stays within s because count == 2 means two characters were
                    // inserted at start.
                    if (!EmojiFilter.hasNoEmoji(s.toString().substring(
                            start, start + 2))) {
                        // The flag must be set before setText, because setText fires this watcher
                        // again. Without it the restore would take a new snapshot and run the
                        // check a second time.
                        resetText = true;
                        contentText.setText(textBeforeEdit);
                        contentText.invalidate();

                        // The cursor is moved to the end only when the restored text is longer
                        // than one character. For empty or one-character text it is left where
                        // setText puts it.
                        if (contentText.getText().length() > 1) {
                            Selection.setSelection(contentText.getText(),
                                    contentText.getText().length());
                        }
                        // Shows a short toast so the user knows why the text was rolled back.
                        Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // The restore's own onTextChanged lands here and clears the flag. That way the
                // next user edit is checked again.
                resetText = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The snapshot is taken only for user edits, so the restore itself never overwrites
            // textBeforeEdit.
            if (!resetText) {
                textBeforeEdit = s.toString();
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    public EmojiLayoutView(Context context, View viewBase, IEmojiSendOnClickListener emojiSendOnClickListener) {
        this.context = context;
        this.baseView = viewBase;
        this.emojiSendOnClickListener = emojiSendOnClickListener;
        initUI();
    }

    /**
     * The list is filled before the adapter is built, so grid positions match expressionList
     * indexes. onItemClick relies on this.
     */
    private void initUI() {
        expressionList = new ArrayList<ExpressionBean>();
        expressionList.addAll(EmojiResUtils.initMmojiResBeanList());
        expressionChange = (ImageView) baseView.findViewById(R.id.expression_chage);
        inputLayout = (RelativeLayout) baseView.findViewById(R.id.input_layout);
        expressionLayout = (LinearLayout) baseView
                .findViewById(R.id.expression_library_layout);
        gv = (GridView) baseView.findViewById(R.id.gv_expression_library);
        // 默认文字
        expressionChange.setTag(0);
        contentText = (EditText) baseView.findViewById(R.id.content_text);
        expressionAdapter = new ExpressionAdapter(context, expressionList);
        gv.setAdapter(expressionAdapter);
        sendBtn = (Button) baseView.findViewById(R.id.btn_send_content);
        expressionChange.setOnClickListener(this);
        gv.setOnItemClickListener(this);
        contentText.addTextChangedListener(watcher);
        sendBtn.setOnClickListener(this);
        // Tapping the text field while the panel is open closes the panel and resets the icon and
        // tag to 0. The keyboard is left to the field's own focus handling.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
                    expressionLayout.setVisibility(View.GONE);
                    expressionChange.setTag(0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expression_chage:
                // The current tag picks the branch in setExpressionChage, and that method flips
                // the tag for the next click.
                setExpressionChage((Integer) expressionChange.getTag());
                break;
            case R.id.btn_send_content:
                emojiSendOnClickListener.emojiOnClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long itemId) {
        // The item's name text is appended at the end of the field, not at the cursor. The append
        // also runs through the watcher.
        contentText.append(""
                + expressionList.get(position)
                .getNameStr());
    }

    /**
     * With tag 0 it opens the panel, shows the keyboard icon, hides the soft keyboard and sets the
     * tag to 1. Any other value closes the panel, toggles the soft keyboard, focuses the field and
     * sets the tag to 0.
     */
    public void setExpressionChage(int tag) {
        if (tag == 0) {
            expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
            InputMethodManagerUtils.hideSoftInput(context, expressionChange);
            expressionLayout.setVisibility(View.VISIBLE);
            contentText.setFocusableInTouchMode(true);
            expressionChange.setTag(1);
        } else {
            expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
            expressionLayout.setVisibility(View.GONE);
            contentText.setFocusableInTouchMode(true);
            InputMethodManagerUtils.toggleSoftInput(context);
            contentText.requestFocus();
            expressionChange.setTag(0);
        }
    }

    /**
     * 强制隐藏输入键盘
     */
    public void emojifinish() {
        // Matches the closing branch of setExpressionChage, except that the soft keyboard is
        // hidden instead of toggled.
        expressionChange.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
        expressionLayout.setVisibility(View.GONE);
        contentText.setFocusableInTouchMode(true);
        contentText.requestFocus();
        expressionChange.setTag(0);
        InputMethodManagerUtils.hideSoftInput(context, expressionChange);
    }

    public EditText getContentText() {
        return contentText;
    }

    public ImageView getExpressionChange() {
        return expressionChange;
    }

    public RelativeLayout getInputLayout() {
        return inputLayout;
    }

    public LinearLayout getExpressionLayout() {
        return expressionLayout;
    }

    public Button getSendBtn() {
        return sendBtn;
    }
}
