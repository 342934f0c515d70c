// Stand-in for small GMS / Play Core helper types that the library-like Java fragments in unnamed/ call:
// an AutoValue-style config builder (ClientConfig), JSON stream factories (JsonStreams), the Play Core
// logger (LogTags), the error detail of ServiceException and Play Core's service-connection task and
// client (ServiceUnbinder). Called members only.
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IInterface;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Locale;

/** Builder of a ClientConfig. */
abstract class ClientConfigBuilder {
    public abstract ClientConfigBuilder setVersion(int version);
}

final class DefaultClientConfigBuilder extends ClientConfigBuilder {
    private Integer version;

    @Override
    public ClientConfigBuilder setVersion(int version) {
        this.version = version;
        return this;
    }
}

/** Reads JSON from a stream; the default one is JsonStreams.defaultFactory. */
interface JsonStreamDecoder {
}

final class DefaultJsonStreamDecoder implements JsonStreamDecoder {
}

/** Turns a JSON value into a stream of its text. */
@FunctionalInterface
interface JsonStreamEncoder {
    InputStream encode(Object json);
}

/** Play Core logger: debug messages under a tag, each behind an optional prefix. */
final class LogTag {
    private final String tag;
    private final String prefix;

    LogTag(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    void d(String message, Object... args) {
        String text = args.length == 0 ? message : String.format(Locale.US, message, args);
        Log.d(tag, prefix == null ? text : prefix + text);
    }
}

/** The detail a ServiceException may carry. */
final class ErrorDetail {
}

/** A unit of work of a ServiceClient. */
abstract class ServiceTask implements Runnable {
    abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}

/** Play Core service-connection manager: the bound service, its connection and the pending tasks. */
class ServiceClient {
    private final Context context;
    private final LogTag logger;
    private final ArrayDeque<ServiceTask> pendingTasks = new ArrayDeque<>();
    private IInterface service;
    private ServiceConnection connection;
    private boolean bound;
    private boolean taskRunning;

    ServiceClient(Context context, LogTag logger) {
        this.context = context;
        this.logger = logger;
    }

    /** Runs the task now, or after the tasks before it have reported done. */
    void post(ServiceTask task) {
        if (taskRunning) {
            pendingTasks.add(task);
        } else {
            taskRunning = true;
            task.run();
        }
    }

    static IInterface getService(ServiceClient client) {
        return client.service;
    }

    static LogTag getLogger(ServiceClient client) {
        return client.logger;
    }

    static Context getContext(ServiceClient client) {
        return client.context;
    }

    static ServiceConnection getConnection(ServiceClient client) {
        return client.connection;
    }

    static void setBound(ServiceClient client, boolean bound) {
        client.bound = bound;
    }

    static void setService(ServiceClient client, IInterface service) {
        client.service = service;
    }

    static void setConnection(ServiceClient client, ServiceConnection connection) {
        client.connection = connection;
    }

    /** A task has finished: the next pending one runs. */
    static void onTaskDone(ServiceClient client) {
        ServiceTask next = client.pendingTasks.poll();
        if (next == null) {
            client.taskRunning = false;
        } else {
            next.run();
        }
    }
}
