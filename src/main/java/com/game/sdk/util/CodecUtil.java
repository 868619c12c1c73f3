/*
 * Turns strings into the transport form used for requests and replies, and back. encodeString
 * base64-encodes text, adds a key character to each base64 character and writes the sums as
 * decimal numbers between z and m; decodeString and decodeAltString undo this and differ only in
 * the markers they expect. Both sides read YTAppService.cipherKey and ApiUtil.offset, so both must
 * hold the same values when a string is encoded and when it is decoded. toBytes applies
 * encryption, then gzip; readStream undoes them in the reverse order.
 */
package com.game.sdk.util;

import android.util.Log;

import com.game.sdk.YTAppService;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public class CodecUtil {
	// 密文串开始标记
	public static final String START_MARK = "z";
	// 密文串结束标记
	public static final String END_MARK = "m";
	// 密文串间隔标记
	public static final String SEPARATOR = "_";

	public static String encodeString(String msg) {
		String sRet;
		char[] secret = YTAppService.cipherKey;
		if (msg == null) {
			sRet = "";
		} else {
			String txt = base64Encode(msg);
			StringBuffer sb = new StringBuffer();
			char[] msgChars = txt.toCharArray();
			sb.append(START_MARK);
			for (int i = 0; i < msgChars.length; i++) {
				// Each base64 char is added to a key char and written as a number; for example, a
				// base64 'Q' (81) plus a key char of value 3 is written as "84", and the key index
				// wraps by secret.length.
				sb.append(msgChars[i] + secret[(ApiUtil.offset + i) % secret.length]).append(SEPARATOR);
			}
			// Drops the separator written after the last number.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(END_MARK);
			sRet = sb.toString();
		}
		return sRet;
	}

	public static String decodeString(String msg) {
		String sRet;
		char[] secret = YTAppService.cipherKey;
		if (msg == null) {
			sRet = null;
		} else if (msg.startsWith(START_MARK) && msg.endsWith(END_MARK)) {
			StringBuffer sb = new StringBuffer(msg);
			sb.deleteCharAt(0);
			sb.deleteCharAt(sb.length() - 1);
			String[] codes = sb.toString().split(SEPARATOR);
			StringBuffer sb1 = new StringBuffer();
			for (int i = 0; i < codes.length; i++) {
				// Subtracts the same key char that encodeString added at position i, so the offset
				// and key must match the encoding side.
				sb1.append((char) (Integer.parseInt(codes[i]) - secret[(ApiUtil.offset + i) % secret.length]));
			}
			sRet = base64Decode(sb1.toString());
		} else {
			sRet = "";
		}

		return sRet;
	}

	public static String decodeAltString(String msg) {
		String sRet;
		char[] secret = YTAppService.cipherKey;
		if (msg == null) {
			sRet = null;
		} else if (msg.startsWith("x") && msg.endsWith("y")) {
			StringBuffer sb = new StringBuffer(msg);
			sb.deleteCharAt(0);
			sb.deleteCharAt(sb.length() - 1);
			String[] codes = sb.toString().split(SEPARATOR);
			StringBuffer sb1 = new StringBuffer();
			for (int i = 0; i < codes.length; i++) {
				sb1.append((char) (Integer.parseInt(codes[i]) - secret[(ApiUtil.offset + i) % secret.length]));
			}
			sRet = base64Decode(sb1.toString());
		} else {
			sRet = "";
		}

		return sRet;
	}

	public static String base64Decode(String data) {
		byte[] bytes = new String(data).getBytes();
		byte[] c = Base64.decodeBase64(bytes);
		return new String(c);
	}

	public static String base64Encode(String data) {
		byte[] bytes = data.getBytes();
		// The chunked form adds line breaks to long output; these are shifted and restored like
		// any other character, and base64Decode accepts them.
		byte[] b = Base64.encodeBase64Chunked(bytes);
		return new String(b);
	}

	/**
	 * 数据压缩
	 * 
	 * @param data
	 *            原始字节数组
	 * @return byte[] 压缩后的字节数组
	 */
	public static byte[] compressBytes(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// compressStream closes the gzip stream, which also closes bos; its bytes stay
			// readable through toByteArray.
			compressStream(bis, bos);
			b = bos.toByteArray();
			bos.flush();
			bos.close();
			bis.close();
		} catch (Exception ioe) {
			Logger.msg("数据压缩异常！");
			ioe.printStackTrace();
			// Any failure yields null rather than partial bytes.
			b = null;
		}
		return b;
	}

	/**
	 * 数据压缩
	 */
	public static void compressStream(InputStream is, OutputStream os) throws Exception {
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, data.length)) != -1) {
			gos.write(data, 0, count);
		}
		// finish writes the gzip trailer; without it the data would not decompress.
		gos.finish();
		gos.close();
	}

	/**
	 * 读取数据
	 */
	public static String readStream(InputStream is, boolean doesDecrypt, boolean doesZip) {
		String s;
		if (doesZip) {
			// Marked, so that a reply that is not gzip is read again from its start.
			is = new BufferedInputStream(is);
			is.mark(Integer.MAX_VALUE);
			// readGzipText returns null when the bytes fail as gzip, and that null is what
			// triggers the plain-text retry from the mark.
			s = CodecUtil.readGzipText(is);
			if (s == null) {
				try {
					is.reset();
				} catch (IOException e) {
					e.printStackTrace();
				}
				s = CodecUtil.readText(is);
			}
		} else {
			s = CodecUtil.readText(is);
		}
		// Decryption runs after decompression, the reverse of toBytes.
		if (doesDecrypt) {
			s = CodecUtil.decodeString(s);
		}

		return s;
	}

	/**
	 * 读取数据
	 */
	public static String readText(InputStream inStream) {
		String ret = null;
		try {
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while (-1 != (len = inStream.read(buffer))) {
				outSteam.write(buffer, 0, len);
			}
			// Returns null if reading fails, and callers such as readStream pass that null on.
			ret = outSteam.toString("utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 读Gzip数据
	 */
	public static String readGzipText(InputStream inputStream) {
		try {
			if (inputStream != null) {
				GZIPInputStream gzipStream = new GZIPInputStream(new BufferedInputStream(inputStream));

				Log.i("kd", "文件解压中1。。。");
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len;
				byte[] buf = new byte[1024];
				// Bytes are collected until read stops returning data, then decoded with the
				// platform's default charset.
				while ((len = gzipStream.read(buf)) > 0) {
					bos.write(buf, 0, len);
				}
				gzipStream.close();
				bos.close();
				return new String(bos.toByteArray());
			} else {
				Logger.msg("没有输入流========");
				return null;
			}
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 转换为byte[]（不加密不压缩时为utf-8格式）
	 */
	public static byte[] toBytes(String str, boolean doesEncrypt, boolean doesZip) {
		byte[] bytes = null;

		// Encryption runs before compression, so a reader must decompress first and decrypt
		// second.
		if (doesEncrypt || doesZip) {
			if (doesEncrypt) {
				str = encodeString(str);
			}
			if (doesZip) {
				bytes = compressBytes(str.getBytes());
			} else {
				bytes = str.getBytes();
			}
		} else {
			try {
				bytes = str.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return bytes;
	}

}
