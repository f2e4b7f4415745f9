/*
 * Callback for a permission request: granted(), or denied() with the refused permission names.
 */
package com.syvenor.laborshare.utils;

import java.util.List;

public interface PermissionListener {
    void granted();

    void denied(List<String> deniedPermission);
}
