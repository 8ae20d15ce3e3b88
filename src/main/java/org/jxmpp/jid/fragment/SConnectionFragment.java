/*
 * Fills the inherited fragments list with a message page and then a like page, and only then
 * builds the adapter, so the adapter sees both pages.
 */
package org.jxmpp.jid.fragment;

import android.core.compat.fragment.ConnectionFragment;
import android.core.compat.fragment.LikeFragment;
import android.core.compat.im.fragment.MessageFragment;

public class SConnectionFragment extends ConnectionFragment {

    public static SConnectionFragment newInstance(){
        return new SConnectionFragment();
    }

    @Override
    public void addFragment() {
        fragments.add(MessageFragment.getInstance());
        fragments.add(LikeFragment.getInstance(3));
        initAdapter();
    }
}
