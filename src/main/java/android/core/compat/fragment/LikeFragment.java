/*
 * The type is kept in the fragment's arguments under "type", so it survives the fragment being
 * recreated.
 */
package android.core.compat.fragment;

import android.core.compat.app.BaseFragment;
import android.os.Bundle;

/**
 * The likes page of the given type.
 */
public class LikeFragment extends BaseFragment {

    public static LikeFragment getInstance(int type) {
        LikeFragment fragment = new LikeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
