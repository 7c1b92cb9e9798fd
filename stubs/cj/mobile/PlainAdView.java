// Part of the ad SDK stand-in (cj.mobile): the plain view the stand-in ads show in place of an ad.
package cj.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class PlainAdView extends TextView {
    PlainAdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Takes the old view out of its parent and fills the container with a new one. */
    static PlainAdView showIn(ViewGroup container, View old, View.OnClickListener onClick) {
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        PlainAdView view = new PlainAdView(container.getContext());
        view.setOnClickListener(onClick);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
