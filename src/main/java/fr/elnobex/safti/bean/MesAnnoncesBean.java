package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.fr_elnobex_safti_bean_MesAnnoncesBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A Realm-stored summary of one listing, keyed by appartmentId. Every column is a plain string.
 */
public class MesAnnoncesBean extends RealmObject implements fr_elnobex_safti_bean_MesAnnoncesBeanRealmProxyInterface {

    /**
     * Two beans with the same id map to the same stored row. An unsaved bean's id is "" until set.
     */
    @PrimaryKey
    private String appartmentId;
    private String appartmentPhoto;
    private String appartmentPrice;
    private String appartmentLocation;
    private String appartmentType;
    /**
     * Rooms and surface share one string column, so any split into separate values happens outside
     * this class.
     */
    private String appartmentPieceSurface;
    private String appartmentReference;
    private String appartmentExclusivite;
    private String from;

    /**
     * The context is injected first because, on a managed proxy, the realmSet$ calls below go
     * through that context.
     */
    public MesAnnoncesBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every column defaults to "", so an unmanaged bean never returns null unless a setter was
        // passed null.
        realmSet$appartmentId("");
        realmSet$appartmentPhoto("");
        realmSet$appartmentPrice("");
        realmSet$appartmentLocation("");
        realmSet$appartmentType("");
        realmSet$appartmentPieceSurface("");
        realmSet$appartmentReference("");
        realmSet$appartmentExclusivite("");
        realmSet$from("");
    }

    /**
     * Public accessors go through realmGet$/realmSet$ rather than the fields. A managed proxy
     * overrides those methods to read and write the database, so touching the fields directly
     * would bypass storage.
     */
    public String getFrom() {
        return realmGet$from();
    }

    public void setFrom(String from) {
        realmSet$from(from);
    }

    public String getAppartmentExclusivite() {
        return realmGet$appartmentExclusivite();
    }

    public void setAppartmentExclusivite(String appartmentExclusivite) {
        realmSet$appartmentExclusivite(appartmentExclusivite);
    }

    public String getAppartmentId() {
        return realmGet$appartmentId();
    }

    public void setAppartmentId(String appartmentId) {
        realmSet$appartmentId(appartmentId);
    }

    public String getAppartmentPhoto() {
        return realmGet$appartmentPhoto();
    }

    public void setAppartmentPhoto(String appartmentPhoto) {
        realmSet$appartmentPhoto(appartmentPhoto);
    }

    public String getAppartmentPrice() {
        return realmGet$appartmentPrice();
    }

    public void setAppartmentPrice(String appartmentPrice) {
        realmSet$appartmentPrice(appartmentPrice);
    }

    public String getAppartmentLocation() {
        return realmGet$appartmentLocation();
    }

    public void setAppartmentLocation(String appartmentLocation) {
        realmSet$appartmentLocation(appartmentLocation);
    }

    public String getAppartmentType() {
        return realmGet$appartmentType();
    }

    public void setAppartmentType(String appartmentType) {
        realmSet$appartmentType(appartmentType);
    }

    public String getAppartmentPieceSurface() {
        return realmGet$appartmentPieceSurface();
    }

    public void setAppartmentPieceSurface(String appartmentPieceSurface) {
        realmSet$appartmentPieceSurface(appartmentPieceSurface);
    }

    public String getAppartmentReference() {
        return realmGet$appartmentReference();
    }

    public void setAppartmentReference(String appartmentReference) {
        realmSet$appartmentReference(appartmentReference);
    }

    /**
     * These return the plain Java fields. They hold the real values only for unmanaged instances.
     */
    @Override
    public String realmGet$appartmentExclusivite() {
        return appartmentExclusivite;
    }

    @Override
    public String realmGet$appartmentId() {
        return appartmentId;
    }

    @Override
    public String realmGet$appartmentLocation() {
        return appartmentLocation;
    }

    @Override
    public String realmGet$appartmentPhoto() {
        return appartmentPhoto;
    }

    @Override
    public String realmGet$appartmentPieceSurface() {
        return appartmentPieceSurface;
    }

    @Override
    public String realmGet$appartmentPrice() {
        return appartmentPrice;
    }

    @Override
    public String realmGet$appartmentReference() {
        return appartmentReference;
    }

    @Override
    public String realmGet$appartmentType() {
        return appartmentType;
    }

    @Override
    public String realmGet$from() {
        return from;
    }

    /**
     * These write the plain fields. On a managed instance, the proxy's overrides take their place.
     */
    @Override
    public void realmSet$appartmentExclusivite(String appartmentExclusivite) {
        this.appartmentExclusivite = appartmentExclusivite;
    }

    @Override
    public void realmSet$appartmentId(String appartmentId) {
        this.appartmentId = appartmentId;
    }

    @Override
    public void realmSet$appartmentLocation(String appartmentLocation) {
        this.appartmentLocation = appartmentLocation;
    }

    @Override
    public void realmSet$appartmentPhoto(String appartmentPhoto) {
        this.appartmentPhoto = appartmentPhoto;
    }

    @Override
    public void realmSet$appartmentPieceSurface(String appartmentPieceSurface) {
        this.appartmentPieceSurface = appartmentPieceSurface;
    }

    @Override
    public void realmSet$appartmentPrice(String appartmentPrice) {
        this.appartmentPrice = appartmentPrice;
    }

    @Override
    public void realmSet$appartmentReference(String appartmentReference) {
        this.appartmentReference = appartmentReference;
    }

    @Override
    public void realmSet$appartmentType(String appartmentType) {
        this.appartmentType = appartmentType;
    }

    @Override
    public void realmSet$from(String from) {
        this.from = from;
    }
}
