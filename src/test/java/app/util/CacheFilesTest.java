package app.util;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

public class CacheFilesTest {

    @Test
    public void writeToAClosedFileIsNotReportedAsWritten() throws Exception {
        File temp = File.createTempFile("cache", ".temp");
        temp.deleteOnExit();
        RandomAccessFile file = new RandomAccessFile(temp, "rw");
        file.close();
        assertFalse(CacheFiles.writeAt(file, new byte[] {1, 2, 3}, 0, 3, "url"));
    }
}
