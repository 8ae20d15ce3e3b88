/*
 * Ranks users on a wealth or charm board. One flag picks which number fills the info line and
 * which LevelUtils level icon sits left of it; tapping a row opens that user's profile through the
 * hosting BaseActivity.
 */
package adapter;

import android.content.Context;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.NearUserBean;

import java.util.List;

import level.LevelUtils;

/**
 * Users of a top board with their wealth or charm; a tap opens the user's profile.
 */
public class TopUserAdapter extends RowAdapter<NearUserBean> {

    private final boolean isWealth;

    public TopUserAdapter(Context context, List<NearUserBean> data, boolean isWealth) {
        super(context, data);
        this.isWealth = isWealth;
    }

    @Override
    protected void bind(Row row, NearUserBean user) {
        int value = isWealth ? user.getWealth() : user.getCharm();
        row.info.setText("" + value);
        row.info.setCompoundDrawablesWithIntrinsicBounds(isWealth ? LevelUtils.getWealthLevelIcon(value) : LevelUtils.getCharmLevelIcon(value), 0, 0, 0);
        // The context must be a BaseActivity, or the tap fails with a ClassCastException.
        row.itemView.setOnClickListener(v -> ((BaseActivity) context).openUserProfilePage(user.getUsercode(), user.getNickname(), user.getGender(), true, -1, false));
    }
}
