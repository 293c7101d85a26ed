/*
 * Parses the embedded public key and decrypts the Base64-decoded input in fixed-size chunks. The
 * joined plaintext is read as UTF-8. Decoding, key and cipher failures all propagate to the caller
 * as exceptions.
 */
package com.garlelio.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts what the server encrypted with its private key, using the public key the client holds.
 */
public class RSACoder {

	/**
	 * Base64 of an X.509-encoded RSA public key, the form X509EncodedKeySpec expects.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2HFyDZ4zi2CYGeXcokfrusE9NogsS2Hj8DJ47tlOgSYb074TKNZsdEX+Kixe7HXv9rgwJvCsv+10mG1j2B1Q62Pq/cEiNVt0YnjpACjR0jEMxrKjtcCqtfgT5mDDape2FuYWd0fYLUZhc7BNtWqNYYeD1GoNhp19SUhv8bpXtRQIDAQAB";

	/**
	 * The chunk length in bytes. It must equal the key's modulus size, because each chunk is one
	 * whole RSA block.
	 */
	private static final int BLOCK = 128;

	public static String decrypt(String data) throws Exception {
		// The key is parsed again on every call; nothing is cached.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] in = Base64.decode(data, Base64.DEFAULT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each chunk decrypts alone and the outputs are concatenated. For example, 256 input bytes
		// give two 128-byte blocks, and their plaintexts join in order.
		for (int i = 0; i < in.length; i += BLOCK) {
			out.write(cipher.doFinal(in, i, Math.min(BLOCK, in.length - i)));
		}
		// Decoding after joining keeps a multi-byte UTF-8 character intact even when it spans two
		// blocks.
		return out.toString("UTF-8");
	}
}
