/*
 * Realm-persisted record for one saved listing, keyed by appartmentId, with the rest of its values
 * stored as plain strings. The constructor sets every field to "", so a freshly made object
 * returns "" rather than null from each getter. The accessors read and write the fields directly;
 * for an object managed by Realm, the accesses go through Realm's generated proxy.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MesAnnoncesBean extends RealmObject {

    /**
     * As the primary key, two stored objects cannot share this id; saving an existing id has to
     * use Realm's update-style insert.
     */
    @PrimaryKey
    private String appartmentId;
    private String appartmentPhoto;
    private String appartmentPrice;
    private String appartmentLocation;
    private String appartmentType;
    private String appartmentPieceSurface;
    private String appartmentReference;
    private String appartmentExclusivite;
    /**
     * A free-text marker stored with each record; no set of allowed values is enforced here.
     */
    private String from;

    /**
     * Realm needs this public no-argument constructor. It sets every field to "" so that unset
     * values are empty strings, not null.
     */
    public MesAnnoncesBean() {
        this.appartmentId = "";
        this.appartmentPhoto = "";
        this.appartmentPrice = "";
        this.appartmentLocation = "";
        this.appartmentType = "";
        this.appartmentPieceSurface = "";
        this.appartmentReference = "";
        this.appartmentExclusivite = "";
        this.from = "";
    }

    public String getFrom() {
        return from;
    }

    /**
     * Stored as given, including null, which replaces the "" default.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppartmentExclusivite() {
        return appartmentExclusivite;
    }

    public void setAppartmentExclusivite(String appartmentExclusivite) {
        this.appartmentExclusivite = appartmentExclusivite;
    }

    public String getAppartmentId() {
        return appartmentId;
    }

    /**
     * Changes the primary key value. Realm does not allow this on an object it already manages, so
     * set it before the object is stored.
     */
    public void setAppartmentId(String appartmentId) {
        this.appartmentId = appartmentId;
    }

    public String getAppartmentPhoto() {
        return appartmentPhoto;
    }

    /**
     * Holds one photo string per record, not a list.
     */
    public void setAppartmentPhoto(String appartmentPhoto) {
        this.appartmentPhoto = appartmentPhoto;
    }

    public String getAppartmentPrice() {
        return appartmentPrice;
    }

    public void setAppartmentPrice(String appartmentPrice) {
        this.appartmentPrice = appartmentPrice;
    }

    public String getAppartmentLocation() {
        return appartmentLocation;
    }

    public void setAppartmentLocation(String appartmentLocation) {
        this.appartmentLocation = appartmentLocation;
    }

    public String getAppartmentType() {
        return appartmentType;
    }

    public void setAppartmentType(String appartmentType) {
        this.appartmentType = appartmentType;
    }

    public String getAppartmentPieceSurface() {
        return appartmentPieceSurface;
    }

    /**
     * One string holds this value as it was given; the bean does not split it into separate parts.
     */
    public void setAppartmentPieceSurface(String appartmentPieceSurface) {
        this.appartmentPieceSurface = appartmentPieceSurface;
    }

    public String getAppartmentReference() {
        return appartmentReference;
    }

    public void setAppartmentReference(String appartmentReference) {
        this.appartmentReference = appartmentReference;
    }
}
