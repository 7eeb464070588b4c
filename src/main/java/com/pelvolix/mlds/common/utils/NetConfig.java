/*
 * Reads certificate streams fully into byte arrays kept in one static list, which
 * getCertificatesData returns directly rather than copying.
 */
package com.pelvolix.mlds.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetConfig {
	// 证书数据集合
	private static List<byte[]> CERTIFICATES_DATA = new ArrayList<byte[]>();
	
	/**
	 *   添加到集合 
	 *
	 * @param in
	 */
	public synchronized static void addCertificate(InputStream in){
		if(in == null){
			return;
		}
		try {
			List<byte[]> listByte = new ArrayList<byte[]>();
			int count = 0;
			while(true){
				byte[] b = new byte[1024];
				int length = in.read(b);
				if(length < 0){
					break;
				}
				// copyOf trims each 1024-byte chunk to the bytes actually read; a 2500-byte stream
				// gives chunks of 1024, 1024 and 452, joined into one 2500-byte array.
				listByte.add(Arrays.copyOf(b, length));
				count = count + length;
			}
			byte[] certData = new byte[count]; 
			int index_B = 0;
			for(byte[] b : listByte){
				int b_length = b.length;
				System.arraycopy(b, 0, certData, index_B, b_length);
				index_B = index_B + b_length;
			}
			CERTIFICATES_DATA.add(certData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *   获取集合 
	 *
	 * @return
	 */
	public static List<byte[]> getCertificatesData(){
		return CERTIFICATES_DATA;
	}
}
