package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Dynamic32Structure extends Elf.DynamicStructure {

    public Dynamic32Structure(ElfParser parser, Elf.Header header, long offset, int index) throws IOException {
        final ByteBuffer wordBuffer = ByteBuffer.allocate(4);
        wordBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // long Elf32_Word:
        // typedef struct
        // {
        //   Elf32_Sword   d_tag;            /* Dynamic entry type */
        //   union
        //     {
        //       Elf32_Word d_val;           /* Integer value */
        //       Elf32_Addr d_ptr;           /* Address value */
        //     } d_un;
        // } Elf32_Dyn;
        long entryOffset = offset + (index * 8);
        // Each Elf32_Dyn entry is 8 bytes, a 4-byte tag then a 4-byte value; index 3 starts at
        // offset + 24, value at offset + 28.
        tag = parser.readWord(wordBuffer, entryOffset);
        val = parser.readWord(wordBuffer, entryOffset + 4);
    }

}
