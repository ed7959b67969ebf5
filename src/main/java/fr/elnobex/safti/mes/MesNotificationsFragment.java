package fr.elnobex.safti.mes;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.MesNotificationBean;
import fr.elnobex.safti.bean.MesRecherchesBean;

/**
 * The "notifications" tab: the stored push alerts, each shown as the saved search whose uuid it
 * carries (else as its uuid). A tap on a matched one runs that search.
 */
public class MesNotificationsFragment extends MesRechercheFragment {

    @Override
    int nodataText() {
        return R.string.mes_notifications_nodata;
    }

    @Override
    void loadRows() {
        for (MesNotificationBean notification : realm.where(MesNotificationBean.class).findAll()) {
            MesRecherchesBean recherche = realm.where(MesRecherchesBean.class).equalTo("trouver_unbien_uuid", notification.getNotificationUuid()).findFirst();
            addRow(recherche != null ? recherche.getTrouver_unbien_name() : notification.getNotificationUuid(), recherche);
        }
    }
}
