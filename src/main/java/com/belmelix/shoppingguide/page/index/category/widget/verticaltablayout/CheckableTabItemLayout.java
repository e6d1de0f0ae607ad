/*
 * A FrameLayout base for tab items; subclasses must supply every Checkable method, since none is
 * implemented here.
 */
package com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class CheckableTabItemLayout extends FrameLayout implements Checkable {
    public CheckableTabItemLayout(Context context) {
        super(context);
    }
}
