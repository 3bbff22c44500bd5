package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's internal link (the native renderer cannot be had here). */
public class LinkInfoInternal {
}
