package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.fr_elnobex_safti_bean_AppartmentOpacityBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A Realm-stored record holding only its id string as primary key.
 */
public class AppartmentOpacityBean extends RealmObject
        implements fr_elnobex_safti_bean_AppartmentOpacityBeanRealmProxyInterface {

    @PrimaryKey
    private String appartmentOpacityId;

    /**
     * The id defaults to "", so every unsaved instance shares the same key until it is set.
     */
    public AppartmentOpacityBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$appartmentOpacityId("");
    }

    /**
     * Reads go through realmGet$ so that a managed proxy can serve the stored value instead of the
     * field.
     */
    public String getAppartmentOpacityId() {
        return realmGet$appartmentOpacityId();
    }

    public void setAppartmentOpacityId(String appartmentOpacityId) {
        realmSet$appartmentOpacityId(appartmentOpacityId);
    }

    @Override
    public String realmGet$appartmentOpacityId() {
        return appartmentOpacityId;
    }

    @Override
    public void realmSet$appartmentOpacityId(String appartmentOpacityId) {
        this.appartmentOpacityId = appartmentOpacityId;
    }
}
