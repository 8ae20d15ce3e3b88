/*
 * Shows a paged ranking of users, by wealth or by charm, with ranks one to three in a header and
 * the rest in a pull-to-refresh, load-more list. onCreate reads the ranking kind from the
 * arguments, and onViewCreated builds the views and starts the first load. LoadData may stop for a
 * photo-upload prompt or a permission request before LoadDataService calls NearUserApi.getTopUsers
 * for page mPage. The response fills the three top-user fields, which loadTopUser draws, and the
 * nearUserBeans list that the adapter reads. Event-bus events can trigger a refresh, and
 * onDestroyView unregisters the fragment and cancels the pending request.
 */
package org.jxmpp.jid.fragment;

import android.content.Intent;
import android.core.compat.activity.FilterActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.UploadPhotoDialog;
import android.core.compat.view.UILoadingView;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import drawables.DrawableUtils;

import app.config.ResponseStatus;

import image.AvatarLoader;

import bus.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socialnetworksdm.sdmdating.R;

import event.RefreshEvent;
import event.SessionExpiredEvent;
import event.UploadHeadImageEvent;

import adapter.TopUserAdapter;

import api.NearUserApi;
import api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import level.LevelUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import callback.PermissionCallback;

/**
 * 排行榜
 */
@ContentView(R.layout.fragment_top)
public class TopUserFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.dataXRV)
    private XRecyclerView dataXRV;
    RecyclerViewNoBugStaggeredGridLayoutManager mLayoutManager;
    private TopUserAdapter mTopUserAdapter;
    /**
     * Same list instance the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged. On page 0 it holds rows from rank four on, and on later pages every
     * row returned.
     */
    List<NearUserBean> nearUserBeans = new ArrayList<>();
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    private View mHeaderView;

    private SimpleDraweeView sdvTopImageOne;
    private TextView tvTopUsernameOne;
    private TextView tvTopOne;
    private ImageView ivTopOne;
    private ImageView ivTopTwo;
    private ImageView ivTopThree;
    private SimpleDraweeView sdvTopImageTwo;
    private TextView tvTopUsernameTwo;
    private TextView tvTopTwo;
    private SimpleDraweeView sdvTopImageThree;
    private TextView tvTopUsernameThree;
    private TextView tvTopThree;
    /**
     * Users drawn in the header and opened by its clicks. They stay null until a page-0 response
     * has at least three rows, and are not cleared by a shorter one.
     */
    private NearUserBean topOneUser;
    private NearUserBean topTwoUser;
    private NearUserBean topThreeUser;
    private View llTopOne;
    private View llTopTwo;
    private View llTopThree;

    /**
     * Only the most recent request is kept, for cancelling in onDestroyView.
     */
    Callback.Cancelable cancelable;
    /**
     * Zero-based page for the next request; reset to 0 by refresh and initUI, and advanced after
     * each successful response.
     */
    private int mPage = 0;

    /**
     * Chooses the request type code, whether permissions are asked first, and whether wealth or
     * charm values and icons are drawn; true unless the arguments say otherwise.
     */
    private boolean isWealth = true;
    public UploadPhotoDialog uploadDialog;
    /**
     * 未上传头像时弹出对话框拦截
     */
    private void LoadData() {
        // Holds back loading when the current user has a non-empty new head image and head-image
        // state 3.
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getNewheadimg()) && App.getCurrentUser().getHeadimgstate() == 3) {
            // No request is made on this path, so nothing else would stop the spinners that
            // refresh or load more started.
            dataXRV.loadMoreComplete();
            dataXRV.refreshComplete();
            uploadDialog.prepare();
            uploadDialog.show();
            return;
        }

        if (isWealth) {
            // Only the wealth ranking asks for App's permission list first. A refusal shows the
            // network-error view, whose retry runs LoadData again and so asks again.
            new PermissionRequestDialog(mContext, new PermissionCallback() {
                @Override
                public void Callback(boolean isPermitted) {
                    if (isPermitted) {
                        LoadDataService();
                    } else {
                        dataXRV.loadMoreComplete();
                        dataXRV.refreshComplete();
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    }
                }

            }, App.getInstance().getRequestPermissions()).show();
        } else {
            LoadDataService();
        }

    }

    private void LoadDataService() {
        // Sends type 1 for wealth and 2 for charm.
        cancelable = NearUserApi.getTopUsers(mPage, isWealth ? 1 : 2, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getStatus() == ResponseStatus.SUCCESS) {
                    // This local list shadows the field; TopUserFragment.this.nearUserBeans is the
                    // list the adapter shows.
                    List<NearUserBean> nearUserBeans = JSON.parseArray(responseBean.getResult(), NearUserBean.class);
                    // The page-size check counts every returned row of each page, before page 0's
                    // top three are split off; 20 rows keep loading more on, while 14 rows end
                    // paging.
                    if (nearUserBeans == null || nearUserBeans.size() < 15) {
                        dataXRV.setNoMore(true);
                    } else {
                        dataXRV.setNoMore(false);
                    }
                    if (mPage == 0) {
                        TopUserFragment.this.nearUserBeans.clear();
                        // Tells the adapter at once that the list is empty, before rows are added
                        // back below.
                        mTopUserAdapter.notifyDataSetChanged();

                        // With 20 rows, rows 0, 1 and 2 become the header users and 17 go to the
                        // list. With only 2 rows the header keeps its earlier users and both rows
                        // go to the list.
                        if (nearUserBeans != null && nearUserBeans.size() > 2) {
                            topOneUser = nearUserBeans.get(0);
                            topTwoUser = nearUserBeans.get(1);
                            topThreeUser = nearUserBeans.get(2);
                            // Each remove(0) shifts the rest left, so three calls drop the
                            // original rows 0, 1 and 2.
                            nearUserBeans.remove(0);
                            nearUserBeans.remove(0);
                            nearUserBeans.remove(0);
                            loadTopUser();
                        }
                    }
                    // Advances even when the page is empty, so the next load more asks for the
                    // page after this one.
                    mPage++;
                    if (nearUserBeans != null && nearUserBeans.size() > 0) {
                        TopUserFragment.this.nearUserBeans.addAll(nearUserBeans);
                        mTopUserAdapter.notifyDataSetChanged();
                    }


                    // Chosen only when the list is still empty after this page, for example page 0
                    // with exactly three rows that all went to the header. The custom empty layout
                    // then opens FilterActivity when tapped.
                    if ((TopUserFragment.this.nearUserBeans == null || TopUserFragment.this.nearUserBeans.size() <= 0)) {
                        mUILoadingView.showCustom(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getContext(), FilterActivity.class));
                            }
                        });
                    } else {
                        mUILoadingView.showContent();
                    }

                } else if (responseBean.getStatus() == ResponseStatus.NEED_UPLOAD_PHOTO) {
                    // mPage is not advanced here, so a later load asks for the same page again.
                    uploadDialog.prepare();
                    uploadDialog.show();
                } else if (responseBean.getStatus() == ResponseStatus.SESSION_EXPIRED) {
                    EventBusHelper.getDefault().post(new SessionExpiredEvent());
                } else {
                    // Here nearUserBeans is the field, because the parsed local exists only in the
                    // success branch. Rows already shown stay visible, and an empty list gets a
                    // retry that restarts from page 0.
                    if (nearUserBeans == null || nearUserBeans.size() <= 0) {
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPage = 0;
                                mUILoadingView.showLoading();
                                LoadData();
                            }
                        });
                    } else {
                        mUILoadingView.showContent();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Retrying here keeps mPage, so it asks again for the page that failed.
                if (nearUserBeans == null || nearUserBeans.size() <= 0) {
                    mUILoadingView.showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUILoadingView.showLoading();
                            LoadData();
                        }
                    });
                } else {
                    mUILoadingView.showContent();
                }
            }

            @Override
            public void onFinished() {
                // The same request serves both pull-to-refresh and load more, so both indicators
                // are cleared.
                dataXRV.loadMoreComplete();
                dataXRV.refreshComplete();
            }
        });

    }

    /**
     * 是否显示财富榜
     */
    public static TopUserFragment getInstance(boolean isWealth) {
        // The flag travels in the arguments under IS_WEALTH and is read back in onCreate.
        TopUserFragment fragment = new TopUserFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_WEALTH, isWealth);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String IS_WEALTH = "isWealth";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so a rebuilt view registers once per
        // view.
        EventBusHelper.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        // A staggered grid with one column lays the rows out as a single vertical list.
        mLayoutManager = new RecyclerViewNoBugStaggeredGridLayoutManager(1, RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL);
        dataXRV.setLayoutManager(mLayoutManager);
        dataXRV.setLoadingMoreEnabled(true);
        dataXRV.setLoadingListener(this);
        dataXRV.setPullRefreshEnabled(true);
        uploadDialog = new UploadPhotoDialog(mContext);

        // Inflated against dataXRV without attaching, and then added through addHeaderView below.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.fragment_top_head, dataXRV, false);

        sdvTopImageOne = mHeaderView.findViewById(R.id.sdvTopImageOne);
        tvTopUsernameOne = mHeaderView.findViewById(R.id.tvTopUsernameOne);
        tvTopOne = mHeaderView.findViewById(R.id.tvTopOne);
        ivTopOne = mHeaderView.findViewById(R.id.ivTopOne);
        llTopOne = mHeaderView.findViewById(R.id.llTopOne);

        sdvTopImageTwo = mHeaderView.findViewById(R.id.sdvTopImageTwo);
        tvTopUsernameTwo = mHeaderView.findViewById(R.id.tvTopUsernameTwo);
        tvTopTwo = mHeaderView.findViewById(R.id.tvTopTwo);
        ivTopTwo = mHeaderView.findViewById(R.id.ivTopTwo);
        llTopTwo = mHeaderView.findViewById(R.id.llTopTwo);

        sdvTopImageThree = mHeaderView.findViewById(R.id.sdvTopImageThree);
        tvTopUsernameThree = mHeaderView.findViewById(R.id.tvTopUsernameThree);
        tvTopThree = mHeaderView.findViewById(R.id.tvTopThree);
        ivTopThree = mHeaderView.findViewById(R.id.ivTopThree);
        llTopThree = mHeaderView.findViewById(R.id.llTopThree);

        // Clicks do nothing until a top user has loaded. mContext must be a BaseActivity or the
        // cast fails.
        llTopOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topOneUser == null) {
                    return;
                }
                ((BaseActivity) mContext).openUserProfilePage(topOneUser.getUsercode(), topOneUser.getNickname(), topOneUser.getGender(), true, -1, false);
            }
        });
        llTopTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topTwoUser == null) {
                    return;
                }
                ((BaseActivity) mContext).openUserProfilePage(topTwoUser.getUsercode(), topTwoUser.getNickname(), topTwoUser.getGender(), true, -1, false);
            }
        });

        llTopThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topThreeUser == null) {
                    return;
                }
                ((BaseActivity) mContext).openUserProfilePage(topThreeUser.getUsercode(), topThreeUser.getNickname(), topThreeUser.getGender(), true, -1, false);
            }
        });

        // The adapter gets the same list object and the same ranking kind as this fragment.
        mTopUserAdapter = new TopUserAdapter(mContext, nearUserBeans, isWealth);
        dataXRV.setAdapter(mTopUserAdapter);
        dataXRV.addHeaderView(mHeaderView);
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);
        // The loading view stays up until a response or error replaces it.
        mUILoadingView.showLoading();
        // A view built again after onDestroyView starts again from the first page and its header.
        mPage = 0;
        LoadData();

    }

    /**
     * 初始化顶部用户
     */
    private void loadTopUser() {
        // Each slot is drawn only when its user is set. The ranking kind picks the level icon from
        // LevelUtils and the number shown; "" + turns that number into text.
        if (topOneUser != null) {
            AvatarLoader.loadAvatar(sdvTopImageOne, topOneUser.getHeadimage(), topOneUser.getGender());
            tvTopUsernameOne.setText(topOneUser.getNickname());
            if (isWealth) {
                ivTopOne.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelIcon(topOneUser.getWealth())));
                tvTopOne.setText("" + topOneUser.getWealth());
            } else {
                ivTopOne.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelIcon(topOneUser.getCharm())));
                tvTopOne.setText("" + topOneUser.getCharm());
            }

        }

        if (topTwoUser != null) {
            AvatarLoader.loadAvatar(sdvTopImageTwo, topTwoUser.getHeadimage(), topTwoUser.getGender());
            tvTopUsernameTwo.setText(topTwoUser.getNickname());
            if (isWealth) {
                ivTopTwo.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelIcon(topTwoUser.getWealth())));
                tvTopTwo.setText("" + topTwoUser.getWealth());
            } else {
                ivTopTwo.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelIcon(topTwoUser.getCharm())));
                tvTopTwo.setText("" + topTwoUser.getCharm());
            }

        }
        if (topThreeUser != null) {
            AvatarLoader.loadAvatar(sdvTopImageThree, topThreeUser.getHeadimage(), topThreeUser.getGender());
            tvTopUsernameThree.setText(topThreeUser.getNickname());
            if (isWealth) {
                ivTopThree.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelIcon(topThreeUser.getWealth())));
                tvTopThree.setText("" + topThreeUser.getWealth());
            } else {
                ivTopThree.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelIcon(topThreeUser.getCharm())));
                tvTopThree.setText("" + topThreeUser.getCharm());
            }
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the next success clear the list and rebuild the header.
        mPage = 0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page that mPage has already advanced to.
        LoadData();
    }

    /**
     * 收到刷新事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoadData(RefreshEvent event) {
        // Only events of type 0 trigger a refresh, 300 ms later, through dataXRV.refresh().
        if (event.getType() == 0) {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataXRV.refresh();
                }
            }, 300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to wealth when the key is absent; without arguments the field keeps its
            // initial true.
            isWealth = getArguments().getBoolean(IS_WEALTH, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.getDefault().unregister(this);
        // Cancels the pending request along with the view, so it is not left running after
        // onDestroyView.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadHeadImageEvent(UploadHeadImageEvent event) {
        // The dialog exists only after initUI, hence the null check. Loading is then shown and the
        // list refreshed, so the ranking loads again after the upload.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        mUILoadingView.showLoading();
        dataXRV.refresh();

    }

}
