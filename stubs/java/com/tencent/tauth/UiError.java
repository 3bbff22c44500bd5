package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK (not available here): the error a failed QQ call reports.
 */
public class UiError {
}
