/*
 * Carries one listing between screens. It is Serializable so that a list of these beans can travel
 * as an intent extra, which AppartmentDetails reads under "pagerList".
 */
package fr.elnobex.safti.bean;

import java.io.Serializable;

/**
 * One listing of a result page as handed to the details pager: its JSON and the page URLs.
 */
public class PagerResponseBean implements Serializable {
    /**
     * position defaults to 0. The string fields start empty, so their getters return "" until set.
     */
    int position;
    String id = "";
    /**
     * The listing's JSON text, which AppartmentDetails parses into a JSONObject to bind a page
     * before its network fetch.
     */
    String response = "";
    String next_url = "";
    String actual_next_url = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getNext_url() {
        return next_url;
    }

    public void setNext_url(String next_url) {
        this.next_url = next_url;
    }

    public String getActual_next_url() {
        return actual_next_url;
    }

    public void setActual_next_url(String actual_next_url) {
        this.actual_next_url = actual_next_url;
    }
}
