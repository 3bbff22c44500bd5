/*
 * Tests ApiClient's caching of JSON replies without a real server, by giving the HTTP library's
 * "http" protocol a socket factory that answers every connection from memory. Each connection
 * serves `reply` as a 200 response and records the bytes the client writes into `requests`, so a
 * test can count network hits and read the request line. A null `reply` makes connecting throw
 * ConnectException, which stands for an unreachable network. client() registers the factory and
 * returns the ApiClient singleton, and restoreHttp removes the factory after each test.
 */
package com.bratevel.phone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratevel.common.file.FileUtil;
import com.bratevel.phone.bean.BookItem;
import com.bratevel.phone.bean.HomeDataBean;
import com.bratevel.phone.bean.PageBean;
import com.bratevel.phone.util.PathUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JSON cache rules, with the HTTP library's sockets answered in-process (no server). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientCacheTest {
  /** What each connection sent; a null reply makes connecting fail. */
  private final List<ByteArrayOutputStream> requests = new ArrayList<>();
  /**
   * The body the next connection serves. open() reads it when the socket is made, so changing it
   * affects only later connections.
   */
  private String reply;

  /**
   * All three createSocket overloads ignore the host, the port and the local address, so any URL
   * the client builds is answered by open().
   */
  private final ProtocolSocketFactory sockets = new ProtocolSocketFactory() {
    @Override public Socket createSocket(String host, int port) throws IOException {
      return open();
    }
    @Override public Socket createSocket(String host, int port, InetAddress a, int p) throws IOException {
      return open();
    }
    @Override public Socket createSocket(String host, int port, InetAddress a, int p, HttpConnectionParams params)
        throws IOException {
      return open();
    }
  };

  /**
   * Builds the whole response up front. Connection: close asks the library not to reuse the
   * socket, so each request goes through open() again and adds one entry to `requests`.
   */
  private Socket open() throws IOException {
    if (reply == null) {
      throw new ConnectException("unreachable");
    }
    // Content-Length counts bytes rather than characters, so it is taken from the UTF-8 encoding.
    // A reply with one two-byte character among ten ASCII ones gives 12.
    byte[] body = reply.getBytes("UTF-8");
    final InputStream in = new ByteArrayInputStream(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
        + "Connection: close\r\nContent-Length: " + body.length + "\r\n\r\n" + reply).getBytes("UTF-8"));
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The stream is recorded before the socket is returned, so a connection counts even if the
    // client fails while reading the reply.
    requests.add(out);
    // The socket is never connected; the option setters do nothing, the buffer sizes are fixed at
    // 2048, and close() leaves both in-memory streams in place.
    return new Socket() {
      @Override public InputStream getInputStream() { return in; }
      @Override public OutputStream getOutputStream() { return out; }
      @Override public void setTcpNoDelay(boolean on) {}
      @Override public void setSoTimeout(int timeout) {}
      @Override public void setSoLinger(boolean on, int linger) {}
      @Override public void setSendBufferSize(int size) {}
      @Override public void setReceiveBufferSize(int size) {}
      @Override public int getSendBufferSize() { return 2048; }
      @Override public int getReceiveBufferSize() { return 2048; }
      @Override public void shutdownInput() {}
      @Override public void shutdownOutput() {}
      @Override public synchronized void close() {}
    };
  }

  private ApiClient client() {
    // Registration replaces the "http" protocol for the whole HTTP library, so every request the
    // singleton client makes from here on reaches `sockets`.
    Protocol.registerProtocol("http", new Protocol("http", sockets, 80));
    return ApiClient.getInstance(RuntimeEnvironment.getApplication());
  }

  @After
  public void restoreHttp() {
    // Without this, the in-memory factory would stay registered for other tests running in the
    // same JVM.
    Protocol.unregisterProtocol("http");
  }

  @Test
  public void listReplyIsCachedOnlyOnStatusOneAndFetchedAgainWhenTwelveHoursOld() throws Exception {
    ApiClient api = client();
    reply = "{\"status\":1,\"data\":[{\"issueType\":\"magazine\",\"magazineId\":\"7\",\"title\":\"Spring\"}],"
        + "\"nextUrl\":\"http://api.example/v1/more\"}";
    // With no cache file yet, the first load makes one POST for brand b1, parses the page from
    // data, and writes the raw reply text to the overdue cache path.
    PageBean page = api.loadOverdueMagazines("b1");
    assertEquals(1, requests.size());
    assertTrue(requests.get(0).toString().startsWith("POST /v1/Magazine/overdue/id/b1/ HTTP/1.1"));
    assertEquals("Spring", ((BookItem) page.list.get(0)).title);
    File cache = new File(PathUtil.getOverdueCachePath("b1"));
    assertEquals(reply, FileUtil.readText(cache.getPath()));

    // Fresh cache: no request, the cached page.
    reply = "{\"status\":1,\"data\":[{\"magazineId\":\"8\",\"title\":\"Summer\"}]}";
    // The reply has changed, yet the page still shows "Spring" and `requests` stays at 1, so the
    // fresh cache file was read instead of the network.
    assertEquals("Spring", ((BookItem) api.loadOverdueMagazines("b1").list.get(0)).title);
    assertEquals(1, requests.size());

    // Older than 12 hours: fetched again and cached again.
    assertTrue(cache.setLastModified(System.currentTimeMillis() - 13 * 3600 * 1000L));
    // The file's time was set back 13 × 3600 × 1000 = 46,800,000 ms, past twelve hours, so this
    // load fetches "Summer" and rewrites the cache. The assertTrue on setLastModified guards
    // against a filesystem that ignores the change.
    assertEquals("Summer", ((BookItem) api.loadOverdueMagazines("b1").list.get(0)).title);
    assertEquals(2, requests.size());
    assertEquals(reply, FileUtil.readText(cache.getPath()));

    // A failed status is shown but not cached.
    reply = "{\"status\":0,\"error\":\"no such brand\"}";
    // On status 0 the error text is carried in the page's url field, and no cache file is written
    // for b2.
    assertEquals("no such brand", api.loadOverdueMagazines("b2").url);
    assertFalse(new File(PathUtil.getOverdueCachePath("b2")).exists());
  }

  @Test
  public void networkFailureFallsBackToTheCachedReply() throws Exception {
    ApiClient api = client();
    // With `reply` null, open() throws before anything is recorded; with no cache for "none", the
    // call yields null.
    reply = null;
    assertNull(api.loadRecommended("none", true));

    // A status-1 reply is written to the "index" cache path. The load returns it with one item
    // taken from uLike, and `requests` is still empty because no connection succeeded.
    new FileUtil().writeText(PathUtil.getRecommendedCachePath("index"),
        "{\"status\":1,\"data\":{\"uLike\":[{\"magazineId\":\"3\",\"title\":\"Cached\"}]}}");
    HomeDataBean home = api.loadRecommended("index", true);
    assertNotNull(home);
    assertEquals(1, home.status);
    assertEquals(1, home.items.size());
    assertTrue(requests.isEmpty());
  }
}
