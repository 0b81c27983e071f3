package com.veltefen.idocr.core;

import com.veltefen.idocr.sdk.bean.IdentityInfo;

import java.nio.charset.StandardCharsets;

/**
 * 解析身份证卡数据 (十六进制) 的文字段: 14 字节头 (AAAAAA9669 + 长度 + 状态 + 文字/照片长度) 之后是
 * UCS-2LE 编码的定长字段. 性别、民族保留卡上的代码.
 */
public class IdentityParser {

    private static final int HEADER_BYTES = 14;
    /** 各字段的字节长度, 依次为 姓名 性别 民族 出生 住址 证件号 签发机关 有效期起 有效期止. */
    private static final int[] FIELD_BYTES = {30, 2, 4, 16, 70, 36, 30, 16, 16};

    public static IdentityInfo parse(String hexData) {
        byte[] data = HexUtil.hexStringToBytes(hexData);
        if (data == null || data.length < HEADER_BYTES + 256) {
            return null;
        }
        String[] fields = new String[FIELD_BYTES.length];
        int offset = HEADER_BYTES;
        for (int i = 0; i < FIELD_BYTES.length; i++) {
            fields[i] = new String(data, offset, FIELD_BYTES[i], StandardCharsets.UTF_16LE).trim();
            offset += FIELD_BYTES[i];
        }
        IdentityInfo info = new IdentityInfo();
        info.name = fields[0];
        info.sex = fields[1];
        info.nation = fields[2];
        info.birthDate = fields[3];
        info.address = fields[4];
        info.idNumber = fields[5];
        info.issuingAuthority = fields[6];
        info.validStart = fields[7];
        info.validEnd = fields[8];
        return info;
    }
}
