/*
 * Implements CryptoCipher over a crypto object built in the constructor from a keychain made with
 * the context and CryptoConfig.KEY_256. encrypt and decrypt each wrap entityId through the same
 * static factory; encrypt returns Base64 NO_WRAP text that decrypt decodes back. So a value
 * decrypts only with the entityId it was encrypted under.
 */
package com.biz.adlibs;

import android.content.Context;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;

class CryptoHelper implements CryptoCipher {

	private final com.facebook.crypto.llllllii0Olllllllllllliiii0o0 crypto;

	public CryptoHelper(Context context) {
		final com.facebook.android.crypto.keychain.llllllii0Olllllllllllliiii0Oo chain = new com.facebook.android.crypto.keychain.llllllii0Olllllllllllliiii0Oo(context, CryptoConfig.KEY_256);
		crypto = com.facebook.android.crypto.keychain.lllllllllllliiiiOllllllllllllllllllllllllo.llllllii0Olllllllllllliiii0o0().llllllii0Olllllllllllliiii0Oo(chain);
	}

	@Override
	public boolean init() {
		// Returns the crypto object's own result unchanged.
		return crypto.llllllii0Olllllllllllliiii0oo();
	}

	@Override
	public String encrypt(String entityId, String string) throws Exception {
		final com.facebook.crypto.llllllii0OlllllllllllliiiiOOo entity = com.facebook.crypto.llllllii0OlllllllllllliiiiOOo.lllllllllllliiiiOllllllllllllllllllllllllo(entityId);
		// getBytes and new String in decrypt both use the platform default charset, so both ends
		// must share it.
		byte[] cipherText = crypto.llllllii0Olllllllllllliiii0Oo(string.getBytes(), entity);
		String encodedCipherText = Base64.encodeToString(cipherText, Base64.NO_WRAP);
		return encodedCipherText;
	}

	@Override
	public String decrypt(String entityId, String string) throws Exception {
		final com.facebook.crypto.llllllii0OlllllllllllliiiiOOo entity = com.facebook.crypto.llllllii0OlllllllllllliiiiOOo.lllllllllllliiiiOllllllllllllllllllllllllo(entityId);
		byte[] cipherText = Base64.decode(string, Base64.NO_WRAP);
		byte[] decrypted = crypto.lllllllllllliiiiOllllllllllllllllllllllllo(cipherText, entity);
		String value = new String(decrypted);
		return value;
	}
}
