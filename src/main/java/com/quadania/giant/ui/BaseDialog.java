/*
 * Base for the SDK's dialogs: each constructor removes the title bar, makes the window fullscreen
 * and gives it a transparent background. Subclasses therefore only inflate their own layout and
 * wire up buttons. The search key is swallowed while one of these dialogs has focus.
 */
package com.quadania.giant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    /**
     * Set only by the single-Context constructor, which is the one the subclasses here call;
     * DialogGiantMessage relies on it to start activities.
     */
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // Must run before any setContentView, and subclasses call that only after super returns;
        // Android rejects feature requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the search key so it does nothing here; all other keys get the
        // default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
