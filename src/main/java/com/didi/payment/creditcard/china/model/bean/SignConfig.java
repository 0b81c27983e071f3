package com.didi.payment.creditcard.china.model.bean;

/**
 * The add-card page setup from the server: the card-number validator (an Apollo name), the notice
 * and safety texts, the top tip, whether OCR scanning and OCR verification are offered (1: yes),
 * and the card vendor type.
 */
public class SignConfig extends BaseResponse {
    public String validator_name;
    public String notice_msg;
    public int ocr_flag;
    public int ocr_verify_flag;
    public String safe_tips;
    public String top_tips_msg;
    public String vendor_type;

    /** Global bind: name of the black-card BIN rule. */
    public String black_card_name;
}
