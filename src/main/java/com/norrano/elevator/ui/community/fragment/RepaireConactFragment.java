/*
 * Edits a repair contact name and mobile number and returns them to an earlier screen over
 * EventBus. On save, both fields are trimmed. The name is checked for emptiness first and the
 * phone with Utils.isMobileExact second, so only the first problem is shown as a toast. A valid
 * pair is posted as one RepaireEvent tagged with _TAG, and the fragment then goes back.
 */
package com.norrano.elevator.ui.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.jipush.ExampleUtil;
import com.norrano.elevator.model.event.RepaireEvent;
import com.norrano.elevator.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class RepaireConactFragment extends SimpleFragment {

    RelativeLayout mRlTitlebar;
    EditText mEtName;
    EditText mEtPhone;

    @Override
    protected void initEventAndData() {

        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setRightText(getString(R.string.save))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = mEtName.getText().toString().trim();
                        String phone = mEtPhone.getText().toString().trim();

                        // Returning here means the phone is not checked at all when the name is
                        // empty.
                        if (ExampleUtil.isEmpty(name)) {
                            showToast(getString(R.string.name_no_null));
                            return;
                        }
                        if (!Utils.isMobileExact(phone)) {
                            showToast(getString(R.string.phone_error));
                            return;
                        }

                        RepaireEvent repaireEvent = new RepaireEvent();
                        repaireEvent.setTag(_TAG);
                        // Name and phone are joined with a hyphen, so "Li" and "13800000000"
                        // become "Li-13800000000". A receiver has to split the string to recover
                        // the two values.
                        repaireEvent.setAnyString(name + "-" + phone);
                        EventBus.getDefault().post(repaireEvent);

                        // Navigation happens only on the success path; both failure branches stay
                        // on this screen.
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.modifi_relation_way));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repaire_conact;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
}
