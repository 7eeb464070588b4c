// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the chat input field.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The typed message as plain text. */
    public String getChatText() {
        return getText() == null ? "" : getText().toString();
    }
}
