package net.mibevel.emoticonsdk.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The FrameLayout that the popup's overlays extend.
 */
public class FrameLayoutFixed extends FrameLayout {

	public FrameLayoutFixed(Context context) {
		super(context);
	}
}
