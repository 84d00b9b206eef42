package u.aly;

/** Where an error record comes from. */
public enum N {
	LEGIT, ALIEN
}
