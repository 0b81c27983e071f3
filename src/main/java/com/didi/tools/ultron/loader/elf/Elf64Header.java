package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Elf64Header extends Elf.Header {

    public final ElfParser parser;

    public Elf64Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;
        // One 8-byte buffer is reused for every field, its byte order fixed once from bigEndian.
        final ByteBuffer longBuffer = ByteBuffer.allocate(8);
        longBuffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // SEE definition of Elf64_Ehdr:
        // typedef struct
        // {
        //   unsigned char e_ident[EI_NIDENT];     /* Magic number and other info */
        //   Elf64_Half    e_type;                 /* Object file type */
        //   Elf64_Half    e_machine;              /* Architecture */
        //   Elf64_Word    e_version;              /* Object file version */
        //   Elf64_Addr    e_entry;                /* Entry point virtual address */
        //   Elf64_Off     e_phoff;                /* Program header table file offset */
        //   Elf64_Off     e_shoff;                /* Section header table file offset */
        //   Elf64_Word    e_flags;                /* Processor-specific flags */
        //   Elf64_Half    e_ehsize;               /* ELF header size in bytes */
        //   Elf64_Half    e_phentsize;            /* Program header table entry size */
        //   Elf64_Half    e_phnum;                /* Program header table entry count */
        //   Elf64_Half    e_shentsize;            /* Section header table entry size */
        //   Elf64_Half    e_shnum;                /* Section header table entry count */
        //   Elf64_Half    e_shstrndx;             /* Section header string table index */
        // } Elf64_Ehdr;
        type = parser.readHalf(longBuffer, 0x10);
        // In Elf64_Ehdr entry, phoff and shoff are 8 bytes each: entry 0x18, phoff 0x20, shoff
        // 0x28; flags 0x30 and ehsize 0x34 are skipped, so the half fields run 0x36 to 0x3E.
        phoff = parser.readLong(longBuffer, 0x20);
        shoff = parser.readLong(longBuffer, 0x28);
        phentsize = parser.readHalf(longBuffer, 0x36);
        phnum = parser.readHalf(longBuffer, 0x38);
        shentsize = parser.readHalf(longBuffer, 0x3A);
        shnum = parser.readHalf(longBuffer, 0x3C);
        shstrndx = parser.readHalf(longBuffer, 0x3E);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        // The factories return 64-bit readers so callers can walk tables without knowing the class
        // width.
        return new Program64Header(parser, this, index);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        return new Section64Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int index) throws IOException {
        return new Dynamic64Structure(parser, this, offset, index);
    }
}
