/*
 * Builds a selectable list whose first row is a header and whose other rows are the descriptions
 * of the stage labels from AppUtils.getStageLabels(). While the list is built, a message dialog is
 * shown and a TaskRunnable is started on a new single-thread executor. DeferredAction's first
 * branch expects a TaskRunnable2 whose payload is this fragment. That branch sets the adapter's
 * options and selected id, refreshes the adapter, and then calls updateDialog to remove the
 * dialog. Row clicks go to a SettingsClickListener built with the list view.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.bookmarks.TaskRunnable2;
import app.dialogs.AppUtils;
import app.dialogs.MessageDialogFragment;
import app.dialogs.StageLabel;
import app.base.BaseFragment;
import app.tasks.TaskRunnable;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class AboutFragment extends BaseFragment {
    /**
     * Created lazily by showMessageDialog and reused, so repeated calls show the same instance
     * that updateDialog later removes.
     */
    public MessageDialogFragment dialog;
    public ChoiceAdapter adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing when the fragment has no fragment manager or no dialog was ever created, so a
     * late result after detaching does not touch fragment transactions.
     */
    public static void updateDialog(AboutFragment aboutFragment) {
        if (aboutFragment.getFragmentManager() != null && aboutFragment.dialog != null) {
            app.base.AppUtils.removeFragment(aboutFragment.getFragmentManager(), aboutFragment.dialog);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        FragmentActivity activity = getActivity();
        // With no host activity no view is built; otherwise the host is cast to MainActivity, so
        // any other host type fails with ClassCastException.
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity)activity;
        View view = (RelativeLayout)layoutInflater.inflate(2131427458, null);
        getResources();
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755625));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }
        F1_2.s(this.context).A(getActivity(), "View_ストレージ画面", AboutFragment.class);
        Resources resources = getResources();
        ListView listView = (ListView)view.findViewById(2131231048);
        listView.setDividerHeight(resources.getDimensionPixelSize(2131099813));
        ArrayList stageLabels = AppUtils.getStageLabels();
        // One slot more than the stage count holds the header; with 3 stages the array has 4
        // entries: the header at 0 and stages 0..2 at 1..3.
        int size = stageLabels.size() + 1;
        String[] labels = new String[size];
        // First row is the header, followed by one row per stage
        labels[0] = getString(2131755625);
        int next;
        // Writes stage n into labels[n + 1], leaving index 0 for the header.
        for (int n = 0; n < stageLabels.size(); n = next) {
            next = n + 1;
            labels[next] = ((StageLabel)stageLabels.get(n)).describe();
        }
        ArrayList items = new ArrayList();
        items.clear();
        for (int n = 0; n < size; n++) {
            SettingItem listItem = new SettingItem();
            listItem.title = labels[n];
            items.add(listItem);
        }
        Context context;
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(context = this.context, 2131427473, items);
        // The constructor only forwards to ArrayAdapter, so every field getView reads is assigned
        // here. Count 0 keeps the list empty until notifyDataSetChanged copies items.size(), which
        // happens only after options is set. Id -1 leaves no radio button checked.
        choiceAdapter.selectedId = -1;
        choiceAdapter.count = 0;
        choiceAdapter.context = context;
        choiceAdapter.layoutId = 2131427473;
        choiceAdapter.items = items;
        choiceAdapter.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        AppUtils.getScreenDensity(context);
        AppUtils.isTabletLayout(context);
        adapter = choiceAdapter;
        listView.setAdapter(choiceAdapter);
        // Shown before the task starts so the dialog already exists when the result path tries to
        // remove it.
        showMessageDialog();
        TaskRunnable2 task = new TaskRunnable2(12, this);
        // A fresh single-thread executor is made on every view creation and handed to the
        // TaskRunnable along with the task.
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(task, 11, executor));
        listView.setOnItemClickListener(new SettingsClickListener(this, listView, 4));
        return view;
    }

    /**
     * Skipped when the fragment has no fragment manager, so no dialog is created in that case.
     */
    public final void showMessageDialog() {
        if (getFragmentManager() != null) {
            if (dialog == null) {
                this.dialog = MessageDialogFragment.newInstance(this.context.getString(2131755676));
            }
            app.base.AppUtils.showDialog(this.getFragmentManager(), this.dialog.getTag(), this.dialog);
        }
    }
}
