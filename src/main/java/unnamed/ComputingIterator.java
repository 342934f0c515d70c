/*
 * Iterator that computes elements lazily. hasNext calls computeNext at most once per element and
 * caches the result, and next hands it out and resets the state so the following hasNext computes
 * again. Subclasses end the sequence by returning endOfData(), which sets state 3.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ComputingIterator<T> implements Iterator<T> {

    public T nextValue;
    // 1: value ready, 2: not yet computed, 3: done, 4: computing or failed
    public int state = 2;

    public abstract T computeNext();

    public final T endOfData() {
        this.state = 3;
        return null;
    }

    public final boolean hasNext() {
        Preconditions.checkState((this.state != 4));
        if (this.state == 0) {
            throw null;
        }
        switch (state - 1) {
            case 0:
                return true;
            case 2:
                return false;

        }
        // State 4 is set before computing, so a hasNext call made from inside computeNext, or any
        // call after computeNext threw, fails the checkState above.
        this.state = 4;
        this.nextValue = computeNext();
        // If computeNext returned endOfData(), state is already 3 here; any other return marks the
        // value as ready.
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        T result = this.nextValue;
        // Dropping the reference keeps the iterator from holding an element it has already
        // returned.
        this.nextValue = null;
        return result;
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

}
