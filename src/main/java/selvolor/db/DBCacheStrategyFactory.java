/*
 * Turns a DBCacheType into a strategy object. Both caching variants get a listener bound to that
 * same strategy, the DnsDBHelper instance for the context, and the caller's LRU cache. NO_CACHE
 * gets a bare strategy.
 */
package selvolor.db;

import android.content.Context;

import selvolor.cache.LruHttpDnsCache;

/** 数据库缓存策略工厂 */
public class DBCacheStrategyFactory {

  public static DBCacheStrategy createStrategy(Context context, DBCacheType type,
      LruHttpDnsCache lruCache) {
    // A null type throws NullPointerException here, since switching on an enum reads its ordinal.
    switch (type) {
      case NO_CACHE:
        return new NoDBCacheStrategy();
      case USE_CACHE_ONE_TTL:
        {
          UseOneTTLStrategy strategy = new UseOneTTLStrategy();
          strategy.listener = new UseOneTTLStrategy$1(strategy);
          strategy.dbHelper = DnsDBHelper.getInstance(context);
          strategy.lruCache = lruCache;
          return strategy;
        }
      case USE_CACHE_ONCE:
        {
          UseOnceStrategy strategy = new UseOnceStrategy();
          strategy.listener = new UseOnceStrategy$1(strategy);
          strategy.dbHelper = DnsDBHelper.getInstance(context);
          strategy.lruCache = lruCache;
          return strategy;
        }
    }
    // Reached only for enum values with no case above, so callers must handle null.
    return null;
  }
}
