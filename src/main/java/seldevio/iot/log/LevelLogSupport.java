/*
 * Level checks for Log implementations: a level enables itself and every lower-numbered level. So
 * TRACE (3) enables all three methods, and the default INFO (2) enables error and info.
 */
package seldevio.iot.log;

public abstract class LevelLogSupport implements Log {
    /**
     * 输出日志级别
     */
    protected volatile Level level = Level.INFO;

    @Override
    public final boolean isErrorEnabled() {
        return this.level.getLevel() >= Level.ERROR.getLevel();
    }

    @Override
    public final boolean isInfoEnabled() {
        return this.level.getLevel() >= Level.INFO.getLevel();
    }

    @Override
    public final boolean isTraceEnabled() {
        return this.level.getLevel() >= Level.TRACE.getLevel();
    }

    @Override
    public void setLevel(Level level) {
        this.level = level;
    }
}
