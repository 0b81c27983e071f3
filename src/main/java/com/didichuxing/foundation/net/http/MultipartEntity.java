package com.didichuxing.foundation.net.http;

/**
 * {@link MultipartEntity} 是一种 multipart/* 类型的 {@link HttpEntity 消息主体}.
 *
 * @see #getBoundary()
 */
public interface MultipartEntity extends HttpEntity {
    
    /**
     * 获取各个 part 之间的分隔符.
     *
     * @return 分隔符.
     */
    String getBoundary();
}
