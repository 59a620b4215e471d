/*
 * Downloads one byte range of a URL on its own thread and writes it into a local file at the
 * matching offset, so several instances can fill one file side by side. The constructor turns a
 * block size and a block number into an inclusive range. run sends that range as an HTTP Range
 * header, copies the body into the file from startPos onward and counts the bytes. Other threads
 * poll getDownloadLength and isCompleted, whose volatile fields only run writes.
 */
package com.example.lc_xc.repair.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分块下载线程：第 blockNumber 块（从 1 开始）用 Range 请求下载，写到文件中同一位置
 */
public class FileDownloadThread extends Thread {
    private URL url;
    private File file;
    /**
     * These are inclusive byte offsets: with blockSize 1000 and blockNumber 3 they come out as
     * 2000 and 2999.
     */
    private long startPos;
    private long endPos;
    private volatile int downloadLength;//已写入的字节数
    private volatile boolean isCompleted;

    public FileDownloadThread(URL url, File file, int blockSize, int blockNumber) {
        this.url = url;
        this.file = file;
        // The cast applies to blockNumber - 1 before the multiplication, so the product is
        // computed in long and cannot overflow int.
        this.startPos = (long) (blockNumber - 1) * blockSize;
        // blockSize 向上取整，末块的结束位置不小于文件末尾，服务器把超出的部分截到文件末尾
        this.endPos = (long) blockNumber * blockSize - 1;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            // Each thread opens its own "rw" handle, which creates the file if it is absent, and
            // seeks to its own offset, so blocks land in place whatever order they finish in.
            try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(startPos);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    // Only this thread updates the counter, and volatile lets polling threads see
                    // each new value; the counter is an int.
                    downloadLength += len;
                }
            } finally {
                // Try-with-resources has already closed the stream and the file by the time this
                // finally disconnects.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is set after success and after an IOException alike, so it only says the thread has
        // stopped; the byte count tells how much arrived.
        isCompleted = true;
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public boolean isCompleted() {
        return isCompleted;
    }
}
