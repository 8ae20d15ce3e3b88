/*
 * A subclass supplies the pages. It fills fragments in addFragment and then calls initAdapter,
 * which hands them to the ViewPager. Each page is titled by the entry of connection_tabs at the
 * same index.
 */
package android.core.compat.fragment;

import android.core.compat.app.BaseFragment;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import adapter.MainPagerAdapter;

import com.socialnetworksdm.sdmdating.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The connections tab: the pages that addFragment puts in fragments, titled from connection_tabs.
 */
@ContentView(R.layout.fragment_connection)
public abstract class ConnectionFragment extends BaseFragment {

    @ViewInject(R.id.vpConnection)
    private ViewPager vpConnection;

    protected List<BaseFragment> fragments = new ArrayList<>();

    public abstract void addFragment();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again each time the view is recreated, and without this clear the
        // list would collect each page twice.
        fragments.clear();
        addFragment();
    }

    protected void initAdapter() {
        vpConnection.setAdapter(new MainPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.connection_tabs), fragments));
    }
}
