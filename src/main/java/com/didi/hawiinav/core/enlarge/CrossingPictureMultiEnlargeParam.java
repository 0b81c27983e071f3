/*
 * Converts the multi-crossing enlargement structs handed over from the native guidance layer into
 * one Java request parameter. Each from overload copies the download URLs, the base link-id lists,
 * and client version and uid. It then copies the v3 extension lists when the struct has them and
 * the v4 code and link lists when it has those, and finally derives the cache key. fillLinkIds and
 * the inline loops copy native uint64 arrays element by element into Java lists, and generateKey
 * turns links and URLs into the key string stored on the param.
 */
package com.didi.hawiinav.core.enlarge;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.swig.EnlargeCodeInfo_tArray;
import com.didi.hawiinav.swig.NewVecEnlargeInfoV4_t;
import com.didi.hawiinav.swig.RGBIMultiEnlargeMap_t;
import com.didi.hawiinav.swig.RGDIMultiEnlargemap_t;
import com.didi.hawiinav.swig.ng_uint64Array;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the v4 URLs and lists, plus the v3 pass links, to the fields of CrossingPictureParam_V2.
 * The other lists that from fills, such as inLinkIds and the remaining _v3 lists, belong to that
 * parent.
 */
public class CrossingPictureMultiEnlargeParam extends CrossingPictureParam_V2 {

  /**
   * Both URLs feed generateKey. If either is null, StringBuilder writes the text null into the
   * key.
   */
  public String arrowPicUrl_v4;
  public String bkPicUrl_v4;
  /**
   * Filled only when the native struct reports v3 data (getHasNew); otherwise it stays empty.
   */
  public ArrayList<Long> pass_link_ids_v3 = new ArrayList<>();
  /**
   * Every v4 list here is filled only when getHasVecEnlargeInfoV4 is true and stays empty
   * otherwise. links_v4 and codes_v4 are final, so they can only be appended to, never replaced.
   */
  public final List<Long> links_v4 = new ArrayList<>();
  /**
   * One EnlargeCodeInfo per native code entry, kept in native order.
   */
  public final List<EnlargeCodeInfo> codes_v4 = new ArrayList<>();
  public ArrayList<Long> multi_inter_ins_v4 = new ArrayList<>();
  /**
   * Like multi_inter_ins_v4 and exit_link_ids_v4, this is appended to by fillLinkIds rather than
   * assigned a new list.
   */
  public ArrayList<Long> multi_inter_outs_v4 = new ArrayList<>();
  public ArrayList<Long> exit_link_ids_v4 = new ArrayList<>();

  /**
   * Appends the first count items of a native uint64 array to result without clearing it, so
   * calling it twice on the same list duplicates ids. A null array adds nothing, and so does a
   * count of zero or less.
   */
  public static void fillLinkIds(ng_uint64Array linkIds, long count, List<Long> result) {
    if (linkIds == null) {
      return;
    }
    for (int i = 0; i < count; i++) {
      result.add(linkIds.getitem(i).longValue());
    }
  }

  /**
   * Builds the single param for an RGBI struct. The returned array always holds exactly one
   * element. Its runtime type is CrossingPictureMultiEnlargeParam[], so storing a plain
   * CrossingPictureParam into it through the returned reference would throw ArrayStoreException.
   */
  public static CrossingPictureParam[] from(NavigationFlag routeFlag, RGBIMultiEnlargeMap_t multiEnlarge_v2) {
    CrossingPictureMultiEnlargeParam[] pictureParams = new CrossingPictureMultiEnlargeParam[1];
    pictureParams[0] = new CrossingPictureMultiEnlargeParam();
    // URLs come from the struct's download part and link ids from its vector part. 512 is the
    // length bound handed to wcharToString.
    pictureParams[0].arrowPicUrl_v4 = RouteGuidanceJniWrapper.wcharToString(multiEnlarge_v2.getInfoDownloadEnlargeMap().getArrowPicUrl(), 512);
    pictureParams[0].bkPicUrl_v4 = RouteGuidanceJniWrapper.wcharToString(multiEnlarge_v2.getInfoDownloadEnlargeMap().getBkPicUrl(), 512);
    // Each base list is copied up to its own count getter, which is re-read on every loop test,
    // and is skipped when the array wrapper is null.
    ng_uint64Array inlinkids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getInLinkIds());
    if (inlinkids != null) {
      for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getInLinkIdsCnt(); i++) {
        pictureParams[0].inLinkIds.add(inlinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array outinkids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getOutLinkIds());
    if (outinkids != null) {
      for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getOutLinkIdsCnt(); i++) {
        pictureParams[0].outLinkIds.add(outinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array passlinkids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getPassLinkIds());
    if (passlinkids != null) {
      for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getPassLinkIdsCnt(); i++) {
        pictureParams[0].passLinkIds.add(passlinkids.getitem(i).longValue());
      }
    }
    // Next-intersection in-links and confusing intersection links follow the same pattern into
    // interInLinks and confusingInterInLinks.
    ng_uint64Array interinlinkids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNextInterInLinkIds());
    if (interinlinkids != null) {
      for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNextInterInLinkIdsCnt(); i++) {
        pictureParams[0].interInLinks.add(interinlinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array confusingInterInlinkids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getConfusingInterLinkIds());
    if (confusingInterInlinkids != null) {
      for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getConfusingInterLinkIdsCnt(); i++) {
        pictureParams[0].confusingInterInLinks.add(confusingInterInlinkids.getitem(i).longValue());
      }
    }

    // clientVersion and uid come from the route flag, not from the native struct.
    pictureParams[0].clientVersion = routeFlag.getClientVersion();
    pictureParams[0].uid = routeFlag.getUid();

    // 多路口放大扩展字段 begin

    if (multiEnlarge_v2.getVecEnlargeMap().getHasNew()) {
      // Runs only when getHasNew is true. The in and out links are single ids, while pass, extend
      // in, extend out, multi intersection in and out, and exit links are lists copied like the
      // base lists.
      pictureParams[0].in_link_id_v3 = multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getInlink().longValue();
      pictureParams[0].out_link_id_v3 = multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getOutlink().longValue();
      ng_uint64Array pass_link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getPassLinks());
      if (pass_link_ids != null) {
        for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getPassLinksCnt(); i++) {
          pictureParams[0].pass_link_ids_v3.add(pass_link_ids.getitem(i).longValue());
        }
      }
      // link_ids is reused for each later array, so each null check guards only the array fetched
      // just before it.
      ng_uint64Array link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_inLinks());

      if (link_ids != null) {
        for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_inLinksCnt(); i++) {
          pictureParams[0].extend_inLinkIds_v3.add(link_ids.getitem(i).longValue());
        }
      }

      link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_outLinks());
      if (link_ids != null) {
        for (int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_outLinksCnt(); i++) {
          pictureParams[0].extend_outLinkIds_v3.add(link_ids.getitem(i).longValue());
        }
      }

      link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_ins());
      if( link_ids != null){
        for(int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_insCnt(); i++){
          pictureParams[0].multi_inter_ins_v3.add(link_ids.getitem(i).longValue() );
        }
      }

      link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_outs());
      if( link_ids != null){
        for(int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_outsCnt(); i++){
          pictureParams[0].multi_inter_outs_v3.add(link_ids.getitem(i).longValue() );
        }
      }

      link_ids = ng_uint64Array.frompointer(multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExit_link_ids());
      if( link_ids != null){
        for(int i = 0; i < multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeMap().getExit_link_idsCnt(); i++){
          pictureParams[0].exit_link_ids_v3.add(link_ids.getitem(i).longValue() );
        }
      }
    } else {
      // Missing v3 data is logged, and the v3 fields are left untouched.
      HWLog.i("CrossingPictureMultiEnlargeParam", "multiEnlarge|param_has_no_v3");
    }

    // The v4 block is independent of the v3 one, so a struct may carry either, both or neither.
    if (multiEnlarge_v2.getVecEnlargeMap().getHasVecEnlargeInfoV4()) {
      NewVecEnlargeInfoV4_t newVecEnlargeInfoV4 = multiEnlarge_v2.getVecEnlargeMap().getNewVecEnlargeInfoV4();
      // Each native code entry becomes an EnlargeCodeInfo holding its type and its first
      // AssistTypeCnt assist types, with that count narrowed to int by the cast.
      EnlargeCodeInfo_tArray v4CodeInfoArray = EnlargeCodeInfo_tArray.frompointer(newVecEnlargeInfoV4.getCodes());
      if (v4CodeInfoArray != null) {
        for (int i = 0; i < newVecEnlargeInfoV4.getCodesCnt(); ++i) {
          // For example, an entry with type 3, assist types {7, 9, 0} and count 2 yields type 3
          // with assistType [7, 9].
          EnlargeCodeInfo enlarI = new EnlargeCodeInfo(v4CodeInfoArray.getitem(i).getType(), v4CodeInfoArray.getitem(i).getAssist_type(), (int)v4CodeInfoArray.getitem(i).getAssistTypeCnt());
          pictureParams[0].codes_v4.add(enlarI);
        }
      }
      // The four v4 link lists go through fillLinkIds, which does the same null check and counted
      // copy as the inline v3 loops.
      ng_uint64Array link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getLinkIds());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getLinkIdsCnt(), pictureParams[0].links_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getMulti_inter_ins());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getMulti_inter_insCnt(), pictureParams[0].multi_inter_ins_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getMulti_inter_outs());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getMulti_inter_outsCnt(), pictureParams[0].multi_inter_outs_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getExit_link_ids());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getExit_link_idsCnt(), pictureParams[0].exit_link_ids_v4);
    } else {
      HWLog.i("CrossingPictureMultiEnlargeParam", "multiEnlarge|param_has_no_v4");
    }
    // 多路口放大扩展字段 end

    pictureParams[0].key = pictureParams[0].generateKey();

    // By this point key has been set from generateKey, after every list it reads is filled.
    // Computing it earlier would leave those ids out of the key.
    return pictureParams;

  }

  /**
   * Performs the same field-for-field conversion for the RGDI struct; the one difference is that
   * nothing is logged when the v3 or v4 data is missing. A change to one overload must be mirrored
   * in the other so both give params of the same shape.
   */
  public static CrossingPictureParam[] from(NavigationFlag routeFlag, RGDIMultiEnlargemap_t rgdiMultiEnlargemap_t) {
    // As in the RGBI overload, the array's runtime type is the subclass even though the declared
    // return type is CrossingPictureParam[].
    CrossingPictureMultiEnlargeParam[] pictureParams = new CrossingPictureMultiEnlargeParam[1];
    pictureParams[0] = new CrossingPictureMultiEnlargeParam();
    pictureParams[0].arrowPicUrl_v4 = RouteGuidanceJniWrapper.wcharToString(rgdiMultiEnlargemap_t.getInfoDownloadEnlargeMap().getArrowPicUrl(), 512);
    pictureParams[0].bkPicUrl_v4 = RouteGuidanceJniWrapper.wcharToString(rgdiMultiEnlargemap_t.getInfoDownloadEnlargeMap().getBkPicUrl(), 512);
    ng_uint64Array inlinkids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getInLinkIds());
    if (inlinkids != null) {
      for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getInLinkIdsCnt(); i++) {
        pictureParams[0].inLinkIds.add(inlinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array outinkids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getOutLinkIds());
    if (outinkids != null) {
      for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getOutLinkIdsCnt(); i++) {
        pictureParams[0].outLinkIds.add(outinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array passlinkids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getPassLinkIds());
    if (passlinkids != null) {
      for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getPassLinkIdsCnt(); i++) {
        pictureParams[0].passLinkIds.add(passlinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array interinlinkids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNextInterInLinkIds());
    if (interinlinkids != null) {
      for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNextInterInLinkIdsCnt(); i++) {
        pictureParams[0].interInLinks.add(interinlinkids.getitem(i).longValue());
      }
    }
    ng_uint64Array confusingInterinlinkids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getConfusingInterLinkIds());
    if (confusingInterinlinkids != null) {
      for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getConfusingInterLinkIdsCnt(); i++) {
        pictureParams[0].confusingInterInLinks.add(confusingInterinlinkids.getitem(i).longValue());
      }
    }

    pictureParams[0].clientVersion = routeFlag.getClientVersion();
    pictureParams[0].uid = routeFlag.getUid();

    // 多路口放大扩展字段 begin
    if (rgdiMultiEnlargemap_t.getVecEnlargeMap().getHasNew()) {
      pictureParams[0].in_link_id_v3 = rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getInlink().longValue();
      pictureParams[0].out_link_id_v3 = rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getOutlink().longValue();
      ng_uint64Array pass_link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getPassLinks());
      if (pass_link_ids != null) {
        for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getPassLinksCnt(); i++) {
          pictureParams[0].pass_link_ids_v3.add(pass_link_ids.getitem(i).longValue());
        }
      }
      ng_uint64Array link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_inLinks());

      if (link_ids != null) {
        for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_inLinksCnt(); i++) {
          pictureParams[0].extend_inLinkIds_v3.add(link_ids.getitem(i).longValue());
        }
      }

      link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_outLinks());
      if (link_ids != null) {
        for (int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExtend_outLinksCnt(); i++) {
          pictureParams[0].extend_outLinkIds_v3.add(link_ids.getitem(i).longValue());
        }
      }

      link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_ins());
      if( link_ids != null){
        for(int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_insCnt(); i++){
          pictureParams[0].multi_inter_ins_v3.add(link_ids.getitem(i).longValue() );
        }
      }

      link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_outs());
      if( link_ids != null){
        for(int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getMulti_inter_outsCnt(); i++){
          pictureParams[0].multi_inter_outs_v3.add(link_ids.getitem(i).longValue() );
        }
      }

      link_ids = ng_uint64Array.frompointer(rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExit_link_ids());
      if( link_ids != null){
        for(int i = 0; i < rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeMap().getExit_link_idsCnt(); i++){
          pictureParams[0].exit_link_ids_v3.add(link_ids.getitem(i).longValue() );
        }
      }
    }

    // As above, v4 data is read only when the struct flags it.
    if (rgdiMultiEnlargemap_t.getVecEnlargeMap().getHasVecEnlargeInfoV4()) {
      NewVecEnlargeInfoV4_t newVecEnlargeInfoV4 = rgdiMultiEnlargemap_t.getVecEnlargeMap().getNewVecEnlargeInfoV4();
      EnlargeCodeInfo_tArray v4CodeInfoArray = EnlargeCodeInfo_tArray.frompointer(newVecEnlargeInfoV4.getCodes());
      if (v4CodeInfoArray != null) {
        for (int i = 0; i < newVecEnlargeInfoV4.getCodesCnt(); ++i) {
          EnlargeCodeInfo enlarI = new EnlargeCodeInfo(v4CodeInfoArray.getitem(i).getType(), v4CodeInfoArray.getitem(i).getAssist_type(), (int)v4CodeInfoArray.getitem(i).getAssistTypeCnt());
          pictureParams[0].codes_v4.add(enlarI);
        }
      }
      ng_uint64Array link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getLinkIds());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getLinkIdsCnt(), pictureParams[0].links_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getMulti_inter_ins());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getMulti_inter_insCnt(), pictureParams[0].multi_inter_ins_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getMulti_inter_outs());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getMulti_inter_outsCnt(), pictureParams[0].multi_inter_outs_v4);

      link_ids = ng_uint64Array.frompointer(newVecEnlargeInfoV4.getExit_link_ids());
      fillLinkIds(link_ids, newVecEnlargeInfoV4.getExit_link_idsCnt(), pictureParams[0].exit_link_ids_v4);
    }
    // 多路口放大扩展字段 end

    pictureParams[0].key = pictureParams[0].generateKey();

    return pictureParams;

  }

  /**
   * Writes in-link ids, a comma, out-link ids, then the background and arrow URLs, all inside
   * square brackets. Example: in [1, 2], out [3], bk b, arrow a gives [1,2,3,b,a], and with no
   * in-links it gives [,3,b,a]. Pass links and all v3 and v4 data are left out, so params
   * differing only there share a key.
   */
  @Override
  public String generateKey() {
    StringBuilder keyBuilder = new StringBuilder();
    keyBuilder.append("[");
    for (int i = 0; i < inLinkIds.size(); i++) {
      keyBuilder.append(inLinkIds.get(i));
      if (i != inLinkIds.size() - 1) {
        keyBuilder.append(",");
      }
    }

    // This separator is written even when either list is empty, so the in and out parts are told
    // apart only by position.
    keyBuilder.append(",");

    for (int i = 0; i < outLinkIds.size(); i++) {
      keyBuilder.append(outLinkIds.get(i));
      if (i != outLinkIds.size() - 1) {
        keyBuilder.append(",");
      }
    }
    keyBuilder.append(",");
    keyBuilder.append(bkPicUrl_v4);
    keyBuilder.append(",");
    keyBuilder.append(arrowPicUrl_v4);

    keyBuilder.append("]");
    return keyBuilder.toString();
  }

  /**
   * Holds one native code entry: the multi-crossing type and its assist types copied into a Java
   * list.
   */
  public static class EnlargeCodeInfo {
    // 多路口放大的类型
    public final int type;
    // 透出的类型描述
    public final List<Integer> assistType = new ArrayList<>();

    /**
     * Copies input_assistType[0] through [cnt-1]. A cnt of zero or less leaves the list empty, and
     * a cnt larger than the array length throws ArrayIndexOutOfBoundsException.
     */
    public EnlargeCodeInfo(int type, int[] input_assistType, int cnt){
      this.type = type;
      for(int i = 0; i < cnt; ++i) {
        assistType.add(input_assistType[i]);
      }
    }

    @Override
    public String toString() {
      // Produces, for example, type=3;assist_type=[7, 9], using the list's own bracketed toString.
      return "type=" + type + ";" + "assist_type=" + assistType;
    }
  }
}
