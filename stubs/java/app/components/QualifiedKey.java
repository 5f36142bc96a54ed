package app.components;

/** Stand-in: Firebase components' qualified lookup key (qualifier annotation and type), equal by value. */
public final class QualifiedKey {
    public final Class qualifier;
    public final Class type;

    public QualifiedKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof QualifiedKey)) {
            return false;
        }
        QualifiedKey key = (QualifiedKey) other;
        return this.qualifier.equals(key.qualifier) && this.type.equals(key.type);
    }

    @Override
    public int hashCode() {
        return this.qualifier.hashCode() * 31 + this.type.hashCode();
    }

    /**
     * Always prints the qualifier, while Firebase's Qualified prints just the type name for an
     * unqualified key.
     */
    @Override
    public String toString() {
        return "@" + this.qualifier.getName() + " " + this.type.getName();
    }
}
