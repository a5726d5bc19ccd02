/*
 * Resume frame for FilterRepository.createFilter, with slots for bytes, names, path, mime type,
 * callback, an index and an entry.
 */
package app.config;

import kotlin.coroutines.Continuation;

public final class ImportContinuation extends m4.c_2 {
   public Object entry;
   public int index;
   public int label;
   public String fileName;
   public Object value;
   public final FilterRepository importer;
   public byte[] bytes;
   public t4.b_2 callback;
   public String mimeType;
   public String path;

   public ImportContinuation(FilterRepository importer, Continuation continuation) {
      super(continuation);
      this.importer = importer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The result is kept in value. The method is then re-entered with five null arguments and
      // this frame after the sign bit of label is set.
      this.value = result;
      this.label |= Integer.MIN_VALUE;
      return this.importer.createFilter((byte[])null, (String)null, (String)null, (String)null, (t4.b_2)null, (Continuation)this);
   }
}
