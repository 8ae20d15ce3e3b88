/*
 * Puts the fragment class that PageConfigManager maps to "UserProfile" into the content area,
 * handing it the intent's extras as its arguments.
 */
package android.core.compat.activity;

import android.core.compat.app.BaseActivity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import page.PageConfigManager;

/**
 * Hosts the user profile page that sdm_page.json names, given this screen's extras.
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation: after a restore the fragment manager brings the page back
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment page = Fragment.instantiate(this, PageConfigManager.getInstance().getPageClass("UserProfile").getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }
}
