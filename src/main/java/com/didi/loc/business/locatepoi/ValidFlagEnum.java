package com.didi.loc.business.locatepoi;

/** What a {@link LocationServiceRequest} carries; the ordinal is sent as valid_flag. */
public enum ValidFlagEnum {
    invalid,
    cell,
    wifi,
    mixed
}
