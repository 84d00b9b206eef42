// Stands in for emojicon's com.rockerhieu.emojicon.EmojiconTextView (no registry serves it): a
// TextView; the platform draws the emoji characters itself.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
