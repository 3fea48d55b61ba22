/*
 * Keeps a short list of recent search words in SharedPreferences. saveHistoryInput rebuilds the
 * whole list on each call, with the new word at the front followed by the previously saved words
 * in their old order.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Local search history: newest first, without duplicates, at most MAX_COUNT words, kept as a JSON
 * array under "history" in the "searchHistory" preferences.
 */
public class HistroyInputHelper {

    private static final int MAX_COUNT = 10;
    private static HistroyInputHelper instance;

    public static HistroyInputHelper getInstance() {
        if (instance == null) {
            instance = new HistroyInputHelper();
        }
        return instance;
    }

    public void saveHistoryInput(Context context, String word) {
        SharedPreferences preferences = context.getSharedPreferences("searchHistory", Context.MODE_PRIVATE);
        JSONArray history = new JSONArray();
        history.put(word);
        try {
            // Copying stops once ten entries exist, so the oldest words fall off, and an earlier
            // copy of word is skipped. For example, saved [b,a,c] plus a gives [a,b,c]. If the
            // stored text fails to parse, only the new word is saved.
            JSONArray saved = new JSONArray(preferences.getString("history", "[]"));
            for (int i = 0; i < saved.length() && history.length() < MAX_COUNT; i++) {
                if (!word.equals(saved.getString(i))) {
                    history.put(saved.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString("history", history.toString()).apply();
    }
}
