/*
 * Wraps a stream and passes each chunk read from it to cipher.llllllii0OlllllllllllliiiiOo, which
 * writes its result back into the caller's array at the same offset. Reads go through
 * SizedBufferStream, and its getTail bytes go to the cipher once, when the source runs out or the
 * stream is closed. The finished flag keeps finishCipher to a single run. Only the array read
 * methods work; single-byte read, mark and reset throw.
 */
package com.biz.adlibs;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends InputStream {
  private final SizedBufferStream source;

  private final NativeGCMCipher cipher;

  private boolean finished = false;
  private byte[] skipBuffer;

  public DecryptingInputStream(InputStream source, NativeGCMCipher cipher, int bufferSize) {
    this.source = new SizedBufferStream(source, bufferSize);
    this.cipher = cipher;
  }

  private void finishCipher() throws IOException {
    if (finished) {
      return;
    }

    finished = true;
    try {
      // The finally makes sure the second cipher call still happens when the tail call throws.
      byte[] tail = source.getTail();
      cipher.lllllllllllliiiiOllllllllllllllllllllllllo(tail, tail.length);
    } finally {
      cipher.llllllii0Olllllllllllliiii0o0();
    }
  }

  @Override
  public int available() throws IOException {
    return source.available();
  }

  @Override
  public void close() throws IOException {
    try {
      finishCipher();
    } finally {
      source.close();
    }
  }

  @Override
  public void mark(int readlimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int read() throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  public synchronized void reset() throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public long skip(long n) throws IOException {
    if (skipBuffer == null) {
      skipBuffer = new byte[256];
    }

    long total = 0;
    // Skipping consumes bytes through read, so the cipher still sees every byte; e.g. n = 600
    // reads chunks of 256, 256 and 88 unless input ends first.
    while (n > 0) {
      int requested = (int) Math.min(n, skipBuffer.length);
      int actual = read(skipBuffer, 0, requested);
      if (actual < 0) {
        break;
      }

      total += actual;
      n -= actual;
    }

    return total;
  }

  @Override
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public int read(byte[] b, int offset, int length) throws IOException {
    if (b.length < offset + length) {
      throw new ArrayIndexOutOfBoundsException(offset + length);
    }

    int read = source.read(b, offset, length);
    if (read == -1) {
      finishCipher();
      return -1;
    }

    // The caller gets back whatever this cipher call returns for the bytes just read, not the
    // value of read itself.
    return cipher.llllllii0OlllllllllllliiiiOo(b, offset, read, b, offset);
  }
}
