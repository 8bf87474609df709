/*
 * Variant of the socket-factory helpers that falls back to the platform default factory instead of
 * returning null. getSocketFactory04 takes the keystore path and password from the
 * "IHCertificateFileInfo" preferences, using the constants when they are absent.
 * getSocketFactory03 loads "03cert.p12" from private storage the same way as
 * SSLCustomSocketFactory.getSocketFactory.
 */
package com.ellelor.cloud.tools.eu;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.communication.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLCustomSocketFactoryForBPM1 {

    /**
     * Defaults used when the preferences hold no "cert_path" or "cert_password".
     */
    private static final String FILE04 = "idscertificate.p12";
    private static final String KEY_PASS04 = "<KEY_PASS04>";

    private static final String TAG = "SSLCustomSocketFactory";

    /**
     * The keystore argument is ignored; all methods are static.
     */
    public SSLCustomSocketFactoryForBPM1(KeyStore keyStore) {

    }

    public static SSLSocketFactory getSocketFactory04(Context context) {

        SharedPreferences sp = context.getSharedPreferences("IHCertificateFileInfo", Context.MODE_PRIVATE);
        String file04 = sp.getString("cert_path",FILE04);
        String keypass04 = sp.getString("cert_password",KEY_PASS04);

        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // file04 is opened as a filesystem path, not as an asset, so a bare default name
            // resolves against the process working directory.
            InputStream is2 = new FileInputStream(file04);
            keyStore.load(is2, keypass04.toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, keypass04.toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
            return sslContext.getSocketFactory();
        } catch (FileNotFoundException e) {
            // A missing keystore file is only logged; control falls through to the default
            // factory.
            com.ellelor.communication.utils.Log.i(TAG, "fnf" + e.getMessage());
            // okay use SSLSocketFactory default
        } catch (Throwable e) {
            com.ellelor.communication.utils.Log.i(TAG, "throwable" + e.getMessage());
        }
        // Reached after any failure, so this method never returns null.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * get 03cert socketFactory
     */
    public static SSLSocketFactory getSocketFactory03(Context context, String pass04) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");

            File cert03File = context.getFileStreamPath("03cert.p12");
            FileInputStream is2 = new FileInputStream(cert03File);
            // pass04 opens the keystore, but the key is recovered with the KEY_PASS04 constant
            // below.
            keyStore.load(is2, pass04.toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, KEY_PASS04.toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            com.ellelor.communication.utils.Log.e("", "getSocketFactory success");
            return socketFactory;
        } catch (Throwable e) {
            com.ellelor.communication.utils.Log.d(TAG, e.getMessage());
            e.printStackTrace();
            com.ellelor.communication.utils.Log.e("", "getSocketFactory failed");
            // Any failure yields the default factory without a client key rather than null.
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
