/*
 * Base for pages. It keeps the context it was attached to, builds its view through xUtils
 * injection and can show a one-button message.
 */
package android.core.compat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.socialnetworksdm.sdmdating.R;

import org.xutils.x;

/**
 * Base of the app's pages: the layout and views come from xUtils' annotations.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view comes from the subclass's layout annotation, and the annotated fields
        // are filled in the same call.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Needs the fragment attached, because mContext is null before onAttach; a null onOk just
     * closes the message.
     */
    public void showSuccessMsg(int resId, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(mContext).setMessage(resId).setPositiveButton(R.string.label_ok, onOk).show();
    }
}
