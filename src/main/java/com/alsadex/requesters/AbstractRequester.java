/*
 * Base for the network requesters. A subclass's request method checks connectivity with
 * checkNetwork, builds a client with initHttpClient, adds the default headers and form parameters,
 * and hands the request to execute or executeStreamAndLength. Those return the response body as a
 * stream, unzipped when the server marks it gzip. The last request and client are kept in fields
 * so abort can cancel the request and shut the connection manager down. The default parameters
 * describe the locale, the device, the app version and the event's stored data version.
 */
package com.alsadex.requesters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.exception.GoomeoException;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.ssl.GoomeoSSLSocketFactory;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public abstract class AbstractRequester {

    protected static final boolean DEBUG_STREAM = false;

    /**
     * Set by execute and executeStreamAndLength before the call goes out, so abort can cancel the
     * request while client.execute is still blocking.
     */
    protected HttpUriRequest mRequest;

    /**
     * Set by initHttpClient; abort shuts down this client's connection manager.
     */
    protected HttpClient mClient;

    /**
     * Each implementation reads its own positional inputs and returns the raw response body, or
     * null when no body came back.
     */
    public abstract InputStream request(long idEvt, Object... inputs) throws RequesterException,
            NetworkException, GoomeoException;

    /**
     * Renvoie les paramètres HTTP envoyées à chaque requête
     *
     * @param idEvt identifiant de l'événement
     * @return la liste des paramètres par défaut
     */
    protected List<NameValuePair> getDefaultParams(long idEvt) {
        SharedPreferences prefs = Application.getPreferences();
        // 0 when no version has been stored yet for this event.
        int version = prefs.getInt("version_" + idEvt, 0);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sent as language_country, e.g. fr_FR; the underscore is always added, so a locale with
        // no country gives "fr_".
        params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()));
        params.add(new BasicNameValuePair("version", String.valueOf(version)));
        params.add(new BasicNameValuePair("idEvent", String.valueOf(idEvt)));
        params.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
        params.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
        params.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
        params.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
        params.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
        params.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));

        return params;
    }

    /**
     * Carries the same fields as getDefaultParams, but as multipart string parts. Here lang is the
     * language alone, e.g. fr, with no country. Each StringBody constructor may throw
     * UnsupportedEncodingException, hence the throws clause.
     */
    public MultipartEntity getDefaultMultiPartParams(long idEvt) throws UnsupportedEncodingException {
        SharedPreferences prefs = Application.getPreferences();
        int version = prefs.getInt("version_" + idEvt, 0);

        // Browser-compatible mode writes the part headers the way a browser form post does.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        entity.addPart("lang", new StringBody(Locale.getDefault().getLanguage()));
        entity.addPart("version", new StringBody(String.valueOf(version)));
        entity.addPart("idEvent", new StringBody(String.valueOf(idEvt)));
        entity.addPart("appVersion", new StringBody(InformationsContent.getApplicationVersion()));
        entity.addPart("idPhone", new StringBody(InformationsContent.getPhoneId()));
        entity.addPart("OSVersion", new StringBody(InformationsContent.getAndroidVersion()));
        entity.addPart("marque", new StringBody(InformationsContent.getPhoneManufacturer()));
        entity.addPart("model", new StringBody(InformationsContent.getPhoneModel()));
        entity.addPart("screen", new StringBody(InformationsContent.getScreenSize()));
        return entity;
    }

    /**
     * Défini les headers par défaut (apikey, avec le gzip)
     *
     * @param httpRequest
     */
    protected void settDefaultHeaderOptions(AbstractHttpMessage httpRequest) {
        // Both encodings are advertised, but execute only unpacks gzip, so a deflate-encoded reply
        // would reach the caller still compressed.
        httpRequest.addHeader("Accept-Encoding", "deflate, gzip");
        // Every request carries the hashed application key taken from Application.
        httpRequest.addHeader("Api-Key", Application.getHashedKey());
    }

    /**
     * Renvoie les paramètres HTTP utilisées par défaut
     *
     * @return les paramètres HTTP
     */
    protected HttpParams getDefaultHttpSettings() {
        // Only the connection timeout is set here, 30000 ms; reads keep the client's default.
        HttpParams httpParameters = new BasicHttpParams();

        // définition du timeout.
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "utf-8");

        // désactive "Expect: 100-continue"
        httpParameters.setBooleanParameter("http.protocol.expect-continue", false);

        return httpParameters;
    }

    /**
     * Returns true or throws, and never returns false. Any Wi-Fi link passes, and so does any
     * other type whose subtype is neither GPRS nor unknown. For example, a UMTS link passes, while
     * a GPRS link or no active network throws NetworkException.
     */
    protected boolean checkNetwork() throws NetworkException {

        ConnectivityManager mConnectivity =
                (ConnectivityManager)Application.getGoomeoApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetwork = mConnectivity.getActiveNetworkInfo();
        // A network that is still connecting counts as connected here.
        boolean isConnectedOrConnecting = mNetwork != null && mNetwork.isConnectedOrConnecting(); 
        boolean isConnected = isConnectedOrConnecting;
        boolean isWifi = false;
        boolean isXgPlus = false;
        if (isConnected) {
        	int connectionType = mNetwork.getType();
        	if (connectionType == ConnectivityManager.TYPE_WIFI) {
        		isWifi = true;
        	} else {
            	int subType = mNetwork.getSubtype();
            	if (subType != TelephonyManager.NETWORK_TYPE_GPRS && subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            		isXgPlus = true;
            	}
        	}
        }

		// OK si wifi ou mobile à part GPRS et type inconnu
		if ((isConnected && isWifi) || (isConnected && isXgPlus)) {
			return true;
		}
        throw new NetworkException("Network Error");
    }

    /**
     * Builds a client with a thread-safe connection manager that routes http on port 80 and https
     * on 443 through GoomeoSSLSocketFactory. The client is stored in mClient so abort can reach
     * it.
     */
    protected HttpClient initHttpClient() {
        HttpParams params = getDefaultHttpSettings();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null inputs creates an empty key store; what gets trusted is decided
            // inside GoomeoSSLSocketFactory.
            trustStore.load(null, null);

            SSLSocketFactory sf = new GoomeoSSLSocketFactory(trustStore);
            // The browser-compatible verifier lets a wildcard match several levels, e.g.
            // *.host.com also matches a.b.host.com.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm =
                    new ThreadSafeClientConnManager(params, registry);
            mClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure while setting up SSL falls back to a default client without the custom
            // socket factory or the default settings.
            mClient = new DefaultHttpClient();
        }
        return mClient;
    }

    /**
     * Returns the body stream, or null when the response has no entity. The HTTP status is not
     * checked, so an error page comes back as an ordinary body. The caller reads and closes the
     * stream.
     */
    protected InputStream execute(HttpClient client, HttpUriRequest request, String tag) throws RequesterException, NetworkException {
        InputStream stream = null;
        LogManager.log(0, tag, "Lancement de la requête");
        try {
            mRequest = request;

            HttpResponse httpResponse = client.execute(request);

            HttpEntity httpEntity = httpResponse.getEntity();
            Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");

            // Detaches the entity from the response; the stream taken below still reads from it.
            httpResponse.setEntity(null);

            LogManager.log(0, tag, "Réception de la réponse");
            if (httpEntity != null) {
                LogManager.log(0, tag, "Réponse non vide.");
                // Only an exact, case-sensitive "gzip" value is unpacked; any other encoding is
                // passed through as is.
                if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
                    LogManager.log(0, tag, "Réponse gzipée.");
                    stream = new GZIPInputStream(httpEntity.getContent());
                } else {
                    LogManager.log(0, tag, "Réponse non compressée.");
                    stream = httpEntity.getContent();
                }
            }

        } catch (ClientProtocolException e) {
            // Transport failures are rethrown as RequesterException carrying the original cause.
            throw new RequesterException("ClientProtocolException", e);
        } catch (IllegalStateException e) {
            throw new RequesterException("IllegalStateException", e);
        } catch (IOException e) {
            throw new RequesterException("IOException", e);
        }
        return stream;
    }

    /**
     * Works like execute but also reports a byte length. It returns null when there is no entity.
     */
    protected StreamAndLength executeStreamAndLength(HttpClient client, HttpUriRequest request, String tag) throws RequesterException, NetworkException {
        StreamAndLength streamAndLength = null;
        LogManager.log(0, tag, "Lancement de la requête");
        try {
            mRequest = request;

            HttpResponse httpResponse = client.execute(request);

            HttpEntity httpEntity = httpResponse.getEntity();
            Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
            LogManager.log(0, tag, "Réception de la réponse");
            if (httpEntity != null) {
                streamAndLength = new StreamAndLength();
                LogManager.log(0, tag, "Réponse non vide.");
                if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
                    LogManager.log(0, tag, "Réponse gzipée.");
                    // The unpacked size of a gzip body is unknown, so twice the compressed length
                    // is used: 500 compressed bytes are reported as 1000. An unknown length of -1
                    // becomes -2, which is still negative, so the fallback below runs.
                    streamAndLength.setLength(2 * httpEntity.getContentLength()); // on estime a 2 fois la longueur!
                    streamAndLength.setStream(new GZIPInputStream(httpEntity.getContent()));
                } else {
                    LogManager.log(0, tag, "Réponse non compressée.");
                    streamAndLength.setLength(httpEntity.getContentLength());
                    streamAndLength.setStream(httpEntity.getContent());
                }

                // A negative length means unknown, so the Content-Length header is tried instead.
                // If that header is absent, the NullPointerException is caught and the length
                // stays negative.
                if (streamAndLength.getLength() < 0) {
                    try {
                        streamAndLength.setLength(Long.parseLong(httpResponse.getFirstHeader("Content-Length").getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            httpResponse.setEntity(null);

        } catch (ClientProtocolException e) {
            throw new RequesterException("ClientProtocolException", e);
        } catch (IllegalStateException e) {
            throw new RequesterException("IllegalStateException", e);
        } catch (IOException e) {
            throw new RequesterException("IOException", e);
        }
        return streamAndLength;
    }

    /**
     * Either field may still be null if no request has run; after the shutdown, mClient can't send
     * further requests.
     */
    public void abort() {
        if (mRequest != null) {
            mRequest.abort();
        }
        if (mClient != null) {
            mClient.getConnectionManager().shutdown();
        }
    }

}
