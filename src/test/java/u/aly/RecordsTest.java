/*
 * Adds a B, a C and a D to one af under the ids s1 and s2. It then asserts the per-id grouping
 * that af reports and the fields the records hold afterwards.
 */
package u.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RecordsTest {

    @Test
    public void recordsMergeIntoOneEntryPerId() {
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        props.put("name", "clip");
        props.put("size", 2.9);
        // Neither text nor a number; the assertion on event.c below expects only two of these
        // three entries to remain.
        props.put("skipped", new Object());
        B event = new B("play", props, 0, 0);
        D kv = new D("share", props);
        C error = new C(new RuntimeException("top", new IllegalStateException("cause"))).a(false);

        af session = new af();
        event.a(session, "s1");
        error.a(session, "s1");
        kv.a(session, "s2");

        assertEquals(2, session.s());
        V first = session.u().get(0);
        assertEquals(event, first.b.get(0));
        assertEquals(error, first.c.get(0));
        assertEquals(kv, session.u().get(1).d.get(0));
        assertEquals(2, event.c.size());
        // 2.9 is expected back as Long 2, with the fraction dropped.
        assertEquals(Long.valueOf(2), event.c.get("size").b);
        assertEquals(1, event.d);
        assertEquals(1, kv.d);
        assertEquals(N.ALIEN, error.b);
        assertTrue(error.c.contains("top") && error.c.contains("IllegalStateException: cause"));
    }
}
