/*
 * Serves a byte array to the platform media stack as a MediaDataSource, so audio held in memory
 * plays without a file. Reads copy from the array at the requested position, and close releases
 * the array reference.
 */
package com.radaee.audioBook;

import android.media.MediaDataSource;

import java.io.IOException;

public class MemoryDataSource extends MediaDataSource {
    private byte[] data;

    public MemoryDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A read at or past the end returns -1 to signal end of stream.
        if (position >= data.length) {
            return -1; // End of stream
        }

        // Clamps the read to what remains. With 100 bytes, position 90 and size 20, it copies 10
        // bytes and returns 10.
        if (position + size > data.length) {
            size = (int) (data.length - position);
        }

        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        return data.length;
    }

    @Override
    public void close() throws IOException {
        data = null;
    }
}
