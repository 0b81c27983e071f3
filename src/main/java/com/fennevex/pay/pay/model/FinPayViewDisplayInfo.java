package com.fennevex.pay.pay.model;

/** The pay info shown in the pay view before paying (same fields as the cashier's pay info). */
public class FinPayViewDisplayInfo extends FinPayGetPayInfo {
}
