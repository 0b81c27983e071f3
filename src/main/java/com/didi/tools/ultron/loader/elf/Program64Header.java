package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Program64Header extends Elf.ProgramHeader {

    public Program64Header(ElfParser parser, Elf.Header header, long index) throws IOException {
        final ByteBuffer longBuffer = ByteBuffer.allocate(8);
        longBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // SEE definition of ELF64_Phdr:
        // typedef struct
        // {
        //   Elf64_Word p_type;            /* Segment type */
        //   Elf64_Word p_flags;           /* Segment flags */
        //   Elf64_Off p_offset;           /* Segment file offset */
        //   Elf64_Addr p_vaddr;           /* Segment virtual address */
        //   Elf64_Addr p_paddr;           /* Segment physical address */
        //   Elf64_Xword p_filesz;         /* Segment size in file */
        //   Elf64_Xword p_memsz;          /* Segment size in memory */
        //   Elf64_Xword p_align;          /* Segment alignment, file & memory */
        // } ELF_PHDR;
        long offset = header.phoff + (index * header.phentsize);
        // Elf64_Phdr puts p_flags right after p_type, so p_type stays a 4-byte word and p_offset
        // moves to +8; phoff 64, phentsize 56 and index 1 give 120. p_paddr and p_filesz are
        // skipped.
        type = parser.readWord(longBuffer, offset);
        this.offset = parser.readLong(longBuffer, offset + 8);
        vaddr = parser.readLong(longBuffer, offset + 16);
        memsz = parser.readLong(longBuffer, offset + 40);
    }

}
