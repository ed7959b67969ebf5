/*
 * Supplies two pages, TrouverAcheterFragment and TrouverLouerFragment, and their tab titles to the
 * ViewPager in TrouverBienFragment.
 */
package fr.elnobex.safti.TrouverBien.trouverbien;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class TrouverCustomSeekBarAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;
    private String tabtitles[] = new String[] { "Acheter", "Louer"};
    Context context; FragmentManager fm;

    public TrouverCustomSeekBarAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.fm = fm; this.context=context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new TrouverAcheterFragment();
            case 1:
                return new TrouverLouerFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the page order. A position outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException.
        return tabtitles[position];
    }
}
