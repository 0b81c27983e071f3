package com.didi.sdk.args.detect.control.task

/**
 * 僵尸文件清理规则。
 * 1、遍历文件夹下所有文件，如果文件匹配[match]且超过[expireDay]天，则删除；
 * 2、如果[expireDay]设置为0，则清空文件夹下所有匹配的文件；
 * 3、如果[expireDay]设置为大于0的值，则删除文件夹下超过[expireDay]天的文件；
 *
 * @param match         文件正则匹配规则，空字符串或者星号*或者正则.*表示全匹配
 * @param expireDay     过期天数，超过N天的文件才可删除
 */
internal data class ZombieCleanRule(val match: String = "",
                                    val expireDay: Int = 0,
                                    override val path: String,
                                    override val rootType: String,
                                    override val toggle: Boolean,
                                    override val maxSize: Long = 0L,
                                    override val type: Int = 0) : ICleanRule
