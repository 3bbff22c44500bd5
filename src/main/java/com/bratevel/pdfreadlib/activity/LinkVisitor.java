/*
 * Receives the visitor callbacks for external, internal and remote links tapped in the page view;
 * the three methods have empty bodies, so a tap changes nothing.
 */
package com.bratevel.pdfreadlib.activity;

import com.artifex.mupdfdemo.LinkInfoExternal;
import com.artifex.mupdfdemo.LinkInfoInternal;
import com.artifex.mupdfdemo.LinkInfoRemote;
import com.artifex.mupdfdemo.LinkInfoVisitor;

final class LinkVisitor extends LinkInfoVisitor {
    /**
     * The page view listener that created this visitor.
     */
    final PageViewListener listener;

    LinkVisitor(PageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public final void visitExternal(LinkInfoExternal linkInfoExternal) {
    }

    @Override
    public final void visitInternal(LinkInfoInternal linkInfoInternal) {
    }

    @Override
    public final void visitRemote(LinkInfoRemote linkInfoRemote) {
    }
}
