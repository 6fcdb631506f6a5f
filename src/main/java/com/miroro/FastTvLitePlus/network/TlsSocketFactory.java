/*
 * Serves Apache HttpClient as a layered socket factory. connectSocket accepts a given socket or
 * makes a new TLS one, optionally binds a local address, then connects using the timeouts from
 * HttpParams. The four-argument createSocket wraps an already-open socket in TLS. All instances
 * compare equal, so a scheme registry treats any two of them as the same factory.
 */
package com.miroro.FastTvLitePlus.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Creates every socket through one TLS context. That context is created on first use, and its
 * trust checks come from CustomTrustManager.
 */
public class TlsSocketFactory implements LayeredSocketFactory
{
    /**
     * Created per instance on first use, so each factory instance has its own context.
     */
    private SSLContext sslContext = null;
    /**
     * Any setup failure becomes an IOException that keeps only the original message.
     */
    private static SSLContext createSslContext() throws IOException
    {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // The null key managers mean no client certificate is offered, and the null
            // SecureRandom selects the default source.
            context.init(
                    null,
                    new TrustManager[]{new CustomTrustManager(null)},
                    null
            );
            return context;
        }
        catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }
    public SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final SocketAddress remoteAddr = new InetSocketAddress(host, port);
        // A supplied socket must already be an SSLSocket; any other type fails this cast with
        // ClassCastException.
        final SSLSocket sslsock = (SSLSocket) (sock != null ? sock : createSocket());
        // Binding happens only when a local address is given or localPort is positive. For
        // example, an address with port -1 is bound on port 0, meaning any free port.
        if ((localAddress != null) || (localPort > 0)) {
            if (localPort < 0) {
                localPort = 0;
            }
            final SocketAddress localAddr = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(localAddr);
        }
        // A connect timeout of 0 from params means waiting without limit, per Socket.connect.
        sslsock.connect(remoteAddr, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        return sslsock;
    }
    @Override
    public Socket createSocket() throws IOException {
        final SSLSocketFactory socketfactory = getSslContext().getSocketFactory();
        return socketfactory.createSocket();
    }
    @Override
    public boolean equals(Object that) {
        // Equality depends only on class, and hashCode matches it.
        return ((that != null) && that.getClass().equals(TlsSocketFactory.class));
    }
    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        final SSLSocketFactory socketfactory = getSslContext().getSocketFactory();
        return socketfactory.createSocket(socket, host, port, autoClose);
    }
    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        // Reports every socket as secure, whatever is passed in.
        return true;
    }
}
