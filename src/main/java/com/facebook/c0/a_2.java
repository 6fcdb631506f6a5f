/*
 * Value key pairing a user id with an app id and compared on both fields. On serialization
 * writeReplace substitutes the nested b, and b's readResolve rebuilds an a_2 through the
 * two-string constructor, so the same rules apply to the user id again.
 */
package com.facebook.c0;

import com.facebook.AccessToken;
import com.facebook.internal.h0;

import java.io.Serializable;

class a_2 implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String a;
  private final String b;

  public a_2(final AccessToken accessToken) {
    this(accessToken.u(), com.facebook.m_2.f());
  }

  private Object writeReplace() {
    return new b(a, b);
  }

  public a_2(final String userId, final String appId) {
    this.a = h0.S(userId) ? null : userId;
    this.b = appId;
  }

  public String a() {
    return a;
  }

  public String b() {
    return b;
  }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof a_2)) {
      return false;
    }
    a_2 other = (a_2)o;
    return (h0.b(other.a, this.a) && h0.b(other.b, this.b));
  }

  @Override
  public int hashCode() {
    // Null fields count as 0, so a key with both fields null hashes to 0.
    return (a == null ? 0 : a.hashCode()) ^
        (b == null ? 0 : b.hashCode());
  }

  static class b implements java.io.Serializable {
    /**
     * The fixed serialVersionUID ties the proxy's stream form to this value instead of a computed
     * class hash.
     */
    private static final long serialVersionUID = -2488473066578201069L;
    private final String a;
    private final String b;

    private b(final String userId, final String appId) {
      this.a = userId;
      this.b = appId;
    }

    private Object readResolve() {
      return new a_2(a, b);
    }
  }
}
