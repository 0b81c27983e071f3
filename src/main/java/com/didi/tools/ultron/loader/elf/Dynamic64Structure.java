package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Dynamic64Structure extends Elf.DynamicStructure {

    public Dynamic64Structure(ElfParser parser, Elf.Header header, long offset, int index) throws IOException {
        final ByteBuffer longBuffer = ByteBuffer.allocate(8);
        longBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // long Elf64_Sxword or Elf64_Xword:
        // typedef struct
        // {
        //   Elf64_Sxword  d_tag;            /* Dynamic entry type */
        //   union
        //     {
        //       Elf64_Xword d_val;          /* Integer value */
        //       Elf64_Addr d_ptr;           /* Address value */
        //     } d_un;
        // } Elf64_Dyn;
        long entryOffset = offset + (index * 16);
        // Each Elf64_Dyn entry is 16 bytes, an 8-byte tag then an 8-byte value; index 2 starts at
        // offset + 32, value at offset + 40.
        tag = parser.readLong(longBuffer, entryOffset);
        val = parser.readLong(longBuffer, entryOffset + 8);
    }

}
