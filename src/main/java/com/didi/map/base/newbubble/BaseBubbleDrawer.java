package com.didi.map.base.newbubble;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.List;

/**
 * 1. 主要用于构造 {@link AnchorBitmapDescriptor} 对象
 *
 * @param <T> 参数类型
 */
public abstract class BaseBubbleDrawer<T> {

  /**
   * Receives the asynchronous result. A null list means there is nothing to apply, so the current
   * style stays.
   */
  public interface Callback {
    /**
     * 当有气泡信息更新时，会回调此方法，来更新气泡的样式
     *
     * @param list {@link AnchorBitmapDescriptor} 列表
     */
    void onGetBitmapDescriptorList(@Nullable List<AnchorBitmapDescriptor> list);
  }

  @NonNull
  protected final Context context;

  public BaseBubbleDrawer(@NonNull final Context context) {
    this.context = context;
  }

  /**
   * 取得气泡所代表的点样式的具体实现列表，异步方法。
   * 注意：当返回值不为 null 时，则会直接更新气泡的样式。
   * 当设有回调时，并且 {@link Callback#onGetBitmapDescriptorList} 方法回调非 null 时，也会更新气泡的样式。
   *
   * @param t        参数
   * @param callback 获取结果会通过此参数回调
   * @return 如果有值，会直接更新气泡的样式
   */
  @Nullable
  public abstract List<AnchorBitmapDescriptor> genBitmapDescriptorList(@NonNull final T t, @Nullable final Callback callback);

  /**
   * Without a callback, only the returned list can style the bubble, and any later asynchronous
   * result is dropped.
   */
  public List<AnchorBitmapDescriptor> genBitmapDescriptorList(@NonNull final T t) {
    return genBitmapDescriptorList(t, null);
  }
}
