/*
 * Realm-persisted record holding a single string, which is also its primary key, so only one row
 * can hold each id.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppartmentOpacityBean extends RealmObject {

    @PrimaryKey
    private String appartmentOpacityId;

    /**
     * Realm needs a public no-argument constructor; this one starts the id as "".
     */
    public AppartmentOpacityBean() {
        this.appartmentOpacityId = "";
    }

    public String getAppartmentOpacityId() {
        return appartmentOpacityId;
    }

    public void setAppartmentOpacityId(String appartmentOpacityId) {
        this.appartmentOpacityId = appartmentOpacityId;
    }
}
