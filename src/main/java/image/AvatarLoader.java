/*
 * Loads an avatar into a Fresco SimpleDraweeView from a URL, or shows a local drawable directly.
 */
package image;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

/**
 * Shows head images; a missing one, or one that can't be fetched, shows the placeholder of the
 * gender (1 is male).
 */
public class AvatarLoader {

    public static void loadAvatar(SimpleDraweeView view, String url, int gender) {
        // Every gender other than 1, including 0 and unknown values, gets the female placeholder.
        int placeholder = gender == 1 ? R.drawable.icon_avatar_male : R.drawable.icon_avatar_female;
        if (TextUtils.isEmpty(url)) {
            loadResource(view, placeholder);
        } else {
            // The failure image is set before the URI, so a failed fetch falls back to the gender
            // placeholder instead of an empty view.
            view.getHierarchy().setFailureImage(placeholder);
            view.setImageURI(url);
        }
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        view.setActualImageResource(resId);
    }
}
