package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the tabbed screens: each of its tabCount pages shows the given fragment.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;
    private final Fragment fragment;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount, Fragment fragment) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
