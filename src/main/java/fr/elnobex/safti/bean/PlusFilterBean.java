/*
 * Realm-persisted record of three strings keyed by plus_filter_checkeddata. The constructor
 * empties all three, so the getters start at "" instead of null.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PlusFilterBean extends RealmObject {

    public String getPlus_filter_senddata() {
        return plus_filter_senddata;
    }

    public void setPlus_filter_senddata(String plus_filter_senddata) {
        this.plus_filter_senddata = plus_filter_senddata;
    }
    private String plus_filter_senddata;

    public String getPlus_filterschecked() {
        return plus_filterschecked;
    }

    public void setPlus_filterschecked(String plus_filterschecked) {
        this.plus_filterschecked = plus_filterschecked;
    }
    private String plus_filterschecked;

    public String getPlus_filter_checkeddata() {
        return plus_filter_checkeddata;
    }

    public void setPlus_filter_checkeddata(String plus_filter_checkeddata) {
        this.plus_filter_checkeddata = plus_filter_checkeddata;
    }

    /**
     * Primary key, so each distinct checkeddata string maps to one stored record.
     * plus_filterschecked and plus_filter_senddata are ordinary columns whose values may repeat.
     */
    @PrimaryKey
    private String plus_filter_checkeddata;

    public PlusFilterBean(){
        plus_filterschecked = "";
        plus_filter_checkeddata = "";
        plus_filter_senddata = "";

    }
}
