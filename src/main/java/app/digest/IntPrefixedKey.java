/*
 * Wraps a Glide cache key with an int so one inner key gives separate cache entries for each int
 * value. The disk-cache digest takes the inner key's bytes, then the int as four big-endian bytes;
 * equality and hash both combine the inner key with the int.
 */
package app.digest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntPrefixedKey implements Key {
  public final Key inner;
  public final int seed;

  public IntPrefixedKey(int i, Key cacheKey) {
    this.seed = i;
    this.inner = cacheKey;
  }

  @Override // CacheKey
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    this.inner.updateDiskCacheKey(messageDigest);
    messageDigest.update(ByteBuffer.allocate(4).putInt(this.seed).array());
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof IntPrefixedKey) {
      IntPrefixedKey intPrefixedKey = (IntPrefixedKey) obj;
      if (this.seed == intPrefixedKey.seed && this.inner.equals(intPrefixedKey.inner)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Util.hashCode(this.inner, this.seed);
  }
}
