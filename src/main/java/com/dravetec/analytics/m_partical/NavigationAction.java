/*
 * Lists the focus action and the four directional navigation actions, each carrying a lowercase
 * name that toString also returns; for example, NAV_LEFT gives "nav_left".
 */
package com.dravetec.analytics.m_partical;

public enum NavigationAction {
    FOCUS("focus"),
    NAV_RIGHT("nav_right"),
    NAV_LEFT("nav_left"),
    NAV_UP("nav_up"),
    NAV_DOWN("nav_down");

    private final String actionName;

    NavigationAction(String str) {
        this.actionName = str;
    }

    public final String getActionName() {
        return this.actionName;
    }

    @Override
    public String toString() {
        return this.actionName;
    }
}
