/*
 * Builds the launcher screen in code: an AddMemberCell above an input row, where a 48 dp emoji
 * button sits beside an EmojiconEditText. The emoji popup is then tied to that row's button and
 * text, and the daily update check starts. Theme setup runs before any view is made.
 */
package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.bratenor.sdk.theme.ThemeManager;
import me.bratenor.sdk.update.UpdateManager;
import net.mibevel.emoticonsdk.EmojiconEditText;
import net.mibevel.emoticonsdk.EmojiconsPopup;
import net.mibevel.emoticonsdk.R;

import org.telegram.android.AndroidUtilities;
import org.telegram.ui.Cells.AddMemberCell;

/**
 * The launcher: an add-member row above a chat input line whose emoji button opens the popup,
 * with the theme check and the daily update check.
 */
public class LaunchActivity extends Activity {

    public AddMemberCell addMemberCell;
    public EmojiconsPopup emojiconsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ThemeManager is initialised before the alive check that follows, and that check is
        // handed this class.
        ThemeManager.init(this);
        ThemeManager.isAliveThemeApplication(LaunchActivity.class);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addMemberCell = new AddMemberCell(this);
        root.addView(addMemberCell);

        LinearLayout inputLine = new LinearLayout(this);
        ImageView emojiButton = new ImageView(this);
        emojiButton.setImageResource(R.drawable.ic_msg_panel_smiles);
        emojiButton.setScaleType(ImageView.ScaleType.CENTER);
        // dp rounds up; at density 1.5 it gives 72 × 72 px.
        inputLine.addView(emojiButton, new LinearLayout.LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(48)));
        EmojiconEditText editText = new EmojiconEditText(this);
        // A width of 0 with weight 1 lets the text take all the width the button leaves.
        inputLine.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(inputLine);
        setContentView(root);

        // The popup is built after setContentView, and it is given the root view, the text it
        // appends emoji to and the button that opens it.
        emojiconsPopup = new EmojiconsPopup(root, this, editText, emojiButton, true, false, false, null);
        emojiconsPopup.setSizeForSoftKeyboard();

        // Created in onCreate, this Handler is bound to the main looper.
        UpdateManager.init(this, new Handler()).updateCheckOnceADay();
    }
}
