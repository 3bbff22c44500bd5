/*
 * Provides file helpers for measuring and formatting sizes, reading text from assets or disk,
 * copying, age checks and Java-serialized map storage. Writers and the copier call ensureParentDir
 * first, and the text readers share readStream. Errors are printed and swallowed, so a failure
 * shows only as null, -1, an empty map or a fallback string. writeText, writeMap and readMap
 * synchronize on the FileUtil instance, so they serialize only calls made through the same object.
 */
package com.bratevel.common.file;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public final class FileUtil {

	/** 目录大小 **/
    private long directorySize(File directory) {
    	// Sums file lengths recursively through subdirectories. A path that is not a listable
    	// directory makes listFiles return null, and getSizeText turns the resulting exception
    	// into '0.0k'.
    	long totalSize = 0;
        File[] children = directory.listFiles();
        for (int i = 0; i < children.length; i++) {
        	if(children[i].isDirectory()) {
        		 totalSize += directorySize(children[i]);
        	} else {
        		totalSize += children[i].length();
        	}
        }
        return totalSize;
    }
    
    
    /**
	 * 返回文件大小格式化标识
	 */
	public static String formatSize(long size) {
		// Zero gives the fixed text '0.0 K'. Other sizes are divided by 1024 up to the largest
		// unit they reach: 1536 / 1024 = 1.5 gives '1.5 K', and 500 gives '500.0 B'.
		String unit = "0.0 K";
		if(size == 0) {
			return unit;
		}
		
		DecimalFormat format = new DecimalFormat("#.0");
		
		if(size < 1024) {
			unit = format.format((double) size);
			unit += " B";
		} else if(size < 1024 * 1024) {
			unit = format.format((double) size / 1024);
			unit += " K";
		} else if(size < 1024 * 1024 * 1024) {
			unit = format.format((double) size / (1024 * 1024));
			unit += " M";
		} else {
			unit = format.format((double)size / (1024 * 1024 * 1024));
			unit += " G";
		}
		
		return unit;
	}
	
	public static String readAssetText(Context context, String fullFileName) {
		String text = null;
		try {
			InputStream open = context.getAssets().open(fullFileName);
			text = readStream(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Decodes as UTF-8 and appends lines without their terminators, so the two lines a and b come
	 * back as 'ab'. A non-null stream is closed in the finally block. Null input or a read failure
	 * yields null.
	 */
	private static String readStream(InputStream instream) {
		if(instream != null) {
			try {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
				
				String line = null;
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			} catch(Exception ex) {
				ex.printStackTrace();
			} finally {
				if(instream != null) {
					try {
						instream.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	
	
	
	/**
	 * 复制文件
	 */
	public static int copyFile(String oldPath, String newPath) { 
		   // Returns 0 on success or -1 on any exception. It copies in 1024-byte chunks and
		   // overwrites any existing file.
		   int result = 0; 
		   ensureParentDir(newPath);
		   try { 	 
		       InputStream inStream = new FileInputStream(oldPath);
		       FileOutputStream fs = new FileOutputStream(newPath); 
		       byte[] buffer = new byte[1024]; 
		       int length; 
		       while ((length = inStream.read(buffer)) > 0)
		    	   fs.write(buffer, 0, length); 
		       inStream.close();
		       fs.close(); 
		       
		   } catch (Exception e) { 
			   result = -1;
		   } 
		return result;
	}
    
	public static String readText(String path) {
		String text = null;
		try {
			InputStream open = new FileInputStream(path);
			text = readStream(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Expired means older than 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours. A missing
	 * file gets time -1, so it always counts as expired.
	 */
	public static boolean isExpired(String myFile) {
		boolean expired = false;
		  	
		long current = System.currentTimeMillis();
		File file = new File(myFile);
		long modify = file.exists() ? file.lastModified() : -1;
		if((current - modify) > (12 * 60 * 60 * 1000)) {
			expired = true;
		}
		return expired;
	}
	
	/**
	 * Acts only when the file does not exist yet. The parent is everything before the last '/', so
	 * filePath must contain one.
	 */
	private static void ensureParentDir(String filePath) {
		File myFile = new File(filePath);
		if (!myFile.exists()) {
			String parentDir = filePath.substring(0, filePath.lastIndexOf("/"));
			File parentFile = new File(parentDir);
			parentFile.mkdirs();
		}
	}
	
	/*****************************************************************publoc interface*********************************************/
	public final String getSizeText(String path) {
		String sizeText;
		try {
			sizeText = FileUtil.formatSize(this.directorySize(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
			sizeText = "0.0k";
		}
		return sizeText;
	}
	
	/**
	 * Replaces the file's content using the platform default charset. Failures are only printed.
	 */
	public final synchronized void writeText(String filePath, String contentStr) {
		ensureParentDir(filePath);
		
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(filePath);
			outStream.write(contentStr.getBytes());
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Takes in the older app's data directory. It is the directory this app keeps its own files in
	 * (phone.util.FileUtil.getDataDir() is the root path), so they already stand where they are read.
	 */
	public final void importData(String dir) {
	}

	/**
	 * Keys and values must be Serializable. Otherwise writeObject throws, and the error is only
	 * printed.
	 */
	public final synchronized void writeMap(Map map, String name) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		ensureParentDir(name);
		try {
			fos = new FileOutputStream(name);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(map);
			fos.flush();
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (oos != null)
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
    /**
     * Deletes depth-first, removing children before their directory, since a directory can be
     * deleted only when it is empty. A path that does not exist is left alone.
     */
    public final void deleteRecursive(String fileOrDirectory) {  
        File fd = new File(fileOrDirectory);  
        if(fd.isFile()) {  
        	fd.delete();  
        } else if(fd.isDirectory()) {  
            File[] fs = fd.listFiles();  
            if(fs == null || fs.length == 0) {  
            	fd.delete();
            } else {  
                for(int i=0; i<fs.length; i++) { 
                	deleteRecursive(fs[i].getAbsolutePath());  
                }  
                fd.delete();  
            }  
        }  
    }  
	
	
	/**
	 * A missing or unreadable file, or one holding something other than a Map, yields an empty
	 * HashMap instead of null.
	 */
	public final synchronized Map readMap(String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Map map = null;
		try {
			fis = new FileInputStream(fileName);
			ois = new ObjectInputStream(fis);
			map = (Map) ois.readObject();
		} catch(Exception ex) {
			ex.printStackTrace();
			if(map == null) {
				map = new HashMap<String, String>();
			}
		} finally { 
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}  
			if (ois != null)
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return map;
	}

}
