package om.didi.dqr.statistics;

public final class BuildConfig {
}
