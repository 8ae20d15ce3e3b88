package android.core.compat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.socialnetworksdm.sdmdating.R;

/**
 * Offers to report or block the user with userCode.
 */
public class BlockDialog extends AlertDialog {

    public BlockDialog(Context context, String userCode, int type) {
        super(context);
        setMessage(context.getString(R.string.block_tips));
        setButton(BUTTON_POSITIVE, context.getString(R.string.label_close), (DialogInterface.OnClickListener) null);
    }
}
