/*
 * Carries a search key string, which AccountResultFragment stores and then uses for a fresh
 * search.
 */
package tv.cylenor.x.events;

public class SearchEvent {
    private String key;

    public SearchEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
