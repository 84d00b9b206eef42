/*
 * Holds one province from places.json: its integer key, its name and its list of CityUnit entries.
 * fastjson fills it by matching the JSON fields city, key and province to the setters.
 */
package tv.cylenor.x.util.place;

import java.util.List;

public class Province {

    private List<CityUnit> city;

    private int key;

    private String province;


    public List<CityUnit> getCity() {
        return city;
    }

    public int getKey() {
        return key;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(List<CityUnit> city) {
        this.city = city;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        return "Province{" +
                "city=" + city +
                ", key=" + key +
                ", province='" + province + '\'' +
                '}';
    }
}
