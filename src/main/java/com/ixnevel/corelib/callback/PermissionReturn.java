package com.ixnevel.corelib.callback;

/**
 * Told when every permission asked for is granted.
 */
public interface PermissionReturn {

    /**
     * Not called while any asked permission is refused.
     */
    void success();
}
