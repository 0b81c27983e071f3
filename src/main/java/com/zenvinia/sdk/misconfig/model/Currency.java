/*
 * Holds a currency's unit, abbreviation and symbol behind getters only. With no setters or
 * constructor arguments, these fields can be set only by reflection, as a JSON library does, or by
 * deserialization.
 */
package com.zenvinia.sdk.misconfig.model;

import java.io.Serializable;

public class Currency implements Serializable {
    private String unit;
    private String abbr;
    private String symbol;

    public String getUnit() {
        return unit;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public String toString() {
        return "Currency{" +
                "unit='" + unit + '\'' +
                ", abbr='" + abbr + '\'' +
                ", symbol='" + symbol + '\'' +
                '}';
    }
}
