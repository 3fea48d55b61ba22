// Stand-in for the QiYu customer-service SDK's StatusBarNotificationConfig (defaults only).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
