/*
 * Builds SSLSocketFactory objects whose client key comes from a PKCS12 keystore.
 * getOTPSocketFactory loads a keystore bundled as an asset, choosing the production or test one by
 * isOfficial. getSocketFactory loads the "03cert.p12" file that the certificate download writes to
 * private storage. get03CertSocketFactory returns the platform default without any client key. The
 * two keystore methods return null on any failure.
 */
package com.ellelor.cloud.tools.eu;

import android.content.Context;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLCustomSocketFactory {
	private static final String TAG = SSLCustomSocketFactory.class.getSimpleName();

	/**
	 * Asset name and password of the production keystore.
	 */
	private static final String FILE04 = "04IHEALTHFACTORY.p12";
	private static final String KEY_PASS04 = "<KEY_PASS04>";

	/**
	 * Asset name and password of the test keystore.
	 */
	private static final String FILE04_TEST = "04IHEALTHFACTORY_TEST.p12";
	private static final String KEY_PASS04_TEST = "<KEY_PASS04_TEST>";

	/**
	 * The keystore argument is ignored, and every method here is static.
	 */
	public SSLCustomSocketFactory(KeyStore keyStore) {
	}

	/**
	 * 获取04证书的socketFactory,正式环境与测试环境使用不同的证书
	 */
	public static SSLSocketFactory getOTPSocketFactory(Context context) {
		// Production keystore branch; the test branch below is taken when isOfficial is false.
		if (AppsDeviceParameters.isOfficial) {
			try {
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				keyStore.load(context.getAssets().open(FILE04), KEY_PASS04.toCharArray());

				SSLContext sslContext = SSLContext.getInstance("TLS");
				KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
				keyManagerFactory.init(keyStore, KEY_PASS04.toCharArray());

				// Null trust managers and random source make the context use the platform
				// defaults, so only the client key differs from a default factory.
				sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
				return sslContext.getSocketFactory();
			} catch (Throwable e) {
				LogUtils.d(TAG, e.getMessage());
				e.printStackTrace();
				// Callers must handle null, since any load or init failure ends here.
				return null;
			}
		}
		try {
			InputStream is = context.getAssets().open(FILE04_TEST);
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(is, KEY_PASS04_TEST.toCharArray());
			// sslcontext kmf.init的keyPassword参数才真正是证书的密码
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
			// The same password opens the keystore and recovers the private key.
			kmf.init(keyStore, KEY_PASS04_TEST.toCharArray());
			KeyManager[] keyManagers = kmf.getKeyManagers();

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(keyManagers, null, null);
			LogUtils.v(TAG, "certificate : " + FILE04_TEST);
			LogUtils.v(TAG, "get test sslSocketFactory success ");
			return sslContext.getSocketFactory();
		} catch (Throwable e) {
			LogUtils.d(TAG, e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * get 03cert socketFactory
	 */
	public static SSLSocketFactory getSocketFactory(Context context, String pass04) {
		// pass04 opens the keystore, while the key entry is unlocked with the KEY_PASS04 constant,
		// so both passwords have to fit the downloaded file.
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");

			// Same file that the certificate download writes in the app files directory.
			File cert03File = context.getFileStreamPath("03cert.p12");
			FileInputStream is2 = new FileInputStream(cert03File);
			keyStore.load(is2, pass04.toCharArray());

			SSLContext sslContext = SSLContext.getInstance("TLS");
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
			keyManagerFactory.init(keyStore, KEY_PASS04.toCharArray());

			sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
			SSLSocketFactory socketFactory = sslContext.getSocketFactory();
			LogUtils.e("", "getSocketFactory success");
			return socketFactory;
		} catch (Throwable e) {
			LogUtils.d(TAG, e.getMessage());
			e.printStackTrace();
			LogUtils.e("", "getSocketFactory failed");
			return null;
		}
	}


	/**
	 * 获取默认的socketFactory
	 */
	public static SSLSocketFactory get03CertSocketFactory() {
		// Platform default factory, presenting no client certificate.
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}
}
