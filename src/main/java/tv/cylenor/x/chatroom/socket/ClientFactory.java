package tv.cylenor.x.chatroom.socket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out one Client per server list (equal lists share one) and remembers the last one as
 * current. release drops them all; getInstance then makes a fresh factory.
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

    /**
     * Connects the current client again, with the callback and room of its last connect.
     */
    public static void startNewClient() {
        Client client = getInstance().getCurrent();
        if (client != null && client.callback != null) {
            client.disconnect();
            client.connect(client.callback, client.roomInfo);
        }
    }
}
