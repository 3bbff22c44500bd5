package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's remote link (the native renderer cannot be had here). */
public class LinkInfoRemote extends LinkInfo {
	@Override
	public void acceptVisitor(LinkInfoVisitor visitor) {
		visitor.visitRemote(this);
	}
}
