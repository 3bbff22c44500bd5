package com.artifex.mupdfdemo;

/** Stand-in for MuPDF's link visitor: one method per kind of link. */
public abstract class LinkInfoVisitor {
	public abstract void visitExternal(LinkInfoExternal link);

	public abstract void visitInternal(LinkInfoInternal link);

	public abstract void visitRemote(LinkInfoRemote link);
}
