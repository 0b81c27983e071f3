package com.didi.aoe.ocr;

public interface OcrTrackDefine {
}
