package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small file cache under the app's cache dir: one file per key, whose first line is the expiry
 * time in ms (0 = never) and the rest the value. An expired entry reads as null and is removed.
 */
public final class CacheManager {
    private static volatile CacheManager instance;

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static CacheManager get(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "CacheManager"));
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /** Keeps value for saveTime seconds (0 = no limit); a null value removes the entry. */
    public synchronized void put(String key, String value, int saveTime) {
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try {
            dir.mkdirs();
            Files.write(file.toPath(), (expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            long expiry = Long.parseLong(text.substring(0, newline));
            if (expiry > 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return text.substring(newline + 1);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
