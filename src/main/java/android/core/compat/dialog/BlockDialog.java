/*
 * Confirmation dialog built entirely in the constructor. Close just dismisses it; Block calls
 * NearUserApi.blockUser with the user code and type. On a success status it posts
 * RefreshUserBlockEvent(userCode, true) and shows a toast; any other status, or a failed request,
 * goes to the BaseActivity error messages.
 */
package android.core.compat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.widget.Toast;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import com.socialnetworksdm.sdmdating.R;

import event.RefreshUserBlockEvent;

/**
 * Offers to report or block the user with userCode; Block asks the server and then tells the app
 * through RefreshUserBlockEvent.
 */
public class BlockDialog extends AlertDialog {

    /**
     * context must be a BaseActivity, because the failure paths cast it; type is passed to the
     * server unchanged.
     */
    public BlockDialog(Context context, String userCode, int type) {
        super(context);
        setMessage(context.getString(R.string.block_tips));
        // A null listener keeps the default behaviour, which only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.label_close), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.block), (dialog, which) -> NearUserApi.blockUser(userCode, type, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == ResponseStatus.SUCCESS) {
                    EventBusHelper.getDefault().post(new RefreshUserBlockEvent(userCode, true));
                    Toast.makeText(context, R.string.chat_blocked, Toast.LENGTH_LONG).show();
                } else {
                    ((BaseActivity) context).showSerErrorMsg(bean.getStatus());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) context).ShowTopErrMsg(R.string.sys_request_failed);
            }

            // Nothing to end here, since this request never shows a loading view.
            @Override
            public void onFinished() {
            }
        }));
    }
}
