// Stand-in for the DiscordIPC library's IPCClient (plain library, not served): only the members this mod uses.
package com.jagrosh.discordipc;

import java.util.EnumSet;
import java.util.Set;

import com.jagrosh.discordipc.entities.RichPresence;
import com.jagrosh.discordipc.entities.pipe.PipeStatus;
import com.jagrosh.discordipc.exceptions.NoDiscordClientException;

/**
 * A Discord IPC client. No Discord client runs alongside this stand-in, so connect() fails with
 * NoDiscordClientException and the status stays DISCONNECTED; presences and subscriptions can
 * only be sent while connected.
 */
public final class IPCClient implements AutoCloseable {
    private final Set<Event> subscriptions = EnumSet.noneOf(Event.class);
    private IPCListener listener = null;
    private PipeStatus status = PipeStatus.UNINITIALIZED;

    /**
     * All three arguments are dropped here, while the library uses the client id in its handshake
     * with Discord.
     */
    public IPCClient(long clientId, boolean debugMode, String applicationId) {
    }

    public void setListener(IPCListener listener) {
        this.listener = listener;
    }

    public void connect() throws NoDiscordClientException {
        this.status = PipeStatus.DISCONNECTED;
        throw new NoDiscordClientException();
    }

    public PipeStatus getStatus() {
        return this.status;
    }

    public void sendRichPresence(RichPresence presence) {
        checkConnected();
    }

    public void subscribe(Event event) {
        checkConnected();
        this.subscriptions.add(event);
    }

    @Override
    public void close() {
        boolean wasConnected = this.status == PipeStatus.CONNECTED;
        this.status = PipeStatus.CLOSED;
        if (wasConnected && this.listener != null) this.listener.onClose(this, null);
    }

    private void checkConnected() {
        if (this.status != PipeStatus.CONNECTED) {
            throw new IllegalStateException("IPC is not connected (status " + this.status + ")");
        }
    }

    public enum Event {
        ACTIVITY_JOIN
    }
}
