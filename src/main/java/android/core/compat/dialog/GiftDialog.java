/*
 * Builds a simple alert for one gift type: the title comes from GiftCatalog, the icon from the
 * table below, and a single OK button closes it.
 */
package android.core.compat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.config.GiftCatalog;

import com.socialnetworksdm.sdmdating.R;

/**
 * Shows the gift that was sent: its name and its image. The gift's animation renderer is not
 * rebuilt here, so the animation arguments are not used.
 */
public class GiftDialog extends AlertDialog {

    /**
     * Indexed by type minus one, so type 1 uses the first image and type 5 the last.
     */
    private static final int[] IMAGES = {R.drawable.icon_gift_1, R.drawable.icon_gift_2, R.drawable.icon_gift_3, R.drawable.icon_gift_4, R.drawable.icon_gift_5};

    public GiftDialog(Context context, int giftType, String animationFile, String senderName, String senderImage) {
        super(context);
        setTitle(GiftCatalog.getGiftName(giftType));
        // Types outside 1 to 5, such as 0 or 6, get no icon instead of an out-of-range index.
        if (giftType >= 1 && giftType <= IMAGES.length) {
            setIcon(IMAGES[giftType - 1]);
        }
        setButton(BUTTON_POSITIVE, context.getString(R.string.label_ok), (DialogInterface.OnClickListener) null);
    }
}
