package unnamed;

import android.content.Context;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records heartbeats in storage and returns them as gzip-compressed, URL-safe Base64 JSON,
 * clearing storage each time a payload is built.
 */
public class HeartbeatController implements HeartbeatsProvider, HeartbeatStatusProvider {
    public final LazyProvider<HeartbeatStorage> heartbeatStore;
    public final Set<HeartbeatListener> listeners;
    public final Executor executor;
    public final LazyProvider<UserAgentSource> userAgentProvider;
    public final Context context;

    public HeartbeatController(Context context2, String str, Set<HeartbeatListener> set, LazyProvider<UserAgentSource> userAgentSource, Executor executor2) {
        // The store is created by the lambda when the provider asks for it, not here.
        this(() -> createStore(context2, str), set, executor2, userAgentSource, context2);
    }

    public static ComponentSpec<HeartbeatController> getComponent() {
        QualifiedType executorReference = QualifiedType.of(Background.class, Executor.class);
        // Built by fromContainer with the executor qualified by Background; heartbeat reads and
        // writes run on it.
        return ComponentSpec.builder(HeartbeatController.class, HeartbeatsProvider.class, HeartbeatStatusProvider.class).add(Dependency.required(Context.class)).add(Dependency.required(AppInstance.class)).add(Dependency.setOf(HeartbeatListener.class)).add(Dependency.requiredProvider(UserAgentSource.class)).add(Dependency.requiredQualified(executorReference)).factory(container -> fromContainer(executorReference, container)).build();
    }

    public static HeartbeatController fromContainer(QualifiedType executorReference, ComponentContainer container) {
        return new HeartbeatController(container.get(Context.class), container.get(AppInstance.class).getPersistenceKey(), container.setOf(HeartbeatListener.class), container.getProvider(UserAgentSource.class), (Executor) container.getQualified(executorReference));
    }

    private String buildHeartbeatPayload() throws IOException, JSONException {
        String capturedString;
        // Reading and clearing run under the same lock as storeHeartbeat, so no heartbeat is
        // written between them and lost.
        synchronized (this) {
            HeartbeatStorage heartbeatInfo = this.heartbeatStore.get();
            List<HeartbeatEntry> allHeartbeats = heartbeatInfo.getAll();
            heartbeatInfo.clearAll();
            JSONArray heartbeatsJson = new JSONArray();
            for (int i = 0; i < allHeartbeats.size(); i++) {
                HeartbeatEntry heartbeat = allHeartbeats.get(i);
                JSONObject entryJson = new JSONObject();
                entryJson.put("agent", heartbeat.getUserAgent());
                entryJson.put("dates", new JSONArray(heartbeat.getDates()));
                heartbeatsJson.put(entryJson);
            }
            JSONObject root = new JSONObject();
            root.put("heartbeats", heartbeatsJson);
            root.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 11: URL-safe, no padding, no line wrap
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                 OutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gzipOutputStream.write(root.toString().getBytes("UTF-8"));
            }
            // Read only after both streams are closed, so the gzip trailer and the final Base64
            // characters are included.
            capturedString = byteArrayOutputStream.toString("UTF-8");
        }
        return capturedString;
    }

    private Void storeHeartbeat() {
        synchronized (this) {
            // The timestamp is taken when the task runs on the executor, not when
            // storeHeartbeatAsync was called.
            this.heartbeatStore.get().storeHeartbeat(System.currentTimeMillis(), this.userAgentProvider.get().getUserAgent());
        }
        return null;
    }

    @Override
    public AsyncResult<String> getHeartbeatsBase64() {
        // While the user is locked, returns an empty string without touching storage.
        if (!UserState.isUnlocked(this.context)) {
            return AsyncResults.forResult("");
        }
        return AsyncResults.call(this.executor, () -> buildHeartbeatPayload());
    }

    @Override
    public synchronized HeartbeatStatusProvider.HeartbeatType getHeartbeatStatus(String workerName) {
        long millis = System.currentTimeMillis();
        HeartbeatStorage heartbeatInfo = this.heartbeatStore.get();
        if (heartbeatInfo.isGlobalHeartbeatDue(millis)) {
            heartbeatInfo.markGlobalHeartbeatSent();
            return HeartbeatStatusProvider.HeartbeatType.GLOBAL;
        }
        return HeartbeatStatusProvider.HeartbeatType.NONE;
    }

    public AsyncResult<Void> storeHeartbeatAsync() {
        // With no listeners registered, nothing is stored.
        if (this.listeners.size() <= 0) {
            return AsyncResults.forResult(null);
        }
        if (!UserState.isUnlocked(this.context)) {
            return AsyncResults.forResult(null);
        }
        return AsyncResults.call(this.executor, () -> storeHeartbeat());
    }

    public HeartbeatController(LazyProvider<HeartbeatStorage> storeProvider, Set<HeartbeatListener> set, Executor executor2, LazyProvider<UserAgentSource> userAgentSource, Context context2) {
        this.heartbeatStore = storeProvider;
        this.listeners = set;
        this.executor = executor2;
        this.userAgentProvider = userAgentSource;
        this.context = context2;
    }

    public static HeartbeatStorage createStore(Context context2, String persistenceKey) {
        return new HeartbeatStorage(context2, persistenceKey);
    }
}
