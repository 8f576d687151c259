/*
 * A TextView set to single-line mode when it is built, so long text stays on one line.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.TextView;

/**
 * A plain one-line text view.
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
