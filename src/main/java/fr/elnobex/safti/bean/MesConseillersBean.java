/*
 * Holds one record of five text fields as a Realm-persisted object keyed by conseillerId. Callers
 * fill it through the setters, and Realm stores it and reads it back.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MesConseillersBean extends RealmObject {

    public String getConseillerId() {
        return conseillerId;
    }

    public void setConseillerId(String conseillerId) {
        this.conseillerId = conseillerId;
    }

    public String getConseillerPhoto() {
        return conseillerPhoto;
    }

    public void setConseillerPhoto(String conseillerPhoto) {
        this.conseillerPhoto = conseillerPhoto;
    }

    public String getConseillerName() {
        return conseillerName;
    }

    public void setConseillerName(String conseillerName) {
        this.conseillerName = conseillerName;
    }

    public String getConseillerAddress() {
        return conseillerAddress;
    }

    public void setConseillerAddress(String conseillerAddress) {
        this.conseillerAddress = conseillerAddress;
    }

    public String getConseillerPhone() {
        return conseillerPhone;
    }

    public void setConseillerPhone(String conseillerPhone) {
        this.conseillerPhone = conseillerPhone;
    }

    /**
     * Realm treats this as the primary key, so two stored records cannot share an id. Saving a
     * second record with the same id either fails or replaces the first, depending on which insert
     * call is used.
     */
    @PrimaryKey
    private String conseillerId;
    private String conseillerPhoto;
    private String conseillerName;
    private String conseillerAddress;
    private String conseillerPhone;

    /**
     * Realm needs a public no-argument constructor. Every field starts as an empty string, so the
     * getters return "" rather than null until a value is set.
     */
    public MesConseillersBean(){
        this.conseillerId = "";
        this.conseillerPhoto = "";
        this.conseillerName = "";
        this.conseillerAddress = "";
        this.conseillerPhone = "";
    }
}
