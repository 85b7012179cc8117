/*
 * Declares abstract operations on okhttp3 headers, TLS socket setup, response builders, addresses,
 * exchanges, calls and connection pools, reached through one shared static implementation.
 */
package net;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;

import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * Holds the static hook that reaches members of the okhttp3 and okhttp3.internal.connection types from outside their packages.
 */
public abstract class InternalAccess {

  /**
   * Null until some code assigns an implementation; callers go through this field, so it has to be
   * set before any abstract method is invoked.
   */
  public static InternalAccess instance;


  public abstract void addLenientHeader(Headers.Builder headers, String line);

  public abstract void addHeaderPair(Headers.Builder headers, String key, String data);

  public abstract void configureTlsSocket(ConnectionSpec connectionSpec, SSLSocket sslSocket,
                                          boolean makeLocal);

  public abstract int codeOf(Response.Builder builder);

  public abstract boolean equalsAddress(okhttp3.Address a, okhttp3.Address b);

  @Nullable public abstract Exchange connectionFrom(Response result);

  public abstract void setConnection(Response.Builder builder, Exchange result);

  public abstract okhttp3.Call newCallHandle(OkHttpClient request, Request response);

  public abstract RealConnectionPool http2StreamOf(ConnectionPool mStream);
}
