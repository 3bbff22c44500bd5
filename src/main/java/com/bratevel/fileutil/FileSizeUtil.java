/*
 * Static helpers that read a file's byte count and turn byte counts into display text. getFileSize
 * supplies a length, formatUsage renders a used/total pair in megabytes, and getUsagePercent gives
 * the whole-number share of one size in the other.
 */
package com.bratevel.fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public final class FileSizeUtil {
    /**
     * Returns 0 when the file does not exist or opening it throws; otherwise it returns the count
     * reported by the stream's available().
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String formatMegabytes(long value) {
        String result = "";
        if (value == 0) {
            result = "0";
        } else {
            DecimalFormat df = new DecimalFormat("#0.0");
            // One megabyte is 1048576 bytes here, so 1572864 gives 1.5, which is formatted as
            // "1.5".
            double temp = value / 1048576.0;
            result += df.format(temp);
        }
        return result;
    }

    public static String formatUsage(long fileSize, long totalSize) {
        // For 1572864 and 3145728 bytes this yields "1.5M/3.0M".
        return formatMegabytes(fileSize) + "M/" + formatMegabytes(totalSize) + "M";
    }

    public static int getUsagePercent(long fileSize, long totalSize) {
        if (totalSize == 0) {// 除数不能为0
            return 0;
        }
        // Multiplying by 1.0f forces floating-point division: 1 of 3 gives 33.33, which the cast
        // truncates to 33.
        return (int) (1.0f * fileSize / totalSize * 100);

    }
}
