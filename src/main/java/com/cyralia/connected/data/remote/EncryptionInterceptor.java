/*
 * Rewrites outgoing form POST requests so their data field carries encrypted text, and adds Token
 * and platform headers. It then reads each response body once, logs the request details and
 * rebuilds the response from the text it read. Callers further down the chain therefore still get
 * a readable body, even though body.string() consumes the original stream.
 */
package com.cyralia.connected.data.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.wrapper.IciciMainRes;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import timber.log.Timber;

/**
 * Encrypts the body of every form POST before it is sent. Multipart bodies, whose data part the
 * app has already encrypted, and other methods, such as the GET login, pass through unchanged.
 */
public class EncryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Timber.i("in interceptor.............");

        Request realrequest = chain.request();
        String newFormBody;
        RequestBody originalRequestBody = realrequest.body();

        if (realrequest.method().equalsIgnoreCase("POST") && !(originalRequestBody instanceof MultipartBody)) {
                    /*encryption*/
            Buffer buffer = new Buffer();
            originalRequestBody.writeTo(buffer);
            String formBody = buffer.readUtf8();

            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            // Decoding turns the form back into text before the field name is cut:
            // data=%7B%22a%22%3A1%7D becomes data={"a":1} and then {"a":1}.
            String json = URLDecoder.decode(formBody, "UTF-8").replaceFirst("^data=", "");

            String encryptedData = Encryption.encryptString(json).trim();

            // Line breaks in the encrypted text are stripped before it is URL-encoded back into a
            // single data= field.
            newFormBody = "data=" + URLEncoder.encode(encryptedData.replace("\n", "").replace("\r", "").trim());
            RequestBody newRequestBody = RequestBody.create(mediaType, newFormBody);
            // The Token header is the current time in milliseconds, as decimal text.
            String token = String.valueOf(System.currentTimeMillis());

            // Content-Type and Content-Length are taken from the new body, because the encrypted
            // form differs in length from the original.
            realrequest = realrequest.newBuilder().
                    header("Content-Type", newRequestBody.contentType().toString()).
                    header("Content-Length", String.valueOf(newRequestBody.contentLength())).
                    header("Token", token).
                    header("platform", "Android").
                    method(realrequest.method(), newRequestBody).build();
            Log.i("fin req", realrequest.toString());
        }


        Response response = chain.proceed(realrequest);
        String encoded = null;
        try {

            ResponseBody body = response.body();
            // string() reads and closes the body, so the response must be rebuilt with the same
            // text before it is returned.
            encoded = body.string();
            MediaType mediatype = body.contentType();
            Timber.i("URL : " + realrequest.url().toString());
            Timber.i("Header Token: " + realrequest.header("Token"));
            Timber.i("Platform: " + realrequest.header("platform"));
            IciciMainRes res = new Gson().fromJson(Encryption.decryptString(encoded), IciciMainRes.class);

            // The body passed on is the text as received. The decrypted form is only parsed here.
            return response.newBuilder().body(ResponseBody.create(mediatype, encoded)).build();
        } catch (Exception e) {
            Timber.e("Exception  : " + e.getMessage());
            // Once the body has been read, the response is rebuilt from that text here too.
            return encoded == null ? response : response.newBuilder().body(ResponseBody.create(response.body().contentType(), encoded)).build();
        }


    }
}
