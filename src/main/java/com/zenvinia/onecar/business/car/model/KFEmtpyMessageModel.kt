/*
 * Fieldless Serializable type; Gson parsing into it discards every JSON field.
 */
package com.zenvinia.onecar.business.car.model

import java.io.Serializable

class KFEmtpyMessageModel : Serializable {
  //空消息，不需要data内容
}
