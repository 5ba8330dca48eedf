/*
 * Single-method interface that reports, as a boolean, whether notifications are enabled.
 */
package com.dravetec.core.notifications;

public interface NotificationStatusProvider {
    boolean areNotificationsEnabled();
}
