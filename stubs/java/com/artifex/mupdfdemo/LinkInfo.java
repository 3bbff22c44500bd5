package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's link on a page (the native renderer cannot be had here). */
public abstract class LinkInfo {
	public abstract void acceptVisitor(LinkInfoVisitor visitor);
}
