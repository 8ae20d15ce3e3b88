/*
 * Asks for runtime permissions through a dialog that cannot be cancelled. show reports true at
 * once when every listed permission is already granted. Otherwise the allow button passes the
 * array and the callback to BaseActivity.requestPermissions, and the deny button reports false.
 * The context must be a BaseActivity, because the allow button casts it.
 */
package android.core.compat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.core.compat.app.BaseActivity;

import androidx.core.content.ContextCompat;

import callback.PermissionCallback;

import com.socialnetworksdm.sdmdating.R;

/**
 * Explains why the permissions are needed before asking for them; the callback hears whether
 * they were granted.
 */
public class PermissionRequestDialog extends AlertDialog {

    private final Context context;
    private final PermissionCallback callback;
    private final String[] permissions;

    public PermissionRequestDialog(Context context, PermissionCallback callback, String[] permissions) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.permissions = permissions;
        setMessage(context.getString(R.string.permission_tips));
        // Back and outside taps cannot close it, so the callback always ends up with an answer
        // from one of the two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.permission_allow), (dialog, which) -> ((BaseActivity) context).requestPermissions(permissions, callback));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.permission_deny), (dialog, which) -> callback.Callback(false));
    }

    /**
     * Shows only while a permission is missing; with all granted the callback hears so at once.
     */
    @Override
    public void show() {
        // An empty permissions array skips the loop and reports true without showing anything.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                super.show();
                return;
            }
        }
        callback.Callback(true);
    }
}
