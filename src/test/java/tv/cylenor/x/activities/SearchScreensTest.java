/*
 * Exercises the search screens against the replacement server: a keyword search, a tag page, a
 * label page, and the search history kept in shared preferences. Each test opens a screen through
 * start and waits for server answers with waitFor. It then finds results by their exact visible
 * text with find, and checks on-screen order by comparing positions in the string built by texts.
 * The expected titles, tag names and ids are those the default seed serves.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.util.sp.MetaSpUtil;

@RunWith(RobolectricTestRunner.class)

public class SearchScreensTest extends ServerScreens {

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * Returns null when none matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates the text of every TextView below the view in depth-first order, each followed
     * by "|". A list showing A then B gives "A|B|", so indexOf positions follow screen order.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The page's 热门 lists the popular work first and its 最新 the newer one. */
    private void assertOrders(Intent page, String popular, String newer) throws Exception {
        SearchResultTagActivity result = start(SearchResultTagActivity.class, page);
        // Page 0 is the 热门 list and page 1 the 最新 list. Their fragments already have views because
        // start ran the screen through setup.
        final View hot = ((FragmentPagerAdapterEx) result.viewPager.getAdapter()).getItem(0).getView();
        final View latest = ((FragmentPagerAdapterEx) result.viewPager.getAdapter()).getItem(1).getView();
        // Both works must be shown in both lists before their order means anything.
        waitFor(() -> texts(hot).contains(popular) && texts(hot).contains(newer) && texts(latest).contains(popular) && texts(latest).contains(newer));
        assertTrue(texts(hot).indexOf(popular) < texts(hot).indexOf(newer));
        assertTrue(texts(latest).indexOf(newer) < texts(latest).indexOf(popular));
    }

    @Test
    public void searchByKeyword() throws Exception {
        NewSearchActivity search = start(NewSearchActivity.class, new Intent());
        search.searchBox.setText("cat");
        // The IME search action both starts the result screen and stores the keyword in the
        // history.
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat", next.getStringExtra("key"));
        assertTrue(MetaSpUtil.getInstance().getSearHistory(context).startsWith("cat"));

        final SearchResultActivity result = start(SearchResultActivity.class, next);
        final View root = result.getWindow().getDecorView();
        // The result screen must show both a matching work and a matching tag from the seed.
        waitFor(() -> find(root, "Sleepy cat") != null && find(root, "#cats#") != null);
    }

    @Test
    public void searchByTag() throws Exception {
        final SearchActivity search = start(SearchActivity.class, new Intent());
        waitFor(() -> find(search.tagBox, "Cover songs") != null);
        find(search.tagBox, "Cover songs").performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultTagActivity.class.getName(), next.getComponent().getClassName());
        // The tag named Cover songs has id 11 in the seed, and its object is passed on in the
        // tagvo extra.
        assertEquals(11, ((OldTagVo) next.getSerializableExtra("tagvo")).getTagId());

        assertOrders(next, "Evening song", "Campfire guitar");
        LabelVo summer = new LabelVo();
        summer.setLabelId(2);
        summer.setLabelName("summer");
        // A label page is opened through the labelvo extra with only its id and name set.
        assertOrders(new Intent().putExtra("labelvo", summer), "Noodle stall", "Campfire guitar");
    }

    @Test
    public void historyKeepsEightAndDropsTheOldest() throws Exception {
        // History is a comma-separated list with the newest entry first; this one is already full
        // at eight entries.
        MetaSpUtil.getInstance().setSearHistory(context, "h,g,f,e,d,c,b,a");
        NewSearchActivity search = start(NewSearchActivity.class, new Intent());
        search.searchBox.setText("new");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword goes first and the oldest, a, falls off, leaving eight.
        assertEquals("new,h,g,f,e,d,c,b", MetaSpUtil.getInstance().getSearHistory(context));
    }
}
