/*
 * Fills each received-gift row's info line with the gift's name from GiftCatalog, two spaces, and
 * the post time as DateFormatter writes it for lists, next to the sender's avatar and name.
 */
package adapter;

import android.content.Context;
import android.core.compat.bean.MyGiftBean;

import app.config.GiftCatalog;
import app.util.DateFormatter;

import java.util.List;

/**
 * Gifts received: the sender, the gift's name and when it came.
 */
public class MyGiftAdapter extends RowAdapter<MyGiftBean> {

    public MyGiftAdapter(Context context, List<MyGiftBean> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, MyGiftBean gift) {
        row.info.setText(GiftCatalog.getGiftName(gift.getGifttype()) + "  " + DateFormatter.formatListTime(gift.getPosttime()));
    }
}
