/*
 * Extracts ZIP archives and obscures each extracted .json file with a byte-wise key transform that
 * decryptFile reverses. extractZip writes each .json entry in plain form, then encryptFile
 * rewrites it in place. Any entry resolving outside the target folder aborts the extraction.
 */
package com.bratevel.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
	
	/**
	 * Returns 1 on success or -1 if extraction throws. Files written before the failure stay on
	 * disk.
	 */
	public static int unzip(String fullName, String toPath, String key) {
		int result = 1;
		try {
			ZipUtil.extractZip(new File(fullName), new File(toPath), key);
		} catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	private static final File writeStream(ZipInputStream in, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[2048];
		int bytes;
		try {
			while ((bytes = in.read(buffer)) != -1)
				out.write(buffer, 0, bytes);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * Subtracts the key bytes cyclically, undoing encryptFile: a stored 0x15 with key byte 0x05
	 * gives back 0x10, wrapping in the same way as byte addition. Returns the text decoded with
	 * the default charset, or null on failure.
	 */
	public static String decryptFile(String key, String name) {
		String content = null;
		try {	
			byte[] decoder = key.getBytes();
		    FileInputStream fis = new FileInputStream(name);
		    byte[] aim = new byte[fis.available()];
		    int size = fis.read(aim);
		   
		    for(int i = 0;i < size;i++) {
		    	aim[i] = (byte) (aim[i] - decoder[i % decoder.length]);
		    }
		   
		    fis.close();
		    content = new String(aim, 0, size);
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
		return content;
	}	
	
	
	/**
	 * 提取ZIP文件
	 * @throws IOException
	 */
	private static void extractZip(File zipFile, File targetFolder, String key)
			throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		targetFolder.mkdirs();
		String basePath = new File(targetFolder, "").getCanonicalPath();
		// The trailing separator keeps a sibling such as /data/out2 from passing as inside
		// /data/out.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		ZipEntry entry = null;
		String rootPath;
		while ((entry = in.getNextEntry()) != null) {
			rootPath = entry.getName();
			File tagFile = new File(targetFolder, rootPath);
			String entryPath = tagFile.getCanonicalPath();
			// An entry such as '../x' closes the stream and aborts with an IOException.
			if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
				in.close();
				throw new IOException("Zip entry outside target folder: " + rootPath);
			}
			if (entry.isDirectory()) {
				new File(tagFile.getAbsolutePath()).mkdirs();
			} else {
				new File(tagFile.getParent()).mkdirs();
				if(tagFile.getAbsolutePath().endsWith(".json")) {
					writeStream(in, tagFile);
					encryptFile(key, tagFile.getAbsolutePath());
				} else {
					writeStream(in, tagFile);
				}
			}
		}
		in.close();
	}
	
	private static void encryptFile(String key, String name){
	    try {
		    byte[] decoder = key.getBytes();
		    FileInputStream fis = new FileInputStream(name);
		    byte[] aim = new byte[fis.available()];
		    int size = fis.read(aim);
		    // Adds key byte i % key length to file byte i, wrapping modulo 256, then overwrites
		    // the file.
		    for(int i = 0;i < size;i++)
		      aim[i] = (byte) (aim[i] + decoder[i % decoder.length]);
		      FileOutputStream fos = new FileOutputStream(name);
		      fos.write(aim, 0, size);
		      fis.close();
		      fos.close();
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	}

}
