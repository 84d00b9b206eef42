/*
 * Holds one city entry from the places data: an integer key and its display value, filled by
 * fastjson through the setters.
 */
package tv.cylenor.x.util.place;

public class CityUnit {

    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CityUnit{" +
                "key=" + key +
                ", value='" + value + '\'' +
                '}';
    }
}
