/*
 * Holds at most one state view at a time. Each show method replaces that view and makes the layout
 * visible. showContent empties the layout and hides it, so the content beneath is seen.
 */
package android.core.compat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.socialnetworksdm.sdmdating.R;

/**
 * Covers the content while it loads, when it is empty (the custom layout) or when loading failed
 * (the error layout); showContent uncovers it.
 */
public class UILoadingView extends FrameLayout {

    /**
     * No default value; setCustomLayoutId must be called before showCustom inflates it.
     */
    private int customLayoutId;
    private int errorLayoutId = R.layout.uiloading_error_net;

    public UILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public void setErrorLayoutId(int errorLayoutId) {
        this.errorLayoutId = errorLayoutId;
    }

    public void showLoading() {
        show(new ProgressBar(getContext()), null);
    }

    public void showContent() {
        show(null, null);
    }

    public void showCustom(OnClickListener listener) {
        show(LayoutInflater.from(getContext()).inflate(customLayoutId, this, false), listener);
    }

    public void showNetworkError(OnClickListener retry) {
        show(LayoutInflater.from(getContext()).inflate(errorLayoutId, this, false), retry);
    }

    private void show(View state, OnClickListener listener) {
        // Clearing first keeps only the newest state view, so repeated calls never stack views.
        removeAllViews();
        setVisibility(state == null ? GONE : VISIBLE);
        if (state != null) {
            if (listener != null) {
                // The listener is set on the whole state view, so a tap anywhere on it triggers
                // the retry.
                state.setOnClickListener(listener);
            }
            addView(state);
        }
    }
}
