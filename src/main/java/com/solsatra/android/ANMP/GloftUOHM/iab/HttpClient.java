/*
 * Performs blocking HTTP(S) requests described by a Bundle and returns the outcome in that same
 * Bundle. sendRequest builds a GET request and hands it to HttpRequestTask, which calls
 * performRequest on a new thread. performRequest opens the connection, applies the headers, writes
 * any body, then records the status, the response headers and the body. getInstance keeps one
 * shared instance.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
   /**
    * These are the method codes read from "a3"; any other value leaves the connection on its
    * default GET.
    */
   final int methodGet = 0;
   final int methodPost = 1;
   final int methodPut = 2;
   private static HttpClient instance = null;

   // Request keys: "a1" url, "a2" body or query, "a7" headers as JSON, "a3" method
   Bundle performRequest(Bundle request) {
      try {
         String url = request.getString("a1");
         String body = request.getString("a2");
         String headers = request.getString("a7");
         int method = request.getInt("a3");
         if(body == null) {
            body = "";
         }

         String separator = "&";
         if(!url.contains("?")) {
            separator = "?";
         }

         URL target;
         if(method != methodPost && method != methodPut && !TextUtils.isEmpty(body)) {
            target = new URL(url + separator + body);
         } else {
            target = new URL(url);
         }

         HttpURLConnection connection = this.openConnection(target, method);
         if(!TextUtils.isEmpty(headers)) {
            try {
               // Headers arrive as a JSON object mapping names to values; empty values are
               // skipped, and malformed JSON drops all headers without failing the request.
               JSONObject requestHeaders = new JSONObject(headers);
               Iterator keys = requestHeaders.keys();

               while(keys.hasNext()) {
                  String name = keys.next().toString();
                  String value = requestHeaders.getString(name);
                  if(!TextUtils.isEmpty(value)) {
                     connection.setRequestProperty(name, value);
                  }
               }
            } catch (JSONException e) {
            }
         }

         if((method == methodPost || method == methodPut) && !TextUtils.isEmpty(body)) {
            byte[] bytes = body.getBytes();
            // Fixed-length streaming sends the length up front, so it must equal the bytes
            // written; getBytes uses the platform default charset.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
         }

         int responseCode = connection.getResponseCode();
         // From here on the same bundle carries the response, so the caller's input keys are
         // cleared first.
         request.clear();
         JSONObject responseHeaders = new JSONObject();
         Map<String, List<String>> headerFields = connection.getHeaderFields();
         if(headerFields != null) {
            Iterator<Map.Entry<String, List<String>>> entries = headerFields.entrySet().iterator();

            while(entries.hasNext()) {
               Map.Entry<String, List<String>> entry = entries.next();

               try {
                  if(entry.getKey() != null) {
                     Iterator<String> values = entry.getValue().iterator();
                     StringBuffer joined = new StringBuffer();

                     // Multiple values of one header are joined with single spaces, so ["a","b"]
                     // becomes "a b"; the status line's null key is skipped.
                     for(joined.append(values.next()); values.hasNext(); joined.append(values.next())) {
                        joined.append(" ");
                     }

                     responseHeaders.put(entry.getKey().toString(), joined.toString());
                  }
               } catch (JSONException e) {
               }
            }
         }

         request.putInt("a6", responseCode);
         // "a5" stays 2 when the status is not 200 or 201 and no body is read; it becomes 1 once
         // such a body has been read to the end.
         request.putInt("a5", 2);
         if(responseCode == 200 || responseCode == 201) {
            InputStream inputStream = connection.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            String content = "";

            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  request.putInt("a5", 1);
                  request.putString("a4", TextUtils.isEmpty(content)?"":content);
                  if(responseHeaders != null) {
                     request.putString("a7", responseHeaders.toString());
                  }
                  break;
               }

               // Lines are concatenated without their line breaks.
               content = content + line;
            }

            reader.close();
         }
      } catch (Exception e) {
         // Any exception, such as a refused connection or a timeout, replaces the response with a5
         // -1 and the exception message, possibly null, in a4.
         request.clear();
         request.putInt("a5", -1);
         request.putString("a4", e.getMessage());
      }

      return request;
   }

   static HttpClient getInstance() {
      if(instance == null) {
         instance = new HttpClient();
      }

      return instance;
   }

   private HttpURLConnection openConnection(URL url, int method) {
      HttpURLConnection connection = null;

      try {
         if(this.isSecureUrl(url.toString())) {
            connection = (HttpsURLConnection)url.openConnection();
         } else {
            connection = (HttpURLConnection)url.openConnection();
         }

         // Only the connect timeout is set (5000 ms); no read timeout is set here.
         connection.setConnectTimeout(5000);
         connection.setDoInput(true);
         connection.setUseCaches(false);
         // setFollowRedirects is static, so it changes redirect handling for every
         // HttpURLConnection in the process.
         HttpURLConnection.setFollowRedirects(true);
         connection.setRequestProperty("Connection", "Keep-Alive");
         if(method == methodPost) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
         } else if(method == methodGet) {
            connection.setRequestMethod("GET");
         } else if(method == methodPut) {
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
         }
      } catch (Exception e) {
      }

      // After an exception this may be null, and performRequest then fails into its catch with a5
      // -1.
      return connection;
   }

   private boolean isSecureUrl(String url) {
      boolean secure = false;
      // "https" anywhere in the URL counts, not only in the scheme.
      if(url.indexOf("https") != -1) {
         secure = true;
      }

      return secure;
   }

   public String digest(String text) {
      StringBuffer hex = new StringBuffer();

      try {
         MessageDigest messageDigest = MessageDigest.getInstance(InAppBilling.queryNative(0, 130));
         messageDigest.reset();
         messageDigest.update(text.getBytes("UTF-8"));
         byte[] hash = messageDigest.digest();

         for(int i = 0; i < hash.length; ++i) {
            // Adding 256 forces three hex digits, so substring(1) keeps a zero-padded pair: byte
            // 0x0A gives 266, which is "10a", then "0a".
            String pair = Integer.toString(256 + (hash[i] & 255), 16).substring(1);
            hex.append(pair);
         }
      } catch (Exception e) {
      }

      return hex.toString();
   }

   public void sendRequest(String url, String query, String headers, ResultListener listener) {
      Bundle request = new Bundle();
      request.putString("a1", url);
      request.putString("a2", query);
      request.putString("a7", headers);
      // execute receives a null context, so nothing is posted to the UI thread; the listener is
      // reached only from the worker thread.
      request.putInt("a3", methodGet);
      (new HttpRequestTask(this, listener)).execute(request, null);
   }
}
