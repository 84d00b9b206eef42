/*
 * Holds a host and port pair with value equality, so two instances with the same url and port
 * compare equal and hash alike.
 */
package tv.cylenor.x.chatroom.socket;

public class ServerInfo {
    private String url;
    private int port;

    public ServerInfo(String url, int port) {
        this.url = url;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerInfo)) return false;

        ServerInfo that = (ServerInfo) o;

        if (port != that.port) return false;
        // url must be non-null, since equals and hashCode both call methods on it.
        if (!url.equals(that.url)) return false;

        return true;
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + port;
        return result;
    }

    /**
     * Changing url or port changes the hash, so an instance held in a hash-based collection must
     * not be mutated.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
