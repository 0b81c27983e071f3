package com.didichuxing.security.ocr;

import java.io.Serializable;
import java.util.List;

/** The "dataJson" of the final OCR-result request: the names of the cards uploaded in this session. */
public class GetOcrParamDataJson implements Serializable {
    public List<String> cardArray;
}
