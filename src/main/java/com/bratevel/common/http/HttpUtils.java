/*
 * Sends a JSON body by HTTP POST with Commons HttpClient 3 and returns the response text. postJson
 * sets up a new client for each call and runs the request. Only for status 200 does it pass the
 * body stream to readStream, which decodes it as UTF-8. Every failure path returns null.
 */
package com.bratevel.common.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public final class HttpUtils {

    /**
     * Reads the stream line by line as UTF-8 and joins the lines with no separator, so "a\nb"
     * comes back as "ab". It returns null when the stream is null or when reading throws, and the
     * finally block closes the stream in both cases.
     */
    private static String readStream(InputStream in) {
        if (in != null) {
            try {
                StringBuilder out = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));
                for (String line = reader.readLine(); line != null; line = reader
                        .readLine())
                    out.append(line);
                String str = out.toString();
                // Removes every U+FEFF byte order mark character wherever it appears, not only at
                // the start.
                str = str.replace("\ufeff", "");
                return str;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A new HttpClient is built for each call, so no connection or cookie state carries over from
     * one call to the next.
     */
    public static String postJson(String url, String json) {
        PostMethod method = null;

        HttpClient client = null;
        try {
            client = new HttpClient();
            client.getParams().setCookiePolicy("compatibility");

            DefaultHttpMethodRetryHandler retryHandler =
                new DefaultHttpMethodRetryHandler();

            client.getParams().setParameter(
                    HttpMethodParams.RETRY_HANDLER, retryHandler);
            // The connect timeout and the read (socket) timeout are both 20000 ms, that is 20
            // seconds. The method-level setting below repeats the read timeout.
            client.getHttpConnectionManager().getParams()
                    .setConnectionTimeout(20000);
            client.getHttpConnectionManager().getParams().setSoTimeout(20000);
            client.getParams().setContentCharset("UTF-8");

            method = new PostMethod(url);
            method.getParams().setSoTimeout(20000);

            method.setRequestHeader("Host", new URL(url).getAuthority());
            method.setRequestHeader("Connection", "Keep-Alive");
            RequestEntity entity = new StringRequestEntity(
                    json, "application/json", "UTF-8");
            method.setRequestEntity(entity);

            int statusCode = client.executeMethod(method);
            // Any status other than 200, including other 2xx codes, falls through to return null.
            // readStream reads the whole body before the finally block releases the connection.
            if (statusCode == HttpStatus.SC_OK)
                return readStream(method.getResponseBodyAsStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (method != null) {
                method.releaseConnection();
            }
        }

        return null;
    }
}
