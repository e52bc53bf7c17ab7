// Stand-in for Google Play services' GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient (Play services cannot run here). There is no
 * service to bind to: connect() always succeeds and tells the connection callbacks, on the main
 * looper, as the real client does once bound. The client keeps its context, through which
 * LocationServices.FusedLocationApi reaches the host's LocationManager.
 */
public class GoogleApiClient {
    public final Context context;
    final List<ConnectionCallbacks> callbacks;
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = new ArrayList<>(builder.callbacks);
    }

    /**
     * Connects once; a second call on a connecting or connected client does nothing, and
     * disconnect() before the callbacks cancels them, as in the real client.
     */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        // Unlike the real client, success is certain: the callbacks run on a later main-looper
        // turn with a null hint, onConnectionSuspended is never called, and no failure listener is
        // told.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** True once the connection callbacks have run, until disconnect(). */
    public boolean isConnected() {
        return connected;
    }

    /** Ends the connection, or cancels one still on its way. */
    public void disconnect() {
        connecting = false;
        connected = false;
    }

    /** Called back when the client has connected or lost its connection. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Called back when a connection fails; the stand-in never fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builds a client. */
    public static final class Builder {
        final Context context;
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in serves LocationServices.API alone, which needs no setting up. */
        public Builder addApi(Api api) {
            // The argument is ignored, so build() accepts a builder with no API, where the real
            // builder throws.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** The stand-in's connection never fails, so the listener is never told. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
