// Stand-in for the QiYu customer-service SDK's SavePowerConfig (defaults only).
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
