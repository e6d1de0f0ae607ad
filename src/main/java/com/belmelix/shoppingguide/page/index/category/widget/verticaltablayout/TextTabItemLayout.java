/*
 * A checkable tab holding one centred TextView; the check state lives in a field and every change
 * repaints background and text colour together, so the look always matches isChecked.
 */
package com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1185254.R;

/** A tab of VerticalTabLayout showing a title; the marked tab is white with the title in the theme colour. */
public class TextTabItemLayout extends CheckableTabItemLayout {
    private final TextView title;
    /**
     * Starts false; the constructor's setChecked(false) also paints the unmarked colours, which
     * nothing else sets.
     */
    private boolean checked;

    public TextTabItemLayout(Context context, String text) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(text);
        // The size is in sp, the default unit of setTextSize, so it follows the user's font scale.
        title.setTextSize(14);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(checked ? R.color.color_white : R.color.color_background);
        title.setTextColor(getResources().getColor(checked ? R.color.color_theme : R.color.color_text_dark));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the colours flip along with the state.
        setChecked(!checked);
    }
}
