/*
 * Shows a tips dialog that cannot be cancelled, whose got-it button stays disabled during a
 * countdown. A runnable, posted with a delay of 1000 and reposting itself, decrements
 * countdownSeconds on each tick and rewrites the button label. When the count reaches zero it
 * enables the button, drops the seconds suffix and sets countdownFinished. Clicking the enabled
 * button dismisses the dialog.
 */
package org.jxmpp.jid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.socialnetworksdm.sdmdating.R;

import org.xutils.x;

public class GenderTipsDialog extends Dialog implements View.OnClickListener {

    private Button gotItButton;
    private View rootView;
    private Context context;

    private boolean countdownFinished = false;
    /**
     * Starts at 3, so the label reads 3s, 2s and then 1s, and the button is enabled on the third
     * tick.
     */
    private long countdownSeconds = 3;

    public GenderTipsDialog(Context context) {
        super(context, R.style.StarsDialog);
        this.setContentView(R.layout.dialog_gender_tips);
        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        // With cancelable set to false, back presses and outside taps do not close the dialog; in
        // this class only the button dismisses it.
        this.setCancelable(false);
        rootView = findViewById(R.id.vRoot);
        gotItButton = rootView.findViewById(R.id.btnGotIt);
        gotItButton.setOnClickListener(this::onClick);
        // label_got_it is a format string. Its argument is the " (3s)" suffix here and an empty
        // string once the countdown ends.
        gotItButton.setText(String.format(context.getString(R.string.label_got_it), " (" + countdownSeconds + "s)"));
        gotItButton.setEnabled(false);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    gotItButton.setText(String.format(context.getString(R.string.label_got_it), " (" + countdownSeconds + "s)"));
                    // Posts a reference to this same run, so the next tick keeps decrementing the
                    // shared countdownSeconds field.
                    x.task().postDelayed(this::run, 1000);
                } else {
                    gotItButton.setEnabled(true);
                    gotItButton.setText(String.format(context.getString(R.string.label_got_it), ""));
                    countdownFinished = true;
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnGotIt) {
            this.dismiss();
        }
    }

}
