/*
 * Base for the app's dialogs, themed with StarsDialog and holding the context and optional bundle
 * it was built with, for subclasses to read in initView.
 */
package android.core.compat.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import bus.EventBusHelper;

import com.socialnetworksdm.sdmdating.R;

import event.CloseDialogEvent;

/**
 * Base of the app's dialogs. initView runs from onCreate, after the subclass's own fields are
 * set; dismiss tells the app through CloseDialogEvent.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected Bundle mBundle;

    public BaseDialog(Context context) {
        // Without a bundle, mBundle stays null, so subclasses must check it before reading
        // arguments.
        this(context, null);
    }

    public BaseDialog(Context context, Bundle bundle) {
        super(context, R.style.StarsDialog);
        mContext = context;
        mBundle = bundle;
    }

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after every dismissal, including cancel and back, since Dialog sends those
        // through dismiss.
        EventBusHelper.getDefault().post(new CloseDialogEvent());
    }
}
