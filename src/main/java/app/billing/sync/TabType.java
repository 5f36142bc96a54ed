/*
 * Names the app's tabs: each constant holds the tag the tab host knows it by, its label string,
 * its indicator drawable and its text color. createFragment makes the root fragment for the tab.
 */
package app.billing.sync;

import androidx.fragment.app.Fragment;

import app.contentdetail.TextbookListFragment;
import app.lesson.LibraryFragment;
import app.menu.PlaylistFragment2;
import app.playlist2.MusicListFragment;
import app.playlist2.MusicTabsFragment;
import app.settings.AccountMenuFragment;
import jp.co.pelrono.gogakuplayer.R;
import provider.FragmentProvider;

/**
 * The five main tabs (tags tab1 to tab5) in the order TabChangeListener and HowToUseActivity
 * switch on, then the music sub-tabs. Each one creates the root fragment of its tab.
 */
public enum TabType implements FragmentProvider {
    /**
     * NavigationAction selects a tab by this tag, so a renamed tag changes which tab it reaches.
     */
    LIB("tab1", R.string.tabitem_library, R.drawable.tab_indicator, R.color.tab_text),
    STORE("tab2", R.string.tabitem_store, R.drawable.tab_indicator, R.color.tab_text),
    MUSIC("tab3", R.string.tabitem_music, R.drawable.tab_indicator, R.color.tab_text),
    SETTINGS("tab4", R.string.tabitem_settings, R.drawable.tab_indicator, R.color.tab_text),
    PLAY_LIST("tab5", R.string.tabitem_playlist, R.drawable.tab_indicator, R.color.tab_text),
    /**
     * The sub-tabs have to stay contiguous and start at MUSIC_FAVORITE, because createFragment
     * derives their position from ordinals.
     */
    MUSIC_FAVORITE("music_tab1", R.string.tabitem_music_favorite, R.drawable.music_tab_indicator, R.color.tab_text),
    MUSIC_ALBUM("music_tab2", R.string.tabitem_music_album, R.drawable.music_tab_indicator, R.color.tab_text),
    MUSIC_ARTIST("music_tab3", R.string.tabitem_music_artist, R.drawable.music_tab_indicator, R.color.tab_text),
    MUSIC_SINGLE("music_tab4", R.string.tabitem_music_single, R.drawable.music_tab_indicator, R.color.tab_text),
    MUSIC_PLAY_LIST("music_tab5", R.string.tabitem_music_playlist, R.drawable.music_tab_indicator, R.color.tab_text);

    public final String tag;
    public final int label;
    /**
     * The main tabs and the music sub-tabs differ only in this indicator drawable; all ten share
     * the text color.
     */
    public final int backgroundRes;
    public final int colorRes;

    TabType(String tag, int label, int backgroundRes, int colorRes) {
        this.tag = tag;
        this.label = label;
        this.backgroundRes = backgroundRes;
        this.colorRes = colorRes;
    }

    @Override
    public Fragment createFragment() {
        // Each call returns a new fragment instance.
        switch (this) {
            case LIB:
                return new LibraryFragment();
            case STORE:
                return new TextbookListFragment();
            case MUSIC:
                return new MusicTabsFragment();
            case SETTINGS:
                return new AccountMenuFragment();
            case PLAY_LIST:
                return new PlaylistFragment2();
            // For example, MUSIC_ARTIST has ordinal 7 and MUSIC_FAVORITE has ordinal 5, giving
            // position 2. MUSIC_FAVORITE itself gives 0 and MUSIC_PLAY_LIST gives 4.
            default:
                // The music sub-tabs list the device's audio; MusicListFragment picks its list from
                // the sub-tab's position.
                return MusicListFragment.newInstance(this.ordinal() - MUSIC_FAVORITE.ordinal());
        }
    }
}
