/*
 * Immutable wire-format message carrying a title and an icon string, made through the public
 * constructor or the nested Builder, with equality over both fields and a hash that is computed
 * once and then cached.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DiscountInfo extends Message
{
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_TITLE = "";
  /**
   * Tag numbers fix each field's place on the wire: title is 1 and icon 2, whatever order the
   * fields are declared in.
   */
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String icon;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public final String title;

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof DiscountInfo))
      return false;
    DiscountInfo info = (DiscountInfo)other;
    return (equals(this.title, info.title)) && (equals(this.icon, info.icon));
  }

  @Override
  public int hashCode()
  {
    // The inherited hashCode field stays 0 until first computed; the result is the title hash
    // times 37 plus the icon hash, so with both fields null it is 0 and is recomputed on every
    // call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = (this.title != null ? this.title.hashCode() : 0) * 37;
      result += (this.icon != null ? this.icon.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public DiscountInfo(String title, String icon)
  {
    this.title = title;
    this.icon = icon;
  }

  private DiscountInfo(Builder builder)
  {
    this(builder.title, builder.icon);
    setBuilder(builder);
  }

  public static final class Builder extends Message.Builder<DiscountInfo>
  {
    public String icon;
    public String title;

    public Builder()
    {
    }

    public Builder(DiscountInfo info)
    {
      super(info);
      // A null source leaves both fields null, the same as the no-argument builder.
      if (info == null)
        return;
      this.title = info.title;
      this.icon = info.icon;
    }

    @Override
    public DiscountInfo build()
    {
      return new DiscountInfo(this);
    }

    public Builder icon(String icon)
    {
      this.icon = icon;
      return this;
    }

    public Builder title(String title)
    {
      this.title = title;
      return this;
    }
  }
}
