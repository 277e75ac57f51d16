/*
 * Carries a flag that WaitToPayFrg's sticky subscriber checks before reloading its list.
 */
package com.norvador.jlbsales.briefing.ui.order;

public class RefreshEvent {

    public RefreshEvent() {
    }

    public boolean refresh;
}
