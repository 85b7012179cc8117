package net;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import pd.a0_2;
import pd.c0_2;
import pd.e0_2;
import pd.k_2;
import pd.l_2;
import pd.v_2;

import sd.c_2;
import sd.g_2;

/**
 * Holds the static hook that reaches members of the pd and sd types from outside their packages.
 */
public abstract class InternalAccess {

  /**
   * Stays null until some subclass instance is assigned. Callers must not use it before that.
   */
  public static InternalAccess instance;


  public abstract void addLenientHeader(v_2.a_2 headers, String line);

  public abstract void addHeaderPair(v_2.a_2 headers, String key, String data);

  public abstract void configureTlsSocket(l_2 connectionSpec, SSLSocket sslSocket,
                                          boolean makeLocal);

  public abstract int codeOf(e0_2.a_2 builder);

  public abstract boolean equalsAddress(pd.a_2 a, pd.a_2 b);

  /**
   * May return null, per the annotation.
   */
  @Nullable public abstract c_2 connectionFrom(e0_2 result);

  public abstract void setConnection(e0_2.a_2 builder, c_2 result);

  public abstract pd.e_2 newCallHandle(a0_2 request, c0_2 response);

  public abstract g_2 http2StreamOf(k_2 mStream);
}
