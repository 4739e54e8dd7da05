/*
 * Callback that relays both d_2.a events to the enclosing BaseScreenAdView; a() calls its
 * access$4200 helper, while b() calls q() and then ab.b().
 */
package com.anythink.basead.ui;

import com.anythink.basead.d_2;

final class BaseScreenAdView$4 implements d_2.a {
    /**
     * Set once by the constructor; both callbacks act on this view.
     */
    final BaseScreenAdView this$0;

    BaseScreenAdView$4(BaseScreenAdView view) {
        this.this$0 = view;
    }

    @Override // com.anythink.basead.d_2.a
    public final void a() {
        BaseScreenAdView.access$4200(this.this$0);
    }

    @Override // com.anythink.basead.d_2.a
    public final void b() {
        this.this$0.q();
        this.this$0.ab.b();
    }
}
