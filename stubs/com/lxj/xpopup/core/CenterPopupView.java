// Stand-in for XPopup's CenterPopupView (not served by any registry): a BasePopupView shown in the
// middle of the screen (the dialog window's default gravity); subclasses name their layout in
// getImplLayoutId() and look their views up in onCreate().
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
