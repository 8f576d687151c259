/*
 * Checks the add-member row's size, icon, label and placement at hdpi, where one dp is 1.5 px,
 * first left to right and then after the locale switches to Arabic. row() builds each cell the way
 * a list would, and the test compares the mirrored positions with the first ones.
 */
package org.telegram.ui.Cells;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telegram.messenger.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AddMemberCellTest {

    /** Measured and laid out as a list row 480 px wide, offered far more height than it needs. */
    static AddMemberCell row() {
        // Each call builds a new cell, so a cell made after a configuration change reads the new
        // layout direction.
        AddMemberCell cell = new AddMemberCell(RuntimeEnvironment.getApplication());
        // AT_MOST lets the cell choose its own height, so the 96 asserted below is the cell's own
        // 64 dp rather than the height it was offered.
        cell.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());
        return cell;
    }

    @Test
    public void showsIconAndLabel64dpTallMirroredRightToLeft() {
        AddMemberCell cell = row();
        ImageView icon = (ImageView) cell.getChildAt(0);
        TextView label = (TextView) cell.getChildAt(1);
        // At 1.5 px per dp: 96 px is 64 dp, the 72 px icon is 48 dp, the icon's left of 102 px is
        // 68 dp, and the label ends 480 - 438 = 42 px (28 dp) before the right edge.
        assertEquals(96, cell.getHeight());
        assertEquals(R.drawable.addmember, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Add member", label.getText().toString());
        assertEquals(102, icon.getLeft());
        assertEquals(72, icon.getWidth());
        assertEquals(194, label.getLeft());
        assertEquals(438, label.getRight());

        // The locale turns right to left while the app runs; the system tells the app.
        RuntimeEnvironment.setQualifiers("+ar");
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        AddMemberCell mirrored = row();
        assertEquals(96, mirrored.getHeight());
        // Mirroring flips each edge around the 480 px width: the icon's left of 102 becomes a
        // right of 378, and the label's 42 px gap moves to its left side.
        assertEquals(480 - 102, mirrored.getChildAt(0).getRight());
        assertEquals(42, mirrored.getChildAt(1).getLeft());
        assertEquals(480 - 194, mirrored.getChildAt(1).getRight());
    }
}
