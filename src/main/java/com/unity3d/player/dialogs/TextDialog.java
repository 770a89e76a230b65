package com.unity3d.player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import unity.template.R;

/** The text dialog: its OK and share buttons go to the listener once the layout is set. */
public class TextDialog extends Dialog {
    private final View.OnClickListener mListener;

    public TextDialog(Context context, View.OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViewById(R.id.dialog_txt_ok).setOnClickListener(mListener);
        findViewById(R.id.guide_menu_share).setOnClickListener(mListener);
    }
}
