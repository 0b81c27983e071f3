package com.didi.tools.ultron.loader.elf;

/**
 * Stands in for the missing ELF model the header/program/dynamic readers of this package extend:
 * the few fields of each structure that the dependency scan reads.
 */
public interface Elf {
    abstract class Header {
        public static final int ELFCLASS32 = 1;
        public static final int ELFCLASS64 = 2;
        public static final int ELFDATA2MSB = 2;

        public boolean bigEndian;
        public int type;
        public long phoff;
        public long shoff;
        public int phentsize;
        public int phnum;
        public int shentsize;
        public int shnum;
        public int shstrndx;

        public abstract ProgramHeader getProgramHeader(long index) throws java.io.IOException;

        public abstract SectionHeader getSectionHeader(int index) throws java.io.IOException;

        public abstract DynamicStructure getDynamicStructure(long offset, int index) throws java.io.IOException;
    }

    abstract class ProgramHeader {
        public static final int PT_LOAD = 1;
        public static final int PT_DYNAMIC = 2;

        public long type;
        public long offset;
        public long vaddr;
        public long memsz;
    }

    abstract class SectionHeader {
        public long info;
    }

    abstract class DynamicStructure {
        public static final int DT_NULL = 0;
        public static final int DT_NEEDED = 1;
        public static final int DT_STRTAB = 5;

        public long tag;
        public long val;
    }
}
