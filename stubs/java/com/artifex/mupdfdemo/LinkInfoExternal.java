package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's external link (the native renderer cannot be had here). */
public class LinkInfoExternal {
}
