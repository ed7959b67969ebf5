/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * AppartmentOpacityBean (io.realm).
 */
package io.realm;

public interface fr_elnobex_safti_bean_AppartmentOpacityBeanRealmProxyInterface {
    String realmGet$appartmentOpacityId();

    void realmSet$appartmentOpacityId(String value);
}
