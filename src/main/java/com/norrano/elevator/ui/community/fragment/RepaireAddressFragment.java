/*
 * Collects a free-text repair address and hands it back to an earlier screen over EventBus. The
 * title bar's right "save" action trims the address field and shows a toast if the result is
 * empty. Otherwise it posts a RepaireEvent carrying the text and this fragment's _TAG, then goes
 * back. The left action only goes back. The two view fields are assigned by
 * RepaireAddressFragment_ViewBinding.
 */
package com.norrano.elevator.ui.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.event.RepaireEvent;
import com.norrano.elevator.widget.alertview.AlertView;

import org.greenrobot.eventbus.EventBus;

public class RepaireAddressFragment extends SimpleFragment {

    RelativeLayout mRlTitlebar;
    EditText mEtAddressDetail;
    private AlertView mAlertView = null;

    @Override
    protected void initEventAndData() {

        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setRightText(getString(R.string.save))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String conact = mEtAddressDetail.getText().toString().trim();
                        // The value is trimmed first, so input made only of spaces is also
                        // rejected here.
                        if ("".equals(conact)) {
                            showToast(getString(R.string.address_no_null));
                            return;
                        }

                        KLog.e(conact);
                        RepaireEvent repaireEvent = new RepaireEvent();
                        repaireEvent.setAnyString(conact);
                        // The tag lets a subscriber tell this address apart from other
                        // RepaireEvents, such as the name-phone string posted by
                        // RepaireConactFragment.
                        repaireEvent.setTag(_TAG);
                        EventBus.getDefault().post(repaireEvent);

                        // The event is posted before leaving, so the screen closes only after a
                        // valid value has been sent.
                        getActivity().onBackPressed();
                    }
                })
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.repair_address));

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing immediately keeps an open alert from outliving the fragment's views.
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This closes any progress dialog still shown through the base class when the fragment is
        // destroyed.
        hideProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repaire_address;
    }
}
