/*
 * Binds the views of ShowVisitorQrcodeFragment to its fields by resource id and routes clicks on
 * the skip-ad text to the fragment's onClick. The constructor fills every field from the given
 * source and keeps the skip-ad view so unbind can detach its listener. unbind then nulls the same
 * fields and drops the target, so it is valid only once per binding. The fragment must declare
 * these fields with matching types, and the layout must contain every id, or binding fails at
 * construction.
 */
package com.norrano.elevator.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.norrano.elevator.R;

/**
 * Holds the bound fragment until unbind; a null target marks the binding as already cleared.
 */
public class ShowVisitorQrcodeFragment_ViewBinding<T extends ShowVisitorQrcodeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View skipAdView;

    public ShowVisitorQrcodeFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Each findRequiredViewAsType call fails at bind time if the id is missing or the view is
        // not of the given class; the quoted text names the field in that error.
        target.rlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
        target.ivQrcode = finder.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
        target.ivQrcodeDoor = finder.findRequiredViewAsType(source, R.id.iv_qrcode_door, "field 'ivQrcodeDoor'", ImageView.class);
        target.ivQrcodeDt = finder.findRequiredViewAsType(source, R.id.iv_qrcode_dt, "field 'ivQrcodeDt'", ImageView.class);
        target.tvShare = finder.findRequiredViewAsType(source, R.id.visitor_share, "field 'tvShare'", TextView.class);
        target.visitorEndTime = finder.findRequiredViewAsType(source, R.id.visitor_time_end, "field 'visitorEndTime'", TextView.class);
        target.visitorStartTime = finder.findRequiredViewAsType(source, R.id.visitor_time_start, "field 'visitorStartTime'", TextView.class);
        target.visitorPhone = finder.findRequiredViewAsType(source, R.id.visitor_phone, "field 'visitorPhone'", TextView.class);
        target.visitorName = finder.findRequiredViewAsType(source, R.id.visitor_name, "field 'visitorName'", TextView.class);
        target.createName = finder.findRequiredViewAsType(source, R.id.create_name, "field 'createName'", TextView.class);
        target.visitorRoom = finder.findRequiredViewAsType(source, R.id.visitor_room_name, "field 'visitorRoom'", TextView.class);
        target.visitorLc = finder.findRequiredViewAsType(source, R.id.visitor_lc, "field 'visitorLc'", TextView.class);
        target.visitorTimes = finder.findRequiredViewAsType(source, R.id.visitor_times, "field 'visitorTimes'", TextView.class);
        target.doorQrcodeTips = finder.findRequiredViewAsType(source, R.id.door_qrcode_tips, "field 'doorQrcodeTips'", TextView.class);
        target.elevatorQrcodeTips = finder.findRequiredViewAsType(source, R.id.elevator_qrcode_tips, "field 'elevatorQrcodeTips'", TextView.class);
        target.vNameLayout = finder.findRequiredViewAsType(source, R.id.visitor_name_layout, "field 'vNameLayout'", LinearLayout.class);
        target.vPhoenLayout = finder.findRequiredViewAsType(source, R.id.visitor_phone_layout, "field 'vPhoenLayout'", LinearLayout.class);
        target.mneaNativeExpress = finder.findRequiredViewAsType(source, R.id.mnea_native_express, "field 'mneaNativeExpress'", MyNativeExpressAd.class);
        target.llAdContainer = finder.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
        View view;
        // The view is looked up once and then cast, because it serves as both a field and a click
        // source; the description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.tv_skip_ad, "field 'tvSkipAd' and method 'onClick'");
        target.tvSkipAd = finder.castView(view, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
        skipAdView = view;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // one has been handled, so onClick does not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlTitlebar = null;
        target.ivQrcode = null;
        target.ivQrcodeDoor = null;
        target.ivQrcodeDt = null;
        target.tvShare = null;
        target.visitorEndTime = null;
        target.visitorStartTime = null;
        target.visitorPhone = null;
        target.visitorName = null;
        target.createName = null;
        target.visitorRoom = null;
        target.visitorLc = null;
        target.visitorTimes = null;
        target.doorQrcodeTips = null;
        target.elevatorQrcodeTips = null;
        target.vNameLayout = null;
        target.vPhoenLayout = null;
        target.mneaNativeExpress = null;
        target.llAdContainer = null;
        target.tvSkipAd = null;

        // Detaching the listener stops the view from holding the anonymous listener, which refers
        // to the fragment, after the binding is cleared.
        skipAdView.setOnClickListener(null);
        skipAdView = null;

        this.target = null;
    }
}
