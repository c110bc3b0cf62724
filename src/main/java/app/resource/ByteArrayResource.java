package app.resource;

import e7.j_2;

import k6.v_2;

public class ByteArrayResource implements v_2<byte[]> {
  private final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    this.bytes = j_2.d(bytes);
  }

  @Override
  public Class<byte[]> d() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public int a() {
    // Size is the byte count of the stored array.
    return bytes.length;
  }

  /**
   * Holds no releasable resources.
   */
  @Override
  public void c() {
    // Do nothing.
  }
}
