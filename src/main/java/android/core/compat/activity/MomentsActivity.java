/*
 * A screen with only BaseActivity's behaviour, plus a static helper that starts it from any
 * context.
 */
package android.core.compat.activity;

import android.content.Context;
import android.content.Intent;
import android.core.compat.app.BaseActivity;

public class MomentsActivity extends BaseActivity {

    public static void openMomentsActivity(Context context) {
        context.startActivity(new Intent(context, MomentsActivity.class));
    }
}
