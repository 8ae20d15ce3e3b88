/*
 * Shows a paged list of gift entries for the user whose code arrives in the launching intent,
 * fetched through NearUserApi.getUserGiftTop. onCreate reads that code, and initUI binds the
 * XRecyclerView and adapter to userGiftTopBeans and starts the first load. Pull-to-refresh and
 * load-more then re-enter LoadData. The page counter is shared state: a refresh sets it to 0 so
 * the next success replaces the list, and each success advances it by one. The latest request
 * handle is cancelled in onDestroy.
 */
package org.jxmpp.jid.activity;

import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserGiftTopBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;

import config.BundleKeys;
import app.config.ResponseStatus;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socialnetworksdm.sdmdating.R;

import adapter.GiftListAdapter;
import api.NearUserApi;
import api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gift_user)
public final class GiftUserActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Holds only the most recent request; onDestroy cancels that one.
     */
    Callback.Cancelable cancelable;


    @ViewInject(R.id.giftXRV)
    private XRecyclerView giftXRV;
    private GiftListAdapter mGiftListAdapter;
    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    /**
     * Given to the adapter in initUI; LoadData changes this list and then notifies the adapter.
     */
    List<UserGiftTopBean> userGiftTopBeans = new ArrayList<>();

    /**
     * Zero-based index of the next page to request; 0 also means the next successful result
     * replaces the list instead of appending to it.
     */
    private int page = 0;

    private String userCode;

    private void LoadData() {
        cancelable = NearUserApi.getUserGiftTop(userCode, page, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ResponseStatus.SUCCESS) {
                    // This local list shadows the field, which is reached through
                    // GiftUserActivity.this.
                    List<UserGiftTopBean> userGiftTopBeans = JSON.parseArray(result.getResult(), UserGiftTopBean.class);
                    // On the first page the old rows are dropped before appending, so a refresh
                    // does not duplicate entries.
                    if (page == 0) {
                        GiftUserActivity.this.userGiftTopBeans.clear();
                        mGiftListAdapter.notifyDataSetChanged();
                    }
                    // Advanced on every success, even when the page came back empty.
                    page++;
                    if (userGiftTopBeans != null && userGiftTopBeans.size() > 0) {
                        GiftUserActivity.this.userGiftTopBeans.addAll(userGiftTopBeans);
                        mGiftListAdapter.notifyDataSetChanged();
                    }
                    // A page of 15 or more keeps load-more on; e.g. 15 rows leaves it enabled and
                    // page becomes 1, while 7 rows or a null parse marks the end of the list.
                    if (userGiftTopBeans != null && userGiftTopBeans.size() >= 15) {
                        giftXRV.setNoMore(false);
                    } else {
                        giftXRV.setNoMore(true);
                    }

                    // Chooses between the rows and the empty layout set in initUI, judged on all
                    // data the adapter holds, not only this page.
                    if (mGiftListAdapter.getData().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    // Here the name refers to the field, so rows already shown stay visible; only
                    // an empty list gets the error view, whose click shows loading and requests
                    // the same page again.
                    if (userGiftTopBeans != null && userGiftTopBeans.size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is handled like a non-success status: keep existing rows,
                // otherwise offer a retry.
                if (userGiftTopBeans != null && userGiftTopBeans.size() > 0) {
                    mUILoadingView.showContent();
                } else {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh or load-more indicator always ends.
                giftXRV.refreshComplete();
            }
        });

    }

    @Event(R.id.toolbar_rl_back)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
        }
    }

    private void initUI() {
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        giftXRV.setLayoutManager(mLayoutManager);
        giftXRV.setLoadingMoreEnabled(true);
        giftXRV.setLoadingListener(this);
        giftXRV.setPullRefreshEnabled(true);
        mGiftListAdapter = new GiftListAdapter(mContext, userGiftTopBeans);
        giftXRV.setAdapter(mGiftListAdapter);

        // Layout shown for an empty successful result.
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();

        LoadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.gift_label_gift_user));

        // Without extras there is no user code to query, so the screen closes instead of building
        // the UI.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            userCode = this.getIntent().getExtras().getString(BundleKeys.USER_CODE);


            initUI();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes the next success clear the list and reload from the first page.
        page = 0;
        LoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }
}
