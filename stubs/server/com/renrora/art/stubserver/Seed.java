// Stand-in for the app server's database content: loads seed.json (types, ads, users, works, actions, messages).
package com.renrora.art.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seed file's shape. "actions" are API calls replayed through the store, so likes, follows and comments make their messages. */
final class Seed {
    List<Store.Type> types;
    List<Store.Ad> ads;
    List<Store.User> users;
    List<Store.Work> works;
    /** Each: {"api": name, ...form fields}; "as": name saves the call's result, "$name" in a field reads it back. */
    List<Map<String, String>> actions;
    List<Store.Message> messages;

    static void load(Store store, String path) throws IOException {
        Seed d = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
        store.types.addAll(d.types);
        store.ads.addAll(d.ads);
        for (Store.User u : d.users) store.users.put(u.id, u);
        for (Store.Work w : d.works) store.works.put(w.id, w);
        Map<String, String> saved = new HashMap<>();
        for (Map<String, String> a : d.actions) {
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, String> e : a.entrySet())
                p.put(e.getKey(), e.getValue().startsWith("$") ? saved.get(e.getValue().substring(1)) : e.getValue());
            Object result = store.call(p.get("api"), p, null);
            if (p.containsKey("as")) saved.put(p.get("as"), String.valueOf(result));
        }
        for (Store.Message x : d.messages) {
            x.id = store.nextId();
            store.messages.add(x);
        }
    }
}
