/*
 * Consumes string keys, with id choosing the action. Id 0 saves the key as a bought token in the
 * MainActivity's BoughtDao, with "-" as the second value. Any other id deletes the key from the
 * ItemTable target.
 */
package app.billing.sync;

import java.util.function.Consumer;

import app.database.BoughtDao;
import app.database.ItemTable;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class ItemActionConsumer implements Consumer {
    public final int id;
    public final Object target;

    public ItemActionConsumer(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        String str = (String) value;
        switch (this.id) {
            case 0: {
                BoughtDao.getInstance((MainActivity) this.target).saveBoughtToken(str, "-");
                return;
            }
            default: {
                ((ItemTable) this.target).deleteByKey(str);
                return;
            }
        }
    }
}
