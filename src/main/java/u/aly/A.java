package u.aly;

import java.io.Serializable;
import java.util.Map;

/** Two ids and the properties they were built from. */
public class A implements Serializable {
	public String b;
	public String c;
	public Map<String, Object> d;
}
