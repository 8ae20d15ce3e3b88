/*
 * Lists the current user's own gifts page by page, fetched through NearUserApi.getMyGifts with no
 * user code. onCreate builds the UI directly, initUI binds the XRecyclerView and MyGiftAdapter to
 * myGiftBeans and starts the first load, and refresh or load-more call LoadData again. The page
 * field decides whether a result replaces or extends the list and is advanced after each success.
 * Every successful fetch also zeroes the five new-gift counters held in App. The last request
 * handle is cancelled in onDestroy.
 */
package org.jxmpp.jid.activity;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MyGiftBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.view.View;

import app.config.ResponseStatus;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socialnetworksdm.sdmdating.R;

import adapter.MyGiftAdapter;
import api.NearUserApi;
import api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_gift)
public final class MyGiftActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Only the latest request is kept, and onDestroy cancels just that one.
     */
    Callback.Cancelable cancelable;

    @ViewInject(R.id.giftXRV)
    private XRecyclerView giftXRV;

    RecyclerViewNoBugLinearLayoutManager mLayoutManager;

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    /**
     * Shared with myGiftAdapter from initUI; every change here is followed by
     * notifyDataSetChanged.
     */
    List<MyGiftBean> myGiftBeans = new ArrayList<>();
    private MyGiftAdapter myGiftAdapter;

    /**
     * Next page index, starting at 0; a value of 0 makes the next success clear the list first.
     */
    private int page = 0;

    private void LoadData() {
        cancelable = NearUserApi.getMyGifts(page, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ResponseStatus.SUCCESS) {
                    // Done on any successful status, before parsing, so the counters reset even
                    // when no gifts come back.
                    App.newGiftCount1 = 0;
                    App.newGiftCount2 = 0;
                    App.newGiftCount3 = 0;
                    App.newGiftCount4 = 0;
                    App.newGiftCount5 = 0;
                    // Local list shadowing the field; the field is addressed as
                    // MyGiftActivity.this.myGiftBeans.
                    List<MyGiftBean> myGiftBeans = JSON.parseArray(result.getResult(), MyGiftBean.class);
                    if (page == 0) {
                        MyGiftActivity.this.myGiftBeans.clear();
                        myGiftAdapter.notifyDataSetChanged();
                    }
                    // Incremented whether or not the page had rows.
                    page++;
                    if (myGiftBeans != null && myGiftBeans.size() > 0) {
                        MyGiftActivity.this.myGiftBeans.addAll(myGiftBeans);
                        myGiftAdapter.notifyDataSetChanged();
                    }
                    // Fewer than 15 rows, or a null parse, ends load-more; e.g. 20 rows keeps it
                    // on, 3 rows turns it off.
                    if (myGiftBeans != null && myGiftBeans.size() >= 15) {
                        giftXRV.setNoMore(false);
                    } else {
                        giftXRV.setNoMore(true);
                    }

                    // The whole adapter data decides between content and the empty layout, so an
                    // empty later page still shows earlier rows.
                    if (myGiftAdapter.getData().size() > 0) {
                        mUILoadingView.showContent();
                    } else {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    // Non-success status: the field is checked here, so loaded rows stay; with
                    // nothing loaded, the error view's click shows loading and retries the current
                    // page.
                    if (myGiftBeans != null && myGiftBeans.size() > 0) {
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
                // Failure path mirrors the non-success branch above.
                if (myGiftBeans != null && myGiftBeans.size() > 0) {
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
                // Called after both success and error to stop the pull or load-more indicator.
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
        myGiftAdapter = new MyGiftAdapter(mContext, myGiftBeans);
        giftXRV.setAdapter(myGiftAdapter);

        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        mUILoadingView.showLoading();

        LoadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.gift_label_my_gift));
        initUI();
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
        // Back to the first page so the next success replaces the list.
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
