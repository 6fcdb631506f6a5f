// Stand-in for Fetch2's Error (androidx.tonyodev.fetch2:xfetch2, not served): why a request or a
// download failed.
package com.tonyodev.fetch2;

public final class Error {
    private final String name;
    private final Throwable throwable;

    Error(String name, Throwable throwable) {
        this.name = name;
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return name;
    }
}
