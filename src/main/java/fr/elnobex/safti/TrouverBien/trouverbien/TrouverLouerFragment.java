package fr.elnobex.safti.TrouverBien.trouverbien;

import fr.elnobex.safti.R;

/**
 * The "Louer" search form: the Acheter form for rentals, with a rent scale.
 */
public class TrouverLouerFragment extends TrouverAcheterFragment {

    @Override
    String transaction() {
        return "louer";
    }

    @Override
    int budgetLabels() {
        return R.array.trouver_budget_louer;
    }
}
