/*
 * Applies BackgroundTask results to the MusicListFragment held in holder.target. For kind 0, it
 * loads album art into the adapter's songs by index and posts DispatchTask(18) through
 * holder.handler. For other kinds, it chooses the empty-list message from whether tracks is null,
 * empty or filled, and then calls the Callback in holder.payload. It then sets the header's right
 * button and, in musicMode 4, the placement and visibility of two buttons from the
 * PlaylistSelection and MusicSelection flags.
 */
package app.playlist2;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.emoji.DispatchTask;
import app.report.BackgroundTask;
import app.sales.Callback;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * Runnable for BackgroundTask results. Kind 0 fills in album art; any other kind updates the empty
 * text, the header button and the action buttons after a load.
 */
public final class ViewUpdater implements Runnable {
    /**
     * A null list means the load produced no list, which the default branch treats differently
     * from an empty list.
     */
    public final List tracks;
    public final BackgroundTask holder;
    public final int kind;

    public ViewUpdater(BackgroundTask holder, ArrayList tracks, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.tracks = tracks;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BackgroundTask holder = this.holder;
                MusicListFragment musicListFragment = (MusicListFragment) holder.target;
                List tracks = this.tracks;
                // Art is matched by index: adapter item n gets the art for tracks item n. Any
                // exception, such as an index beyond the adapter's list, ends the loop silently,
                // and the DispatchTask is then not posted.
                if (tracks != null) {
                    int n = 0;
                    try {
                        for (; n < tracks.size(); n++) {
                            ((Song) musicListFragment.adapter.items.get(n)).artwork = AudioLibrary.loadAlbumArt(musicListFragment.context, ((Song) tracks.get(n)).albumKey);
                        }
                        ((Handler) holder.handler).post(new DispatchTask(18, holder));
                    } catch (Exception e) {
                    }
                }
                return;
            }
            default: {
                BackgroundTask holder = this.holder;
                MusicListFragment musicListFragment = (MusicListFragment) holder.target;
                View view = musicListFragment.getView();
                List tracks = this.tracks;
                if (view != null) {
                    TextView emptyText = (TextView) view.findViewById(2131231051);
                    if (emptyText != null) {
                        // A null list shows one of two messages, chosen by fragment.deferred.
                        if (tracks == null) {
                            if (musicListFragment.deferred) {
                                emptyText.setText(musicListFragment.context.getString(2131755460));
                            } else {
                                emptyText.setText(musicListFragment.context.getString(2131755426));
                            }
                        } else if (tracks.size() == 0) {
                            String placeholder;
                            if (musicListFragment.mediaId != -1L) {
                                placeholder = musicListFragment.context.getString(2131755417);
                            } else {
                                switch (musicListFragment.musicMode) {
                                    default: {
                                        placeholder = musicListFragment.context.getString(2131755417);
                                        break;
                                    }
                                    case 4: {
                                        placeholder = musicListFragment.context.getString(2131755418);
                                        break;
                                    }
                                    case 2: {
                                        placeholder = musicListFragment.context.getString(2131755414);
                                        break;
                                    }
                                    case 1: {
                                        placeholder = musicListFragment.context.getString(2131755412);
                                    }
                                }
                            }
                            emptyText.setText(placeholder);
                        } else {
                            // A non-empty list clears the empty text.
                            emptyText.setText("");
                        }
                    }
                }
                // The callback runs after the empty text is set and before the header and buttons
                // below, so the button states set afterwards take precedence over any header
                // changes it makes.
                Callback callback = (Callback) holder.payload;
                if (callback != null) {
                    callback.onComplete(true);
                }
                // getActivity returns null once the fragment is detached, in which case all header
                // and button updates are skipped.
                MainActivity mainActivity = (MainActivity) musicListFragment.getActivity();
                if (mainActivity != null) {
                    HeaderLayout headerLayout = mainActivity.getHeaderLayout();
                    if (headerLayout != null) {
                        // The right button is changed only while a playlist edit or a selection is
                        // active. It is enabled when either selection set is non-empty.
                        if (PlaylistSelection.editing || MusicSelection.syncing || MusicSelection.dirty) {
                            headerLayout.setRightButtonEnabled(PlaylistSelection.selected.size() > 0 || MusicSelection.selectedTracks.size() > 0);
                        }
                        View rootView = musicListFragment.getView();
                        if (rootView != null) {
                            Button button = (Button) rootView.findViewById(2131230839);
                            Button editButton = (Button) rootView.findViewById(2131230847);
                            // Both buttons must be found and the mode must be 4; otherwise neither
                            // button is changed.
                            if (button != null && editButton != null && musicListFragment.musicMode == 4) {
                                // Playlist editing hides both buttons. A loaded selection makes
                                // the first button invisible while keeping its space, and shows
                                // editButton. Otherwise the first button is set only when tracks
                                // is non-null.
                                if (!PlaylistSelection.editing) {
                                    if (!MusicSelection.loaded) {
                                        if (tracks != null) {
                                            if (musicListFragment.mediaId == -1L) {
                                                // The label differs by level: one string at the top
                                                // level (mediaId -1), another inside a list.
                                                button.setText(2131755467);
                                            } else {
                                                button.setText(2131755053);
                                            }
                                            // A filled list pins the button to the top of its
                                            // parent (rule 10, ALIGN_PARENT_TOP); an empty list
                                            // centers it (rule 13, CENTER_IN_PARENT).
                                            if (tracks.size() > 0) {
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                                                layoutParams.removeRule(13);
                                                layoutParams.addRule(10);
                                                // With items shown, the button is hidden inside an
                                                // opened list unless syncing, and also hidden while
                                                // dirty. For example, mediaId 5 with syncing off
                                                // gives GONE, and mediaId -1 with dirty off gives
                                                // VISIBLE.
                                                if (musicListFragment.mediaId != -1L && !MusicSelection.syncing) {
                                                    button.setVisibility(View.GONE);
                                                } else if (MusicSelection.dirty) {
                                                    button.setVisibility(View.GONE);
                                                } else {
                                                    button.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                                                layoutParams.removeRule(10);
                                                layoutParams.addRule(13);
                                                // An empty list shows the centered button unless a
                                                // selection is dirty.
                                                if (!MusicSelection.dirty) {
                                                    button.setVisibility(View.VISIBLE);
                                                } else {
                                                    button.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        button.setVisibility(View.INVISIBLE);
                                        editButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    button.setVisibility(View.GONE);
                                    editButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
