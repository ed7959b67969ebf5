/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * MesAnnoncesBean (io.realm).
 */
package io.realm;

public interface fr_elnobex_safti_bean_MesAnnoncesBeanRealmProxyInterface {
    String realmGet$appartmentExclusivite();

    void realmSet$appartmentExclusivite(String value);

    String realmGet$appartmentId();

    void realmSet$appartmentId(String value);

    String realmGet$appartmentLocation();

    void realmSet$appartmentLocation(String value);

    String realmGet$appartmentPhoto();

    void realmSet$appartmentPhoto(String value);

    String realmGet$appartmentPieceSurface();

    void realmSet$appartmentPieceSurface(String value);

    String realmGet$appartmentPrice();

    void realmSet$appartmentPrice(String value);

    String realmGet$appartmentReference();

    void realmSet$appartmentReference(String value);

    String realmGet$appartmentType();

    void realmSet$appartmentType(String value);

    String realmGet$from();

    void realmSet$from(String value);
}
