/*
 * Hosts YzxFragment in fl_container and passes it the extras of the launching intent. The activity
 * closes itself when there is no intent.
 */
package com.norrano.elevator.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.YzxFragment;

public class YzxActivity extends SimpleActivity {

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        if (intent != null) {

            Bundle bundle = intent.getExtras();

            // A root fragment is loaded only when no MFragment is already present. The extras
            // bundle may be null and is passed on unchanged.
            MFragment mFragment = findFragment(MFragment.class);
            if (mFragment == null) {
                loadRootFragment(R.id.fl_container, YzxFragment.newInstance(bundle));
            }
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yzx;
    }
}
