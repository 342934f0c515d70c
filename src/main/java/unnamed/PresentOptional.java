/*
 * Holds a present value. or() returns it and ignores the default, transform applies the function
 * and wraps its non-null result, and equality, hash and text all come from the held value.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

public final class PresentOptional extends OptionalValue {
    public final Object reference;

    @Override
    public final OptionalValue transform(Function function) {
        Object value = function.apply(this.reference);
        // A function that returns null makes this throw NullPointerException with this message; no
        // empty optional is produced.
        Preconditions.checkNotNull(value, "the Function passed to Optional.transform() must not return null.");
        return new PresentOptional(value);
    }

    public final boolean equals(Object object) {
        if (object instanceof PresentOptional) {
            PresentOptional that = (PresentOptional) object;
            // Only another PresentOptional can be equal, and then only when the held values are
            // equal.
            return this.reference.equals(that.reference);
        }
        return false;
    }

    public final int hashCode() {
        return this.reference.hashCode() + 1502476572;
    }

    public final String toString() {
        return "Optional.of(" + this.reference + ")";
    }

    public PresentOptional(Object reference) {
        this.reference = reference;
    }

    @Override
    public final Object or(Object defaultValue) {
        return this.reference;
    }
}
