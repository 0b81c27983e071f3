package com.didi.tools.ultron.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Stands in for the missing 64-bit section header reader: reads sh_info. */
public class Section64Header extends Elf.SectionHeader {
    public Section64Header(ElfParser parser, Elf.Header header, int index) throws IOException {
        final ByteBuffer wordBuffer = ByteBuffer.allocate(4);
        wordBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        info = parser.readWord(wordBuffer, header.shoff + ((long) index * header.shentsize) + 44);
    }
}
