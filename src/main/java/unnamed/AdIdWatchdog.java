/*
 * One-shot watchdog thread that starts itself and waits on a single-count latch for timeoutMs
 * milliseconds. A timeout or an interrupt leads to zza() on the client, if the weak reference
 * still holds it, and sets disconnected. Counting the latch down in time lets the thread end
 * without touching the client.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Disconnects the client unless the latch is released before the timeout.
public final class AdIdWatchdog extends Thread {
    public final WeakReference<AdvertisingIdClient> clientRef;
    public final long timeoutMs;
    public final CountDownLatch latch;
    public boolean disconnected;

    public AdIdWatchdog(AdvertisingIdClient client, long timeoutMs) {
        this.clientRef = new WeakReference<>(client);
        this.timeoutMs = timeoutMs;
        this.latch = new CountDownLatch(1);
        this.disconnected = false;
        // Every field is assigned before start(), so the new thread sees them all when run()
        // begins.
        start();
    }

    public final void disconnectClient() {
        AdvertisingIdClient client = clientRef.get();
        if (client != null) {
            client.zza();

            this.disconnected = true;
        }
    }

    @Override
    public final void run() {
        try {
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                disconnectClient();
            }
        } catch (InterruptedException e) {
            disconnectClient();
        }
    }

}
