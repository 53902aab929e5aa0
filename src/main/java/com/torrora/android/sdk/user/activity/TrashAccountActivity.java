/*
 * Runs a two-page flow inside one activity: the first page either closes the activity or moves on
 * to a confirmation page, which closes it when it finishes. The boolean passed to start becomes
 * isTrashMode and is given to the confirmation page. Each page is built once, on first request,
 * and swapped in by showFragment, which hides the visible page and adds or re-shows the next one.
 * currentFragment tracks which page is on screen.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.ui.trash.ConfirmFragment;
import com.torrora.android.sdk.ui.trash.FirstFragment;

public class TrashAccountActivity extends BaseActivity {
    public String logTag = "QGTrashAccountActivity";

    private Fragment firstFragment;
    private Fragment confirmFragment;
    private Fragment currentFragment;
    private boolean isTrashMode = false;

    /**
     * The flag is stored under the key "type", which onCreate reads back.
     */
    public static void start(Activity activity, boolean type) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Asking for the page already on screen matches neither branch, so no transaction is
        // committed and nothing changes.
        if (currentFragment != null && currentFragment != fragment) {
            // A page not yet added is added into qg_main_content; a page hidden earlier is only
            // shown again.
            if (!fragment.isAdded()) {
                fragmentTransaction
                        .hide(currentFragment)
                        .add(R.id.qg_main_content, fragment);
            } else {
                fragmentTransaction
                        .hide(currentFragment)
                        .show(fragment);
            }
            fragmentTransaction.commit();
            currentFragment = fragment;
        } else if (currentFragment == null) {
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.qg_main_content, fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commit();
        }
    }

    private Fragment getConfirmFragment() {
        if (confirmFragment == null) {
            // isTrashMode is captured here, and this runs only from onConfirm, after onCreate has
            // read the extra.
            confirmFragment = new ConfirmFragment(isTrashMode,new ConfirmFragment.Listener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        return confirmFragment;
    }

    private Fragment getFirstFragment() {
        if (firstFragment == null) {
            firstFragment = new FirstFragment(new FirstFragment.Listener() {
                @Override
                public void onConfirm() {
                    showFragment(getConfirmFragment());
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
        }
        return firstFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages hold this activity's listeners and are built below, so a recreated activity
        // starts from the first page instead of having the old pages restored under it.
        super.onCreate(null);
        setContentView(R.layout.qg_activity_main);
        // A missing extra yields false.
        isTrashMode = getIntent().getBooleanExtra("type",false);
        showFragment(getFirstFragment());
    }
}
