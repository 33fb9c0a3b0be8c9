// Stand-in for Tencent MMKV (the real one needs its native library): a typed key-value store per id, kept in memory and persisted to <filesDir>/mmkv/<id>.properties.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Only the members the app calls (com.dorrerix.base.BaseValue) are here.
 *
 * <p>Each id has one instance per class loader. Its values are loaded from {@code <root>/<id>.properties} the first
 * time the id is used and the whole file is rewritten (temp file + rename) after every change. Values keep their
 * type: each is stored as {@code <type letter>:<text>} (s String, i int, l long, z boolean, f float, d double).
 * Like the real MMKV (where int, long and boolean share one varint encoding), int, long and boolean values can be
 * read back as one another; any other type mismatch returns the default.
 *
 * <p>The process mode is only recorded: a desktop JVM is a single process.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 1 << 1;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final int DEFAULT_MODE = 1; // the real SINGLE_PROCESS_MODE

    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String id;
    private final int mode;
    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(String id, int mode, File file) {
        this.id = id;
        this.mode = mode;
        this.file = file;
        load();
    }

    // ---------------------------------------------------------------------------------------------
    // Set-up

    /** Sets the root directory to {@code context.getFilesDir()/mmkv} and returns its absolute path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IllegalStateException("MMKV: cannot create " + root);
        }
        synchronized (MMKV.class) {
            // Another root (e.g. a new test's files dir): forget the instances bound to the old one.
            if (!root.equals(rootDir)) instances.clear();
            rootDir = root;
        }
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, DEFAULT_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (mmapID == null || mmapID.isEmpty()) throw new IllegalArgumentException("MMKV: empty mmapID");
        synchronized (MMKV.class) {
            if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(mmapID, mode, new File(rootDir, fileName(mmapID)));
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    private static String fileName(String id) {
        // URL-encoding keeps '/' and other odd characters out of the file name.
        return URLEncoder.encode(id, StandardCharsets.UTF_8) + ".properties";
    }

    // ---------------------------------------------------------------------------------------------
    // Writing

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public MMKV putString(String key, String value) {
        if (value == null) {
            removeValueForKey(key); // as in MMKV, a null string removes the key
        } else {
            put(key, value);
        }
        return this;
    }

    public MMKV putInt(String key, int value) {
        put(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        put(key, value);
        return this;
    }

    public MMKV putFloat(String key, float value) {
        put(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        put(key, value);
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Reading

    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public synchronized int getInt(String key, int defValue) {
        Long v = integral(values.get(key));
        return v != null ? v.intValue() : defValue;
    }

    public synchronized long getLong(String key, long defValue) {
        Long v = integral(values.get(key));
        return v != null ? v : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Long v = integral(values.get(key));
        return v != null ? v != 0 : defValue;
    }

    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    public synchronized double decodeDouble(String key, double defaultValue) {
        Object v = values.get(key);
        return v instanceof Double ? (Double) v : defaultValue;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    private static Long integral(Object v) {
        if (v instanceof Integer || v instanceof Long) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Removing

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) persist();
    }

    public synchronized void removeValuesForKeys(String[] arrKeys) {
        if (arrKeys == null) return;
        boolean changed = false;
        for (String key : arrKeys) {
            changed |= values.remove(key) != null;
        }
        if (changed) persist();
    }

    // ---------------------------------------------------------------------------------------------
    // Storage

    private synchronized boolean put(String key, Object value) {
        if (key == null || key.isEmpty()) return false; // MMKV ignores empty keys
        Object old = values.put(key, value);
        return value.equals(old) || persist();
    }

    private void load() {
        if (!file.isFile()) return;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("MMKV " + id + ": cannot read " + file, e);
        }
        for (String key : p.stringPropertyNames()) {
            String s = p.getProperty(key);
            if (s.length() < 2 || s.charAt(1) != ':') {
                throw new IllegalStateException("MMKV " + id + ": bad entry '" + key + "' in " + file);
            }
            String text = s.substring(2);
            Object value;
            switch (s.charAt(0)) {
                case 's': value = text; break;
                case 'i': value = Integer.parseInt(text); break;
                case 'l': value = Long.parseLong(text); break;
                case 'z': value = Boolean.parseBoolean(text); break;
                case 'f': value = Float.parseFloat(text); break;
                case 'd': value = Double.parseDouble(text); break;
                default:
                    throw new IllegalStateException("MMKV " + id + ": unknown type of '" + key + "' in " + file);
            }
            values.put(key, value);
        }
    }

    /** Rewrites the whole file; false (and a message on stderr) when it cannot be written. */
    private boolean persist() {
        Properties p = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            p.setProperty(e.getKey(), typeLetter(e.getValue()) + ":" + e.getValue());
        }
        try {
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File tmp = new File(dir, file.getName() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                p.store(out, "MMKV stand-in, id=" + id + ", mode=" + mode);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            System.err.println("MMKV " + id + ": cannot write " + file + ": " + e);
            return false;
        }
    }

    private static char typeLetter(Object v) {
        if (v instanceof String) return 's';
        if (v instanceof Integer) return 'i';
        if (v instanceof Long) return 'l';
        if (v instanceof Boolean) return 'z';
        if (v instanceof Float) return 'f';
        if (v instanceof Double) return 'd';
        throw new IllegalArgumentException("MMKV: unsupported type " + v.getClass());
    }
}
