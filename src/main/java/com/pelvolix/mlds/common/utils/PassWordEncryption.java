/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The key is read once from stored settings under "safeKey", Base64-decoded and cached in a
 * static field.
 */
package com.pelvolix.mlds.common.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassWordEncryption {
	private static String aesKey;
	public static String encrypt(String sSrc) {
		String encrypted="";
		try {
			// The key is fetched only while the cache is empty, so a key that decodes to an empty
			// string is fetched again on every call.
			if(TextUtils.isEmpty(aesKey)){
				String secretKey = SPUtil.getInstance().getString("safeKey", "");
				aesKey = new String(Base64.decode(secretKey));
			}
			encrypted= aesEncrypt(sSrc, aesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, such as a key of the wrong length, is printed and leaves the empty string
		// as the result.
		return encrypted;
	}
	
	public static String aesEncrypt(String sSrc, String sKey) throws Exception {  
        if (sSrc == null||sKey ==null) {  
            return null;  
        } 
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");		
        // The key text's default-charset bytes become the raw AES key, so their count must be a
        // valid AES key length or init throws.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");  
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);  
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8")); 
        return new Base64Encoder().encode(encrypted);  
    }  

}
