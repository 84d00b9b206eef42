package tv.cylenor.x;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting, not a test: Robolectric's own ShadowTabHost and ShadowTabSpec keep the tab specs
 * aside and never add the tab indicators to the TabWidget. These shadows implement nothing, so
 * TabHost runs its own framework code as on a device (named in robolectric.properties, for the
 * tests and the start).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
