package adapter;

import android.content.Context;
import android.core.compat.bean.UserGiftTopBean;

import image.AvatarLoader;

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
        AvatarLoader.loadAvatar(row.avatar, sender.getHeadimage(), sender.getGender());
        row.name.setText(sender.getNickname());
        row.info.setText(" x " + sender.getGiftvalue());
    }
}
