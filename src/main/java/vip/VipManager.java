/*
 * Singleton whose openUpgrade starts the premium screen from the caller's context.
 */
package vip;

import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.PremiumActivity;

public class VipManager {

    private static final VipManager instance = new VipManager();

    public static VipManager getInstance() {
        return instance;
    }

    public void openUpgrade(Context context) {
        context.startActivity(new Intent(context, PremiumActivity.class));
    }
}
