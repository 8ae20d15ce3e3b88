/*
 * Shows a coin-purchase dialog. initView inflates the layout, shows the current user's wealth and
 * coin balance, and builds a PayHelper subclass that fills six price labels once in-app SKUs load
 * and highlights the chosen package. Taps on the six package cards select SKU indexes 5 down to 0
 * through payHelper.selectSku, the buy button starts an in-app payment, and the close icon or root
 * area dismisses the dialog. After a successful payment the balance labels are re-read from the
 * current user, and dismissing releases the helper.
 */
package org.jxmpp.jid.dialog;

import android.app.Activity;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseDialog;
import android.core.compat.app.PayHelper;
import android.core.compat.bean.SkuShowTextBean;
import android.core.compat.view.UILoadingView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.socialnetworksdm.sdmdating.R;

import java.util.List;

import level.LevelUtils;
import drawables.DrawableUtils;

public class BuyCoinsDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private TextView price6Text;
    private TextView price5Text;
    private TextView price4Text;
    private TextView price3Text;
    private TextView price2Text;
    private TextView price1Text;
    private ImageView closeImage;
    private TextView sumText;
    private TextView wealthText;
    private UILoadingView loadingView;
    private ConstraintLayout clCoins6;
    private ConstraintLayout clCoins5;
    private ConstraintLayout clCoins4;
    private ConstraintLayout clCoins3;
    private ConstraintLayout clCoins2;
    private ConstraintLayout clCoins1;
    /**
     * Stays null until initView runs, and dismiss checks for that before releasing it.
     */
    private PayHelper payHelper = null;

    public BuyCoinsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // set popup
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window layout is set to MATCH_PARENT both ways before setContentView and then to
        // MATCH_PARENT width and WRAP_CONTENT height after it, so the later call decides the size.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_buy_coins);
        this.setCancelable(true);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is then pinned to the screen's pixel width from the display metrics, and
        // bg_null becomes the window background.
        lp.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        price6Text = this.findViewById(R.id.tvNCoinsPrice6);
        price5Text = this.findViewById(R.id.tvNCoinsPrice5);
        price4Text = this.findViewById(R.id.tvNCoinsPrice4);
        price3Text = this.findViewById(R.id.tvNCoinsPrice3);
        price2Text = this.findViewById(R.id.tvNCoinsPrice2);
        price1Text = this.findViewById(R.id.tvNCoinsPrice1);
        sumText = this.findViewById(R.id.tvSumNCoins);
        clCoins6 = this.findViewById(R.id.clCoins6);
        clCoins5 = this.findViewById(R.id.clCoins5);
        clCoins4 = this.findViewById(R.id.clCoins4);
        clCoins3 = this.findViewById(R.id.clCoins3);
        clCoins2 = this.findViewById(R.id.clCoins2);
        clCoins1 = this.findViewById(R.id.clCoins1);
        wealthText = this.findViewById(R.id.tvMyWealth);
        closeImage = this.findViewById(R.id.ivClose);
        rootLayout = this.findViewById(R.id.rlRoot);
        loadingView = this.findViewById(R.id.mUILoadingView);
        // Error states shown by the loading view are set to use the uiloading_error_pay layout.
        loadingView.setErrorLayoutId(R.layout.uiloading_error_pay);

        // When getCurrentUser returns null the labels keep their layout text. Otherwise the wealth
        // label also picks its background drawable from LevelUtils based on the wealth value.
        if (App.getCurrentUser() != null) {
            wealthText.setText(App.getCurrentUser().getWealth() + "");
            wealthText.setBackground(DrawableUtils.getDrawable(this.mContext, LevelUtils.getWealthLevelBg(App.getCurrentUser().getWealth())));
            sumText.setText(App.getCurrentUser().getNcoins() + "");
        }

        // The cast requires the dialog's context to be an Activity; any other Context makes this
        // line throw ClassCastException.
        payHelper = new PayHelper((Activity) this.mContext) {
            @Override
            protected UILoadingView getLoadingView() {
                return loadingView;
            }

            @Override
            protected pay.PayType getPayType() {
                return pay.PayType.coins;
            }

            @Override
            protected void onInAppSkusLoaded(List<SkuShowTextBean> skuShowList) {
                // List entry i goes to price(i+1)Text, and each entry is guarded by a size check.
                // A list of three entries therefore sets only price1Text to price3Text, and a null
                // list sets none.
                if (skuShowList != null && skuShowList.size() > 5) {
                    price6Text.setText(skuShowList.get(5).getPaySumPrice());
                }
                if (skuShowList != null && skuShowList.size() > 4) {
                    price5Text.setText(skuShowList.get(4).getPaySumPrice());
                }
                if (skuShowList != null && skuShowList.size() > 3) {
                    price4Text.setText(skuShowList.get(3).getPaySumPrice());
                }
                if (skuShowList != null && skuShowList.size() > 2) {
                    price3Text.setText(skuShowList.get(2).getPaySumPrice());
                }
                if (skuShowList != null && skuShowList.size() > 1) {
                    price2Text.setText(skuShowList.get(1).getPaySumPrice());
                }
                if (skuShowList != null && skuShowList.size() > 0) {
                    price1Text.setText(skuShowList.get(0).getPaySumPrice());
                }
                // Index 5, shown by the card clCoins6, is selected by default whatever the list
                // size was.
                selectSku(5, "inapp");
            }

            @Override
            protected void onSubsSkusLoaded(List<SkuShowTextBean> skuShowList) {

            }

            @Override
            protected void onFinish() {
                // Dismissing here also releases payHelper through the overridden dismiss below.
                BuyCoinsDialog.this.dismiss();
            }

            @Override
            protected void onPaySuccess(int selectedIndex) {
                if (App.getCurrentUser() != null) {
                    wealthText.setText(App.getCurrentUser().getWealth() + "");
                    wealthText.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, LevelUtils.getWealthLevelBg(App.getCurrentUser().getWealth())));
                    sumText.setText(App.getCurrentUser().getNcoins() + "");
                }
            }

            @Override
            public void selectSku(int selectedIndex, String skuType) {
                // super.selectSku runs first. Then all six cards are reset to bg_buy_normal before
                // one is set to bg_buy_selected, so at most one card is highlighted at a time.
                super.selectSku(selectedIndex, skuType);
                clCoins6.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                clCoins5.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                clCoins4.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                clCoins3.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                clCoins2.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                clCoins1.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_normal));
                // Card numbers are one above the index, so selectedIndex 2 highlights clCoins3. An
                // index outside 0 to 5 leaves every card normal.
                if (selectedIndex == 5) {
                    clCoins6.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                } else if (selectedIndex == 4) {
                    clCoins5.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                } else if (selectedIndex == 3) {
                    clCoins4.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                } else if (selectedIndex == 2) {
                    clCoins3.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                } else if (selectedIndex == 1) {
                    clCoins2.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                } else if (selectedIndex == 0) {
                    clCoins1.setBackground(DrawableUtils.getDrawable(BuyCoinsDialog.this.mContext, R.drawable.bg_buy_selected));
                }
            }
        };
        // One listener serves the buy button, the close icon, the root layout and the six cards,
        // and it dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.btnBuy) {
                    payHelper.startPay("inapp");
                } else if (viewId == R.id.ivClose || viewId == R.id.rlRoot) {
                    dismiss();
                } else if (viewId == R.id.clCoins6) {
                    // These indexes must match onInAppSkusLoaded's mapping, where list entry 5
                    // fills price6Text on card clCoins6.
                    payHelper.selectSku(5, "inapp");
                } else if (viewId == R.id.clCoins5) {
                    payHelper.selectSku(4, "inapp");
                } else if (viewId == R.id.clCoins4) {
                    payHelper.selectSku(3, "inapp");
                } else if (viewId == R.id.clCoins3) {
                    payHelper.selectSku(2, "inapp");
                } else if (viewId == R.id.clCoins2) {
                    payHelper.selectSku(1, "inapp");
                } else if (viewId == R.id.clCoins1) {
                    payHelper.selectSku(0, "inapp");
                }
            }
        };
        // Each of these ids must exist in dialog_buy_coins; otherwise findViewById returns null
        // and setOnClickListener throws NullPointerException.
        this.findViewById(R.id.btnBuy).setOnClickListener(clickListener);
        this.findViewById(R.id.ivClose).setOnClickListener(clickListener);
        this.findViewById(R.id.rlRoot).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins6).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins5).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins4).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins3).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins2).setOnClickListener(clickListener);
        this.findViewById(R.id.clCoins1).setOnClickListener(clickListener);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs before release. The null check covers a dismiss that happens before
        // initView has built the helper.
        super.dismiss();
        if (payHelper != null) {
            payHelper.release();
        }
    }

}
