// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Pfade mit Punkten (a.b.c) gehen in verschachtelte Maps, die SnakeYAML liest und schreibt
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value stays as a key; Bukkit's set removes the key instead.
        node.put(keys[keys.length - 1], value);
    }

    // Nur die obersten Schlüssel; deep wird vom Plug-in nicht genutzt
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(root.keySet());
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element becomes text, nulls and maps included; Bukkit keeps only strings and
        // primitive wrappers.
        if (get(path) instanceof List) {
            ((List<?>) get(path)).forEach(e -> list.add(String.valueOf(e)));
        }
        return list;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
