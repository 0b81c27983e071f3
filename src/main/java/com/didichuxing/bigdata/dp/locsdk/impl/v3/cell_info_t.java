package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a DiDi NLP request: the serving cell and neighbours of the location-POI request,
 * plus the previous serving cells.
 */
public class cell_info_t extends com.didi.loc.business.locatepoi.cell_info_t {
    public List<pre_cells_t> precells = new ArrayList<>();

    /** True when any serving-cell field is set. */
    public boolean isValid() {
        return mcc != 0 || mnc_sid != 0 || lac_nid != 0 || cellid_bsid != 0;
    }
}
