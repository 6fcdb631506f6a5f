/*
 * Builds one shared TLS pinning setup from a bundled JSON list of PinConfig entries and installs
 * it on OkHttp client builders. Each config adds its pattern and pins to a CertificatePinner. A
 * custom hostname verifier also hashes the server's leaf public key and compares it with the pins
 * of the matching config. Handshake failures seen by the verifier or the event listener go to
 * every registered listener along with its code. getInstance needs MytvApp.instance to be set,
 * since loading reads app resources; applyTo then wires everything into a builder.
 */
package com.miroro.FastTvLitePlus.network;

import android.content.res.Resources;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class PinnedHttpClient {

    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static PinnedHttpClient instance;

    private final List<PinConfig> pins;
    /**
     * Keyed by listener, so registering the same listener again replaces its code instead of
     * adding a second record.
     */
    private final Map<NamedPositionListener, FailureRecord> listeners = Collections.synchronizedMap(new HashMap<NamedPositionListener, FailureRecord>());
    private final CertificatePinner certificatePinner;
    private final HostnameVerifier hostnameVerifier;
    private final PinningEventListener eventListener = new PinningEventListener();

    // hosts containing this keyword are accepted without a pin
    private final static byte[] hostKeyword = new byte[]{105, 109, 97, 103, 101};


    /**
     * Reads R.raw.certificates as a JSON array of PinConfig. A parse error or null result ends in
     * IllegalStateException, so a broken resource fails at the first getInstance call.
     */
    private static class CertificateLoader {
        private PinnedHttpClient load() {
            final Resources resources = MytvApp.instance.getResources();
            final InputStream inputStream = resources.openRawResource(R.raw.certificates);
            final Reader reader = new InputStreamReader(inputStream);
            List<PinConfig> pins = null;
            try {
                final Type type = new TypeToken<ArrayList<PinConfig>>() {
                }.getType();
                pins = new Gson().fromJson(reader, type);
            } catch (Exception ignore) {
            }
            if (pins == null)
                throw new IllegalStateException("app certificate json cannot be parsed : APP_CERTIFICATE ");
            return new PinnedHttpClient(pins);
        }
    }

    private class PinnedHostnameVerifier implements HostnameVerifier {

        /**
         * Hashes the session's leaf public key with the config's algorithm and prefix, then
         * compares it, trimmed, with each trimmed allowed pin. An empty pin list is treated as a
         * configuration error.
         */
        private boolean verifyPins(PinConfig pinConfig, SSLSession session) throws NoSuchAlgorithmException, SSLPeerUnverifiedException {

            final String mdAlgorithm = pinConfig.getMdAlgorithm();
            final String prefix = pinConfig.getPinPrefix();
            final List<String> validPins = pinConfig.getPins();

            if (validPins.isEmpty()) {
                throw new IllegalStateException("certificate valid pin list is empty");
            }

            final String requestingPin = PinnedHttpClient.computePublicKeyPin(session, mdAlgorithm, prefix);
            final String currentPin = requestingPin.trim();
            for (final String validPin : validPins)
                if (validPin.trim().equals(currentPin)) return true;
            return false;
        }

        /**
         * Only the first config whose hostname matches is consulted: a pin match accepts, and a
         * mismatch reports the host and throws, which the catch turns into false. Hosts that match
         * no config are rejected unless they contain hostKeyword, in which case the platform
         * default verifier decides. Any exception ends in false.
         */
        @Override
        public boolean verify(final String hostname, SSLSession session) {
            try {

                if (hostname == null || session == null)
                    return false;

                final String currentHost = hostname.trim().toLowerCase();

                for (final PinConfig pinConfig : pins) {
                    final String validHost = pinConfig.getHostname().trim().toLowerCase();

                    if (!hostMatches(currentHost, validHost))
                        continue;

                    if (verifyPins(pinConfig, session)) {
                        return true;
                    }

                    reportFailure(hostname);
                    throw new CertificateException("untrusted certificate");
                }

                final String requestedHost = currentHost;
                final String refuseHost = new String(PinnedHttpClient.hostKeyword, StandardCharsets.UTF_8);

                if (requestedHost.contains(refuseHost))
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);

            } catch (Exception ignore) {
            }
            return false;
        }
    }

    /**
     * OkHttp calls these hooks on failures; each forwards only SSLHandshakeException cases, with
     * the request host, to the registered listeners.
     */
    private class PinningEventListener extends EventListener {

        @Override
        public void responseFailed(Call call, IOException ioe) {
            super.responseFailed(call, ioe);
            if (isHandshakeFailure(ioe)) {
                try {
                    reportFailure(call.request().url().host());
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            if (isHandshakeFailure(ioe)) {
                try {
                    reportFailure(call.request().url().host());
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            if (isHandshakeFailure(ioe)) {
                try {
                    reportFailure(call.request().url().host());
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public void requestFailed(Call call, IOException ioe) {
            super.requestFailed(call, ioe);
            if (isHandshakeFailure(ioe)) {
                try {
                    reportFailure(call.request().url().host());
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * If building the TLS factory throws one of the caught exceptions, the builder keeps its
     * previous socket factory.
     */
    private static void configureSsl(OkHttpClient.Builder builder) {
        try {
            final TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            builder.sslSocketFactory(tlsSocketFactory.getSslContext().getSocketFactory(), new CustomTrustManager(null));
        } catch (NoSuchAlgorithmException ignore) {
        } catch (KeyStoreException ignore) {
        } catch (IOException ignore) {
        }
    }

    /**
     * Matches substrings both ways: cdn.example.com matches a config for example.com, and
     * example.com also matches a config for cdn.example.com.
     */
    private static boolean hostMatches(String currentHost, String validHost) {
        return currentHost.contains(validHost) || validHost.contains(currentHost);
    }

    private boolean isHandshakeFailure(IOException ioException) {
        return ioException instanceof SSLHandshakeException;
    }

    /**
     * Each record passes the hostname and its own code to its listener; a listener that throws
     * does not stop the others.
     */
    private void reportFailure(final String hostname) {
        for (Map.Entry<NamedPositionListener, FailureRecord> entry : listeners.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null)
                continue;
            try {
                entry.getValue().report(hostname);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Every pin of every config is added under that config's pattern, so OkHttp accepts a host
     * matching the pattern if any one of those pins matches its chain.
     */
    private CertificatePinner buildCertificatePinner() {

        final CertificatePinner.Builder builder = new CertificatePinner.Builder();

        for (final PinConfig config : pins) {

            final String pattern = config.getPattern();
            for (final String pin : config.getPins())
                builder.add(pattern, pin);
        }

        return builder.build();
    }

    /**
     * Equality and hash use only the listener, matching how the map keys its records.
     */
    private static class FailureRecord {

        private final NamedPositionListener listener;
        private final int code;

        public FailureRecord(final NamedPositionListener listener, final int code) {
            this.listener = listener;
            this.code = code;
        }

        public void report(final String hostname) {
            try {
                listener.onNamedPosition(hostname, code);
            } catch (Exception ignore) {
            }
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || FailureRecord.class != o.getClass()) {
                return false;
            }
            final FailureRecord hostFailureRecord = (FailureRecord) o;
            return listener.equals(hostFailureRecord.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

    /**
     * The pinner and verifier are derived from pins once, here.
     */
    private PinnedHttpClient(List<PinConfig> pins) {
        this.pins = pins;
        this.certificatePinner = buildCertificatePinner();
        this.hostnameVerifier = new PinnedHostnameVerifier();
    }

    public static PinnedHttpClient getInstance() {
        if (instance == null)
            instance = new CertificateLoader().load();
        return instance;
    }

    public static String computePublicKeyPin(SSLSession sslSession, String mdAlgorithm, final String prefix) throws SSLPeerUnverifiedException, NoSuchAlgorithmException {
        // Index 0 is the server's own certificate. Its encoded public key is digested and
        // Base64-encoded without line breaks, so with SHA-256 and prefix sha256/ the result takes
        // OkHttp's pin form.
        final Certificate certificate = sslSession.getPeerCertificates()[0];
        final PublicKey publicKey = certificate.getPublicKey();
        final byte[] encoded = publicKey.getEncoded();
        final MessageDigest messageDigest = MessageDigest.getInstance(mdAlgorithm);
        messageDigest.update(encoded, 0, encoded.length);
        final byte[] bytes = messageDigest.digest();
        return prefix + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * code is what the listener later receives together with the failing hostname.
     */
    public void register(final NamedPositionListener listener, final int code) {
        try {
            listeners.put(listener, new FailureRecord(listener, code));
        } catch (Exception ignore) {
        }
    }

    public void unregister(final NamedPositionListener listener) {
        listeners.remove(listener);
    }

    /**
     * configureSsl runs last and may set the socket factory and trust manager; the pinner,
     * verifier and event listener are set regardless.
     */
    public void applyTo(final OkHttpClient.Builder builder) {
        builder.certificatePinner(getCertificatePinner());
        builder.hostnameVerifier(getHostnameVerifier());
        builder.eventListener(eventListener);
        configureSsl(builder);
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
