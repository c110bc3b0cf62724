/*
 * Maps a cache directory and a name to cache files: the finished file uses the name as is, and the
 * in-progress file appends ".temp", so "song" becomes "song.temp". Both lookups first delete a
 * plain file sitting at the directory path and create the directory if it is missing.
 * getCachedLength reports how much is stored, and writeAt writes a chunk at an offset.
 */
package app.util;

import java.io.File;
import java.io.RandomAccessFile;

public class CacheFiles {
    public static File getCacheFile(String cachePath, String url) {
        File fileDir = new File(cachePath);
        if (fileDir.isFile()) fileDir.delete();
        if (!fileDir.exists()) fileDir.mkdirs();
        return new File(fileDir, url);
    }

    public static long getCachedLength(String cachePath, String url) {
        // Prefers the finished file's length, falls back to the .temp file, and returns 0 when
        // neither exists.
        File file = CacheFiles.getCacheFile(cachePath, url);
        if (file.exists()) return file.length();
        else {
            File tempFile = CacheFiles.getTempFile(cachePath, url);
            if (tempFile.exists()) return tempFile.length();
            else return 0;
        }

    }

    /**
     * Writes data[0, byteCount) at file offset byteStart; returns false if the seek or write fails.
     */
    public static boolean writeAt(RandomAccessFile file, byte[] data, int byteStart, int byteCount, String url) {
        try {
            file.seek(byteStart);
            file.write(data, 0, byteCount);
            return true;
        } catch (Throwable throwable) {
            return false;
        }


    }

    public static File getTempFile(String cachePath, String url) {
        File fileDir = new File(cachePath);
        if (fileDir.isFile()) fileDir.delete();
        if (!fileDir.exists()) fileDir.mkdirs();

        return new File(fileDir, url + ".temp");
    }
}
