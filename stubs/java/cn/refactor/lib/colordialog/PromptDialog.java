/*
 * Stand-in for cn.refactor.lib:colordialog's PromptDialog, which no registry here serves: only
 * the members this app calls. A dialog with a coloured title for its type, a text and a positive
 * button.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    public static final int DIALOG_TYPE_WRONG = 1;
    public static final int DIALOG_TYPE_WARNING = 2;

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    private final TextView title, content;
    private final Button positive;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        content = new TextView(context);
        content.setTextColor(Color.BLACK);
        content.setPadding(32, 32, 32, 32);
        positive = new Button(context);
        layout.addView(title);
        layout.addView(content);
        layout.addView(positive);
        setContentView(layout);
    }

    public PromptDialog setDialogType(int type) {
        title.setBackgroundColor(type == DIALOG_TYPE_WRONG ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0xEF, 0x6C, 0x00));
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        title.setText(text);
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        content.setText(text);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positive.setText(text);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }
}
