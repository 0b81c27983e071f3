package com.kf.universal.pay.onecar.manager

/**
 *     desc   : 定义Manager的一种Intent
 */
interface IManagerIntent
