package org.telegram.ui.Components;

import android.widget.FrameLayout;

import org.telegram.android.AndroidUtilities;

/**
 * Layout params with sizes and margins given in dp.
 */
public class LayoutHelper {

    public static final int MATCH_PARENT = -1;

    /**
     * MATCH_PARENT and WRAP_CONTENT (negative) are kept as they are.
     */
    private static int getSize(float size) {
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }
}
