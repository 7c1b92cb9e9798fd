// Part of the ad SDK stand-in (cj.mobile): the plain view the stand-in ads show in place of an ad.
package cj.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class PlainAdView extends TextView {
    PlainAdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }
}
