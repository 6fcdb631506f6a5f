// Stands for ExoPlayer's OkHttp extension (extension-okhttp, not served for 2.19.1): a data source
// factory that loads media over the app's own OkHttp client with its user agent.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new OkHttpDataSource();
    }

    /** One GET from the spec's position (a Range request past 0), read as a stream. */
    private final class OkHttpDataSource extends BaseDataSource {
        private DataSpec dataSpec;
        private Response response;
        private InputStream stream;
        private long remaining;

        OkHttpDataSource() {
            super(true);
        }

        @Override
        public long open(DataSpec spec) throws IOException {
            dataSpec = spec;
            transferInitializing(spec);
            // Requests here carry only the URL, the User-Agent and a Range header, whereas
            // ExoPlayer's OkHttpDataSource also sends the spec's HTTP request headers, its default
            // request properties and any cache control.
            Request.Builder request = new Request.Builder().url(spec.uri.toString());
            if (userAgent != null) request.header("User-Agent", userAgent);
            if (spec.position != 0 || spec.length != C.LENGTH_UNSET) {
                request.header("Range", "bytes=" + spec.position + "-"
                        + (spec.length == C.LENGTH_UNSET ? "" : String.valueOf(spec.position + spec.length - 1)));
            }
            response = callFactory.newCall(request.build()).execute();
            // A status outside 2xx closes the response and throws with only the code and the spec,
            // with no message, an empty header map and an empty body, whereas ExoPlayer's
            // OkHttpDataSource fills those from the response.
            if (!response.isSuccessful()) {
                int code = response.code();
                response.close();
                response = null;
                throw new HttpDataSource.InvalidResponseCodeException(code, null, null,
                        java.util.Collections.emptyMap(), spec, new byte[0]);
            }
            stream = response.body().byteStream();
            // A server that ignores the Range header sends from the start: skip to the position.
            if (response.code() == 200 && spec.position > 0) stream.skip(spec.position);
            long length = response.body().contentLength();
            if (spec.length != C.LENGTH_UNSET) {
                remaining = spec.length;
            } else {
                remaining = length < 0 ? C.LENGTH_UNSET : length - (response.code() == 200 ? spec.position : 0);
            }
            transferStarted(spec);
            return remaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) return 0;
            if (remaining == 0) return C.RESULT_END_OF_INPUT;
            int toRead = remaining == C.LENGTH_UNSET ? length : (int) Math.min(length, remaining);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) return C.RESULT_END_OF_INPUT;
            if (remaining != C.LENGTH_UNSET) remaining -= read;
            bytesTransferred(read);
            return read;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            if (response != null) {
                response.close();
                response = null;
                stream = null;
                transferEnded();
            }
        }
    }
}
