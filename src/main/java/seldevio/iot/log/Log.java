/*
 * Defines the logging contract implemented by BufferOnlineLog and ConsoleLog: three severity
 * methods, a matching enabled check for each, and a level setter. The nested Level enum orders
 * ERROR, INFO and TRACE by number and parses level names from config. ConsoleLog writes to
 * standard output, tagging each line with the time and the calling class.
 */
package seldevio.iot.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 打日志的接口规范
 */
public interface Log {

    /**
     * 设置日志级别
     */
    void setLevel(Level level);

    /**
     * 输出错误信息
     */
    void error(String msg);

    /**
     * 输出错误信息
     */
    void error(String msg, Throwable e);

    /**
     * 是否输出 error 信息
     */
    boolean isErrorEnabled();

    /**
     * 输出信息
     */
    void info(String msg);

    /**
     * 是否输出 info 信息
     */
    boolean isInfoEnabled();

    /**
     * 输出其他信息
     */
    void trace(String msg);

    /**
     * 是否输出 other 日志
     */
    boolean isTraceEnabled();

    /**
     * Higher numbers are more verbose; LevelLogSupport enables a method when the current level's
     * number is at least that method's.
     */
    enum Level {
        /**
         * 错误级别
         */
        ERROR(1, "error"),
        /**
         * 信息级别
         */
        INFO(2, "info"),
        /**
         * 其他信息级别
         */
        TRACE(3, "trace");

        /**
         * 日志级别
         */
        private final int level;
        /**
         * 字符串形式的级别
         */
        private final String strLevel;

        Level(int level, String strLevel) {
            this.level = level;
            this.strLevel = strLevel;
        }

        public final int getLevel() {
            return level;
        }

        public final String getStrLevel() {
            return strLevel;
        }

        /**
         * 根据string获取日志级别*
         */
        public static final Level toLevel(String level) {
            // Matching ignores case, using the default locale. Null and unrecognised text give
            // INFO, and debug is accepted as TRACE. Example: ERROR gives ERROR, and warn gives
            // INFO.
            if (level == null) {
                return INFO;
            }
            String l = level.toLowerCase();
            if ("error".equals(l)) {
                return ERROR;
            } else if ("debug".equals(l) || "trace".equals(l)) {
                return TRACE;
            }

            return INFO;
        }
    }

    /**
     * 控制台输出日志实现
     **/
    class ConsoleLog extends LevelLogSupport implements Log {
        @Override
        public final void error(String msg) {
            // ConsoleLog prints without checking its own level; BufferOnlineLog checks the inner
            // log's enabled flags before calling it.
            System.out.println(String.format("[%s][%s][error]%s", new Date(), callerClassName(), msg));
        }

        @Override
        public final void info(String msg) {
            System.out.println(String.format("[%s][%s][info]%s", new Date(), callerClassName(), msg));
        }

        private String callerClassName() {
            // 0-getStackTrace 1-callerClassName 2-ConsoleLog 3-调用者
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            return caller.getClassName();
        }

        @Override
        public final void trace(String msg) {
            System.out.println(String.format("[%s][%s][trace]%s", new Date(), callerClassName(), msg));
        }

        @Override
        public final void setLevel(Log.Level level) {
            super.setLevel(level);
        }

        @Override
        public final void error(String msg, Throwable e) {
            StringWriter writer = new StringWriter();
            // Unlike BufferOnlineLog, this prints the full printStackTrace output, causes
            // included.
            e.printStackTrace(new PrintWriter(writer));
            System.out.println(String.format("[%s][%s][error]%s \n%s", new Date(), callerClassName(), msg, writer.toString()));
        }
    }
}
