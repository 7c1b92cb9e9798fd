/*
 * Hosts an identity screen chosen by an int intent extra stored under the key CELL_RADIO_ST. Only
 * CELL_RADIO_IN loads CellIdentyFragment as the root fragment of rl_identy_container. A missing
 * extra, which is read as -1, or any other value finishes the activity at once.
 */
package com.norrano.elevator.ui.my.activity;

import android.content.Context;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.ui.my.fragment.CellIdentyFragment;
import com.norrano.elevator.util.Utils;

import me.yokeyword.fragmentation.SupportFragment;

public class IdentyActivity extends SimpleActivity {
    public static final int CELL_RADIO_IN=0;
    public static final String CELL_RADIO_ST="cellIdenty";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identy;
    }

    @Override
    protected void initEventAndData() {
        int intExtra = getIntent().getIntExtra(CELL_RADIO_ST, -1);
        if(intExtra!=-1){
            switch (intExtra){
                case  CELL_RADIO_IN:
                    jumpTo(CellIdentyFragment.newInstance());
                    break;
                default:
                    finish();
                    break;
            }
        }else{
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super so that the base context is already attached when switchLanguage
        // receives this activity.
        Utils.switchLanguage(this);
    }

    public void jumpTo(SupportFragment to) {
        // Every fragment shown by this activity goes through here into rl_identy_container.
        loadRootFragment(R.id.rl_identy_container, to);
    }
}
