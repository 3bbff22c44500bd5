package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's remote link (the native renderer cannot be had here). */
public class LinkInfoRemote {
}
