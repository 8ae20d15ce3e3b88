/*
 * Creates a new messages page on each call, with no arguments.
 */
package android.core.compat.im.fragment;

import android.core.compat.app.BaseFragment;

/**
 * The messages page.
 */
public class MessageFragment extends BaseFragment {

    public static MessageFragment getInstance() {
        return new MessageFragment();
    }
}
