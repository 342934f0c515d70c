/*
 * Runnable that notifies the state listeners of a ListenerOwner it holds only weakly.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakRunnable implements Runnable {
    /**
     * A weak reference, so a pending run does not keep the owner alive.
     */
    public final WeakReference ownerRef;

    @Override
    public final void run() {
        ListenerNotifier owner = (ListenerOwner) this.ownerRef.get();
        // If the owner has been collected, the run does nothing.
        if (owner != null) {
            owner.forEachListener(listener -> ((StateListener) listener).onStateChanged());
        }
    }

    public WeakRunnable(final ListenerOwner owner, final ListenerOwnerToken token) {
        ownerRef = new WeakReference<>(owner);
    }
}
