package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

/** The signed-in user's public details for plugin bundles. */
public interface UserService {
    Bundle getUserInfo();
}
