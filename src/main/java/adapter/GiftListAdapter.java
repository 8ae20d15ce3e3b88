/*
 * Fills each sender row's info line with " x " and the value that sender gave, after RowAdapter
 * has already shown the avatar and the name.
 */
package adapter;

import android.content.Context;
import android.core.compat.bean.UserGiftTopBean;

import java.util.List;

/**
 * Gift senders with the value of what each sent.
 */
public class GiftListAdapter extends RowAdapter<UserGiftTopBean> {

    public GiftListAdapter(Context context, List<UserGiftTopBean> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, UserGiftTopBean sender) {
        row.info.setText(" x " + sender.getGiftvalue());
    }
}
