/*
 * Empty screen that takes all its behaviour from BaseActivity.
 */
package android.core.compat.activity;

import android.core.compat.app.BaseActivity;

public class FilterActivity extends BaseActivity {
}
