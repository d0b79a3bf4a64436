/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers from an in-memory graph that the host fills (path, without its leading slash, to object),
 * on the main thread. A path with nothing there answers with an error and no object.
 */
public class GraphRequest {
    private static final Map<String, JSONObject> graph = new HashMap<>();
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static void putGraphObject(String path, JSONObject object) {
        graph.put(path, object);
    }

    public void executeAsync() {
        JSONObject object = graph.get(graphPath);
        GraphResponse response = new GraphResponse(object, object == null ? "nothing at /" + graphPath : null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }
}
