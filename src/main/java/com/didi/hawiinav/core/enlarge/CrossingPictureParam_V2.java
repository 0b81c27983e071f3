package com.didi.hawiinav.core.enlarge;

import java.util.ArrayList;

/**
 * A vector (v3) crossing enlargement request: besides the links of CrossingPictureParam, the single in and out link,
 * the extended in/out links, the in/out links of the following intersections and the exit links, and the picture type
 * the engine asks for.
 */
public class CrossingPictureParam_V2 extends CrossingPictureParam {
    public long in_link_id_v3;
    public long out_link_id_v3;
    public ArrayList<Long> extend_inLinkIds_v3 = new ArrayList<>();
    public ArrayList<Long> extend_outLinkIds_v3 = new ArrayList<>();
    public ArrayList<Long> multi_inter_ins_v3 = new ArrayList<>();
    public ArrayList<Long> multi_inter_outs_v3 = new ArrayList<>();
    public ArrayList<Long> exit_link_ids_v3 = new ArrayList<>();
    public int type;
}
