// Stand-in for the AdWhirl ad view (an outside ad service): an empty view that keeps the
// interface the host activity hands it and shows no ads.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    AdWhirlInterface adWhirlInterface;

    public AdWhirlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
        this.adWhirlInterface = adWhirlInterface;
    }
}
