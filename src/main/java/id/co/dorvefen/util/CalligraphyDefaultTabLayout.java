/*
 * Overrides addTab so that, once TabLayout has built a tab's view, each direct TextView child of
 * that view is given the default font path from CalligraphyConfig.
 */
package id.co.dorvefen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * A TabLayout whose tab labels take the app's default Calligraphy font, which the layout inflater
 * cannot give them since the tabs are built in code.
 */
public class CalligraphyDefaultTabLayout extends TabLayout {

    public CalligraphyDefaultTabLayout(Context context) {
        super(context);
    }

    public CalligraphyDefaultTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalligraphyDefaultTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // super must run first, since the tab's view is what the loop walks. Only direct children
        // are checked, so a TextView nested deeper keeps its font.
        super.addTab(tab, position, setSelected);
        ViewGroup tabView = tab.view;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child instanceof TextView) {
                // The path is always the global default, whatever font the layout might have set
                // for this text.
                CalligraphyUtils.applyFontToTextView(getContext(), (TextView) child,
                        CalligraphyConfig.get().getFontPath());
            }
        }
    }
}
