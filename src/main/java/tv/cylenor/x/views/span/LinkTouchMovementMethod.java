/*
 * Tracks one touch gesture over a TextView's text. findTouchedSpan maps each event's position to a
 * character offset and returns the first TouchableSpan covering it. onTouchEvent keeps that span
 * in touchedSpan from the down event until the gesture ends or the finger leaves the span. While
 * the span is held it is pressed and its text range is selected, and release or cancel unpresses
 * it, forwards the event to its onTouch and clears the selection.
 */
package tv.cylenor.x.views.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Span pressed by the current gesture, or null when the gesture is not on a span.
     */
    private TouchableSpan touchedSpan;
	@Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        TouchableSpan action;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedSpan = findTouchedSpan(widget, spannable, event);
			if (touchedSpan != null) {
				touchedSpan.setPressed(true);
				touchedSpan.onTouch(widget, event);
                Selection.setSelection(spannable,
						spannable.getSpanStart(touchedSpan),
						spannable.getSpanEnd(touchedSpan));
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			action = findTouchedSpan(widget, spannable, event);
			// Leaving the span drops it without calling onTouch, and moving back onto it does not
			// press it again because touchedSpan is now null.
			if (touchedSpan != null && action != touchedSpan) {
				touchedSpan.setPressed(false);
				touchedSpan = null;
				Selection.removeSelection(spannable);
			}
		} else {
			// Any action other than down or move ends the gesture, so onTouch receives up and
			// cancel events alike.
			if (touchedSpan != null) {
				touchedSpan.setPressed(false);
				touchedSpan.onTouch(widget, event);
			}
			touchedSpan = null;
            Selection.removeSelection(spannable);
        }

        // Every event is consumed, so none falls through to LinkMovementMethod's own handling.
        return true;
    }

	private static TouchableSpan findTouchedSpan(TextView widget,
			Spannable span, MotionEvent event) {
		final int x_pos = (int) event.getX();
		final int y_pos = (int) event.getY();
		// View coordinates become layout coordinates: a touch at x 120 with 20 px of left padding
		// and scrollX 0 gives x 100.
		final int x = x_pos - widget.getTotalPaddingLeft()
				+ widget.getScrollX();
		final int y = y_pos - widget.getTotalPaddingTop()
				+ widget.getScrollY();

		final Layout layout = widget.getLayout();
		final int line = layout.getLineForVertical(y);
		final int off = layout.getOffsetForHorizontal(line, x);

		// A zero-width range returns the spans covering that offset, and when several overlap the
		// first returned is used.
		TouchableSpan[] action = span.getSpans(off, off, TouchableSpan.class);

		if (action.length > 0) {
			return action[0];
		} else {
			return null;
		}
	}
}
