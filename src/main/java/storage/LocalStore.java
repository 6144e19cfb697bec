/*
 * Stores the whole key/value list as one JSON string in the "localstore" preferences file,
 * replacing it on each save, and reads it back through Gson with a TypeToken for the generic list
 * type.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.KeyValue;

/** Keeps the payment modes' key/values on the device. */
public class LocalStore {

    private static final String KEY_VALUES = "keyvalues";
    private final SharedPreferences prefs;

    public LocalStore(Context context) {
        prefs = context.getSharedPreferences("localstore", Context.MODE_PRIVATE);
    }

    public void saveKeyValues(List<KeyValue> keyValues) {
        prefs.edit().putString(KEY_VALUES, new Gson().toJson(keyValues)).apply();
    }

    public List<KeyValue> getKeyValues() {
        // A missing entry reads as "[]", an empty list; the null check covers a stored value that
        // Gson parses to null.
        List<KeyValue> list = new Gson().fromJson(prefs.getString(KEY_VALUES, "[]"), new TypeToken<List<KeyValue>>() {}.getType());
        return list != null ? list : new ArrayList<KeyValue>();
    }
}
