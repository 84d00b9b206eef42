package u.aly;

/** A record that can be merged into a session. */
public interface p {
	void a(af merge, String id);
}
