/*
 * Fieldless Serializable type; parsed JSON content is not kept anywhere.
 */
package com.zenvinia.onecar.business.car.model

import java.io.Serializable

class OnServiceEmotionNotifyModel : Serializable {
 //空消息，不需要data内容
}
