/*
 * Holds a city name and code as strings, with equality defined by the name alone.
 */
package fr.elnobex.safti.bean;

public class AutourdemoiBean {

    String autour_city_name = "";
    String autour_city_cp = "";

    public String getAutour_city_name() {
        return autour_city_name;
    }

    public void setAutour_city_name(String autour_city_name) {
        this.autour_city_name = autour_city_name;
    }

    public String getAutour_city_cp() {
        return autour_city_cp;
    }

    public void setAutour_city_cp(String autour_city_cp) {
        this.autour_city_cp = autour_city_cp;
    }

    /**
     * The code field is ignored, so two beans with the same name but different codes are equal,
     * and a set keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AutourdemoiBean && this.autour_city_name
                .equals(((AutourdemoiBean) o).getAutour_city_name());
    }

    @Override
    public int hashCode() {
        // Uses the same name field as equals, so equal beans always give equal hash codes.
        return autour_city_name.hashCode();
    }


}
