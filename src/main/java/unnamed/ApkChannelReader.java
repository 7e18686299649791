/*
 * Looks up where the installed package file of this app lives and reads a channel string stored at
 * its very end. From last to first, the tail holds a fixed five-byte signature, a two-byte length,
 * and that many bytes of UTF-8 text. getChannel joins the path lookup to readChannelFromApk and
 * returns null when the path, signature or length is missing, or when any step throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApkChannelReader {

	/**
	 * Compared byte for byte with the last five bytes of the file.
	 */
	static final byte[] signature = { 0x21, 0x5A, 0x58, 0x4B, 0x21 };

	public static String getChannel(Context context) {
		String channel = null;
		try {
			String apkPath = getSourceDir(context, context.getPackageName());
			// A null path from getSourceDir makes the File constructor throw, and the catch below
			// then returns null.
			File apkFile = new File(apkPath);
			if (!apkFile.exists()) {
				return channel;
			}
			channel = readChannelFromApk(apkFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 获得程序的原始程序路径
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String getSourceDir(Context context, String packageName) {
		// An empty name or an unknown package both give null; the lookup failure is printed, not
		// thrown.
		if (StringUtils3.isEmpty(packageName)) {
			return null;
		}
		String sourceDir = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			if (appInfo != null) {
				sourceDir = appInfo.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sourceDir;
	}

	/**
	 * 从apk文件末尾读取渠道信息：末尾为签名，签名前为长度，长度前为UTF-8内容
	 */
	public static String readChannelFromApk(File file) throws IOException {
		RandomAccessFile randomAccessFile = null;
		String channle = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");

			long fileLength = randomAccessFile.length();
			byte[] signatureBytes = new byte[signature.length];
			// A file shorter than five bytes gives a negative offset here, and seek then throws an
			// IOException to the caller.
			long signatureOffset = fileLength - signature.length;
			randomAccessFile.seek(signatureOffset);
			randomAccessFile.readFully(signatureBytes);

			if (!matchesSignature(signatureBytes)) {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				return null;
			}

			// The length field sits in the 2 bytes before the signature, low byte first.
			// A length of zero or less gives null.
			long lengthOffset = signatureOffset - 2L;
			randomAccessFile.seek(lengthOffset);
			int commentLength = readCommentLength(randomAccessFile);

			if (commentLength <= 0) {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				return null;
			}

			// The text ends right before the length field. For a 100-byte file, the signature
			// starts at 95 and the length at 93, so a length of 10 reads bytes 83 to 92.
			randomAccessFile.seek(lengthOffset - commentLength);
			byte[] commentBytes = new byte[commentLength];
			randomAccessFile.readFully(commentBytes);
			String comment = new String(commentBytes, "UTF-8");
			channle = comment;
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}

		return channle;
	}

	private static boolean matchesSignature(byte[] bytes)
			{
		if (bytes.length != signature.length)
			return false;
		// The loop ends only by returning: true once all five positions match, false at the first
		// byte that differs.
		for (int i = 0;; i++) {
			if (i >= signature.length) {
				return true;
			}
			if (bytes[i] != signature[i]) {
				return false;
			}
		}
	}

	private static short readCommentLength(DataInput input)
			throws IOException {
		int low = input.readUnsignedByte();
		int high = input.readUnsignedByte();
		// The cast to short turns values above 32767 negative; for example, bytes 0x00 then 0x80
		// give -32768, so such lengths count as no channel.
		return (short) ((high << 8) | low);
	}
}
