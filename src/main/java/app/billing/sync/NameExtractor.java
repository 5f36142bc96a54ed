/*
 * Maps values, with id choosing how. Id 0 keeps the text after a string's last dot, so "a.b.c"
 * gives "c" and a string with no dot comes back whole. Any other id returns a PurchaseItem's
 * contentsCode.
 */
package app.billing.sync;

import java.util.function.Function;

import app.model.PurchaseItem;

public final class NameExtractor implements Function {
    public final int id;

    public NameExtractor(int i) {
        this.id = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                String str = (String) obj;
                return str.substring(str.lastIndexOf(".") + 1);
            default:
                return ((PurchaseItem) obj).contentsCode;
        }
    }
}
