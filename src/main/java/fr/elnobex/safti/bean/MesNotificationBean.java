/*
 * Realm-persisted record that pairs a notificationUuid primary key with a from string, and both
 * start empty.
 */
package fr.elnobex.safti.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MesNotificationBean extends RealmObject {

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String from;

    public String getNotificationUuid() {
        return notificationUuid;
    }

    public void setNotificationUuid(String notificationUuid) {
        this.notificationUuid = notificationUuid;
    }

    /**
     * Must be unique for each stored record, and the constructor leaves it empty, so set it before
     * saving more than one instance.
     */
    @PrimaryKey
    private String notificationUuid;

    public MesNotificationBean(){
        notificationUuid = "";
        from = "";
    }
}
