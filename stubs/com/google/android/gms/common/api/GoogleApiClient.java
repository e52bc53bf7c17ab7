// Stand-in for Google Play services' GoogleApiClient (also d.c.b.a.e.k.d_2).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient (Play services cannot run here; obfuscated name
 * d.c.b.a.e.k.d_2 in the code is this class). There is no service to bind to: connect() always
 * succeeds and tells the connection callbacks, on the main looper, as the real client does once
 * bound. The client keeps its context, through which LocationServices.FusedLocationApi reaches
 * the host's LocationManager.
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

    /** Same as connect(). */
    public void d() {
        connect();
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

    /** Called back when the client has connected or lost its connection (obfuscated name b_2). */
    public interface ConnectionCallbacks {
        /** The code implements it under this name or as G0; each hands on to the other. */
        default void onConnected(Bundle connectionHint) {
            G0(connectionHint);
        }

        default void G0(Bundle connectionHint) {
            onConnected(connectionHint);
        }

        /** The code implements it under this name or as I; each hands on to the other. */
        default void onConnectionSuspended(int cause) {
            I(cause);
        }

        default void I(int cause) {
            onConnectionSuspended(cause);
        }
    }

    /** Called back when a connection fails (obfuscated name c_2); the stand-in never fails. */
    public interface OnConnectionFailedListener {
        /** The code implements it under this name or as x0; each hands on to the other. */
        default void onConnectionFailed(ConnectionResult result) {
            x0(result);
        }

        default void x0(ConnectionResult result) {
            onConnectionFailed(result);
        }
    }

    /** Builds a client (obfuscated name a): addApi = a, addConnectionCallbacks = b, addOnConnectionFailedListener = c, build = d. */
    public static final class Builder {
        final Context context;
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in serves LocationServices.API alone, which needs no setting up. */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder a(Api api) {
            return addApi(api);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder b(ConnectionCallbacks callbacks) {
            return addConnectionCallbacks(callbacks);
        }

        /** The stand-in's connection never fails, so the listener is never told. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder c(OnConnectionFailedListener listener) {
            return addOnConnectionFailedListener(listener);
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }

        public GoogleApiClient d() {
            return build();
        }
    }
}
