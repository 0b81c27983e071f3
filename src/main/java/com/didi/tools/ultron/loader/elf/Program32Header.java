package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Program32Header extends Elf.ProgramHeader {

    public Program32Header(ElfParser parser, Elf.Header header, long index) throws IOException {
        final ByteBuffer wordBuffer = ByteBuffer.allocate(4);
        wordBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // SEE definition of Elf32_Phdr:
        // typedef struct
        // {
        //   Elf32_Word    p_type;                 /* Segment type */
        //   Elf32_Off     p_offset;               /* Segment file offset */
        //   Elf32_Addr    p_vaddr;                /* Segment virtual address */
        //   Elf32_Addr    p_paddr;                /* Segment physical address */
        //   Elf32_Word    p_filesz;               /* Segment size in file */
        //   Elf32_Word    p_memsz;                /* Segment size in memory */
        //   Elf32_Word    p_flags;                /* Segment flags */
        //   Elf32_Word    p_align;                /* Segment alignment */
        // } Elf32_Phdr;
        long offset = header.phoff + (index * header.phentsize);
        // Entries are located with phentsize from the header, not a fixed size; phoff 52,
        // phentsize 32 and index 2 give 116. p_paddr at +12 and p_filesz at +16 are skipped.
        type = parser.readWord(wordBuffer, offset);
        this.offset = parser.readWord(wordBuffer, offset + 4);
        vaddr = parser.readWord(wordBuffer, offset + 8);
        memsz = parser.readWord(wordBuffer, offset + 20);
    }

}
