/*
 * Holds four meta_ strings and a list of ConseillerData items in one object; unlike most beans
 * here, the meta_ fields start null.
 */
package fr.elnobex.safti.bean;

import java.util.ArrayList;

public class ConseillerBean {

    String meta_first;
    String meta_last;
    String meta_next;
    String meta_prev;
    /**
     * Starts empty. The getter returns this same list, so a caller's additions change the bean,
     * and the setter swaps the reference without copying.
     */
    ArrayList<ConseillerData> ConseillerDataList = new ArrayList<>();

    public String getMeta_first() {
        return meta_first;
    }

    public void setMeta_first(String meta_first) {
        this.meta_first = meta_first;
    }

    public String getMeta_last() {
        return meta_last;
    }

    public void setMeta_last(String meta_last) {
        this.meta_last = meta_last;
    }

    public String getMeta_next() {
        return meta_next;
    }

    public void setMeta_next(String meta_next) {
        this.meta_next = meta_next;
    }

    public String getMeta_prev() {
        return meta_prev;
    }

    public void setMeta_prev(String meta_prev) {
        this.meta_prev = meta_prev;
    }

    public ArrayList<ConseillerData> getConseillerDataList() {
        return ConseillerDataList;
    }

    public void setConseillerDataList(ArrayList<ConseillerData> conseillerDataList) {
        ConseillerDataList = conseillerDataList;
    }
}
