/*
 * An immutable snapshot of string settings parsed from a JSON object and layered over either an
 * earlier snapshot or the static defaults in Configs. Each instance keeps its raw JSON text and an
 * MD5 of it. Equality compares only that hash, so two snapshots with identical source text are
 * equal even when built on different bases. The typed getters fall back to the Configs defaults
 * when a value is missing or unparsable.
 */
package seldevio.iot.configcenter;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class Config {
  private final String source;
  private final String md5Hash;
  private final HashMap<String, String> values = new HashMap<String, String>();
  /**
   * Built once from "{}", so it holds exactly the Configs defaults; any failure is rethrown
   * unchecked, so class loading fails rather than leaving DEFAULT unset.
   */
  public static final Config DEFAULT;

  static {
    Config defaultConfig = null;
    try {
      defaultConfig = new Config();
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
    DEFAULT = defaultConfig;
  }

  @Override
  public final String toString() {
    return "Config(str=" + source + ", md5=" + md5Hash + ", map=" + values + ")";
  }

  public Config(Config lastConfig, String source) {
    this.source = source;
    this.md5Hash = Hashing.md5().hashString(source, Charset.forName("utf-8")).toString();

    Gson gson = new Gson();
    java.lang.reflect.Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();
    // Order matters: base values go in first, then keys from source override them, e.g. base
    // {"a":"1"} with source {"a":"2"} gives "a" = "2", while keys absent from source are
    // inherited; malformed JSON makes construction throw.
    values.putAll(lastConfig == null ? Configs.defaults : lastConfig.values);
    values.putAll((Map<String, String>) gson.fromJson(source, mapType));
  }

  public Config(String source) {
    this(null, source);
  }


  private Config() {
    this("{}");
  }

  public final String get(String key) {
    return values.get(key);
  }

  /**
   * A missing (null) or non-numeric value makes the first parse throw, so the default is parsed
   * instead; that second parse throws NumberFormatException if the default is also absent or
   * non-numeric.
   */
  public final long getLong(String key) {
    try {
      return Long.parseLong(this.get(key));
    } catch (Throwable e) {
      return Long.parseLong(Configs.defaults.get(key));
    }
  }

  /**
   * Boolean.parseBoolean never throws, so a missing or unrecognised value simply yields false and
   * the default is never consulted.
   */
  public final boolean getBoolean(String key) {
    try {
      return Boolean.parseBoolean(this.get(key));
    } catch (Throwable e) {
      return Boolean.parseBoolean(Configs.defaults.get(key));
    }
  }

  public final int getInt(String key) {
    try {
      return Integer.parseInt(this.get(key));
    } catch (Throwable e) {
      return Integer.parseInt(Configs.defaults.get(key));
    }
  }

  public final String getVersion() {
    return values.get("didi_config_version");
  }

  public final String getSource() {
    return source;
  }

  public final String getMd5Hash() {
    return md5Hash;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;

    if (o instanceof Config) {
      Config config = (Config) o;
      return this.getMd5Hash().equals(config.getMd5Hash());
    }

    return false;
  }
}
