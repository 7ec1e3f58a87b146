package com.selberix.wegame.im.core.model.message;

import com.selberix.wegame.im.core.IMCore;

/**
 * The engine's session as the message model sees it: debug mode and the logged-in uid.
 */
class UserSession {

  static boolean isDebug() {
    return IMCore.getInstance().getConfig().getDebug();
  }

  static long getLoginUid() {
    return IMCore.getInstance().getCurrentUserId();
  }
}
