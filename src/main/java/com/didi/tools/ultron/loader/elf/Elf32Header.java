package com.didi.tools.ultron.loader.elf;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Elf32Header extends Elf.Header {

    public final ElfParser parser;

    public Elf32Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;
        // One 4-byte buffer is reused for every field, its byte order fixed once from bigEndian.
        final ByteBuffer wordBuffer = ByteBuffer.allocate(4);
        wordBuffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // SEE definition of Elf32_Ehdr:
        // typedef struct
        // {
        //   unsigned char e_ident[EI_NIDENT];     /* Magic number and other info */
        //   Elf32_Half    e_type;                 /* Object file type */
        //   Elf32_Half    e_machine;              /* Architecture */
        //   Elf32_Word    e_version;              /* Object file version */
        //   Elf32_Addr    e_entry;                /* Entry point virtual address */
        //   Elf32_Off     e_phoff;                /* Program header table file offset */
        //   Elf32_Off     e_shoff;                /* Section header table file offset */
        //   Elf32_Word    e_flags;                /* Processor-specific flags */
        //   Elf32_Half    e_ehsize;               /* ELF header size in bytes */
        //   Elf32_Half    e_phentsize;            /* Program header table entry size */
        //   Elf32_Half    e_phnum;                /* Program header table entry count */
        //   Elf32_Half    e_shentsize;            /* Section header table entry size */
        //   Elf32_Half    e_shnum;                /* Section header table entry count */
        //   Elf32_Half    e_shstrndx;             /* Section header string table index */
        // } Elf32_Ehdr;
        type = parser.readHalf(wordBuffer, 0x10);
        // After the 16-byte e_ident come type 0x10, machine 0x12, version 0x14 and entry 0x18, so
        // e_phoff is 0x1c and e_shoff 0x20; flags 0x24 and ehsize 0x28 are skipped, putting the
        // half fields at 0x2A to 0x32.
        phoff = parser.readWord(wordBuffer, 0x1c);
        shoff = parser.readWord(wordBuffer, 0x20);
        phentsize = parser.readHalf(wordBuffer, 0x2A);
        phnum = parser.readHalf(wordBuffer, 0x2C);
        shentsize = parser.readHalf(wordBuffer, 0x2E);
        shnum = parser.readHalf(wordBuffer, 0x30);
        shstrndx = parser.readHalf(wordBuffer, 0x32);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        // The factories return 32-bit readers so callers can walk tables without knowing the class
        // width.
        return new Program32Header(parser, this, index);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        return new Section32Header(parser, this, index);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int index) throws IOException {
        return new Dynamic32Structure(parser, this, offset, index);
    }
}
