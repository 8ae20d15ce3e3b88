/*
 * Base for every screen. After the platform setup it injects the layout and views through xUtils,
 * then looks up the optional toolbar views. It keeps at most one loading dialog, replaced by each
 * ShowLoading and cleared by DismissLoading or by an error message. Pages and dialogs are found by
 * name in PageConfigManager. Permission and photo-pick results come back through the request codes
 * to the callback or dialog handed in last.
 */
package android.core.compat.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.compat.activity.UserProfileActivity;
import android.core.compat.dialog.UploadPhotoDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.config.ResponseStatus;
import callback.PermissionCallback;
import config.BundleKeys;

import com.socialnetworksdm.sdmdating.R;

import org.xutils.x;

import page.PageConfigManager;

/**
 * Base of the app's screens: xUtils injection, the toolbar, loading and error messages, and the
 * pages that sdm_page.json names.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Request codes that send results back to the stored callback or dialog; each new request
     * replaces the one stored before.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    protected Context mContext;
    protected View toolbar_rl_back;
    protected View toolbar_rl_none;

    private ProgressDialog loadingDialog;
    private PermissionCallback permissionCallback;
    private UploadPhotoDialog photoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection has to come before the findViewById calls, because it sets the content view
        // from the ContentView annotation.
        x.view().inject(this);
        // Either toolbar view is null when the layout has no such id.
        toolbar_rl_back = findViewById(R.id.toolbar_rl_back);
        toolbar_rl_none = findViewById(R.id.toolbar_rl_none);
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    public void ShowLoading(String text) {
        // Closing the previous dialog first keeps only one on screen and never loses the reference
        // needed to dismiss it.
        DismissLoading();
        loadingDialog = ProgressDialog.show(this, null, text);
    }

    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Ends the loading and tells what a non-success status of the server means.
     */
    public void showSerErrorMsg(int status) {
        DismissLoading();
        String message;
        // For example, SESSION_EXPIRED shows the session text, while an unlisted status such as
        // 500 is put into the server_error format string.
        if (status == ResponseStatus.SESSION_EXPIRED) {
            message = getString(R.string.session_expired);
        } else if (status == ResponseStatus.COINS_NOT_ENOUGH) {
            message = getString(R.string.coins_not_enough);
        } else {
            message = getString(R.string.server_error, status);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void ShowTopErrMsg(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the dialog class that sdm_page.json names for name, built with this screen and bundle.
     */
    public void openDialog(String name, Bundle bundle) {
        try {
            // The named class must be a Dialog with a public constructor taking a Context and a
            // Bundle. Reflection failures become an IllegalStateException; a class of the wrong
            // type throws ClassCastException.
            Class<?> dialogClass = PageConfigManager.getInstance().getPageClass(name);
            ((Dialog) dialogClass.getConstructor(Context.class, Bundle.class).newInstance(this, bundle)).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot open " + name, e);
        }
    }

    public void openChat(Context context, String userCode, String nickname, int gender) {
        // Started from the given context rather than this activity, with the same extras the
        // profile page receives.
        context.startActivity(userIntent(context, PageConfigManager.getInstance().getPageClass("Chat"), userCode, nickname, gender));
    }

    /**
     * Opens the user's profile page; the last three arguments are the caller's options for it.
     */
    public void openUserProfilePage(String userCode, String nickname, int gender, boolean canChat, int position, boolean fromMatch) {
        startActivity(userIntent(this, UserProfileActivity.class, userCode, nickname, gender));
    }

    /**
     * Shared by the chat and profile openers, so both pages read the user from the same BundleKeys
     * extras.
     */
    private static Intent userIntent(Context context, Class<?> page, String userCode, String nickname, int gender) {
        return new Intent(context, page).putExtra(BundleKeys.USER_CODE, userCode).putExtra(BundleKeys.NICKNAME, nickname).putExtra(BundleKeys.GENDER, gender);
    }

    /**
     * Asks for the permissions; callback hears whether all were granted.
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        // Only the latest callback is kept; a second request made before the answer replaces the
        // first callback.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && permissionCallback != null) {
            // An empty result, as when the request is interrupted, counts as refused; otherwise
            // every entry must be granted, so [granted, denied] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissionCallback.Callback(granted);
        }
    }

    /**
     * Lets the user pick an image; dialog uploads it.
     */
    public void pickPhoto(UploadPhotoDialog dialog) {
        photoDialog = dialog;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, an empty result, or a result with no dialog stored by pickPhoto does
        // nothing.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && photoDialog != null) {
            photoDialog.upload(data.getData());
        }
    }
}
