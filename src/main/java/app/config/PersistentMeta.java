/*
 * Serializable holder for one mutable long count. Equality and hashing depend only on that count,
 * so changing it through the setter changes both, and an instance already stored in a hash-based
 * collection can no longer be found there.
 */
package app.config;

import java.io.Serializable;

public final class PersistentMeta implements Serializable {
   private long countOfImportedFilters;

   public PersistentMeta(long countOfImportedFilters) {
      this.countOfImportedFilters = countOfImportedFilters;
   }

   public final long getCountOfImportedFilters() {
      return this.countOfImportedFilters;
   }

   public final void setCountOfImportedFilters(long countOfImportedFilters) {
      this.countOfImportedFilters = countOfImportedFilters;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PersistentMeta)) {
         return false;
      } else {
         PersistentMeta meta = (PersistentMeta)other;
         return this.countOfImportedFilters == meta.countOfImportedFilters;
      }
   }

   @Override
   public int hashCode() {
      long count = this.countOfImportedFilters;
      // Folds the high 32 bits into the low 32 bits. Example: count 1 hashes to 1, and count
      // 4294967296 (2^32) also hashes to 1, because 2^32 XOR 1 truncated to int is 1.
      int hash = (int)(count ^ count >>> 32);
      return hash;
   }

   @Override
   public String toString() {
      return "PersistentMeta(countOfImportedFilters=" + this.countOfImportedFilters + ")";
   }
}
