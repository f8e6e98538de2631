// Stand-in for XPopup's CenterPopupView (not served): the layout sits in the window's centre.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
