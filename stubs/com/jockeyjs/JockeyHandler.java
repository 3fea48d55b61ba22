// Stand-in for JockeyJS's JockeyHandler: handles one event sent by the page, with its payload decoded
// from JSON by Gson (nested objects arrive as com.google.gson.internal.LinkedTreeMap).
package com.jockeyjs;

import java.util.Map;

public abstract class JockeyHandler {
    public abstract void doPerform(Map<Object, Object> payload);
}
