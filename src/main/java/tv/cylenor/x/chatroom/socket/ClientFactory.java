package tv.cylenor.x.chatroom.socket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out the chat Client of a room's server list and keeps the current one, so that a network
 * recovery can start it again with the same servers, room and callback.
 */
public class ClientFactory {
    private static ClientFactory instance;

    private final Map<List<ServerInfo>, Client> clients = new HashMap<List<ServerInfo>, Client>();
    private Client current;

    public static synchronized ClientFactory getInstance() {
        if (instance == null) {
            instance = new ClientFactory();
        }
        return instance;
    }

    public synchronized Client getClient(List<ServerInfo> servers) {
        Client client = clients.get(servers);
        if (client == null) {
            client = new Client(servers);
            clients.put(servers, client);
        }
        current = client;
        return client;
    }

    public synchronized Client getCurrent() {
        return current;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Replaces the current client by a new one on the same servers and connects it. */
    public static synchronized void startNewClient() {
        ClientFactory factory = getInstance();
        Client old = factory.current;
        if (old == null) {
            return;
        }
        old.disconnect();
        Client client = new Client(old.servers);
        factory.clients.put(old.servers, client);
        factory.current = client;
        client.connect(old.callback, old.roomInfo);
    }
}
