// Stand-in for Unity Ads' MetaData: values set here are kept in the app's preferences on commit.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final SharedPreferences store;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        store = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
