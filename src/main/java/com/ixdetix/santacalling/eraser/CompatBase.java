package com.ixdetix.santacalling.eraser;

/**
 * The base class that PermissionCompat extends. PermissionCompat calls nothing of it.
 */
public class CompatBase {
}
