// Stand-in for a Firebase Analytics (measurement) internal: the SQLite store, as bookmarks.TaskRunnable3 calls it.
package l1;

import android.database.sqlite.SQLiteDatabase;

import app.measure.G_2;
import app.measure.N_2;
import app.measure.g0_2;

public abstract class i_2 {
    public g0_2 a;

    public abstract G_2 d();

    public abstract void g();

    public abstract N_2 h();

    public abstract void k();

    public abstract SQLiteDatabase n();
}
