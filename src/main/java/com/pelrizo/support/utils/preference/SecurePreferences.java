package com.pelrizo.support.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES-encrypted under a key derived from the given
 * password; each value is kept as Base64 of a random IV followed by the cipher text.
 */
public final class SecurePreferences implements SharedPreferences {
    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    public SecurePreferences(Context context, String prefName, String password) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(hash, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private String decrypt(@Nullable String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            all.put(entry.getKey(), decrypt(String.valueOf(entry.getValue())));
        }
        return all;
    }

    @Nullable @Override public String getString(String k, @Nullable String defValue) {
        String value = decrypt(prefs.getString(k, null));
        return value == null ? defValue : value;
    }

    @Nullable @Override public Set<String> getStringSet(String k, @Nullable Set<String> defValues) {
        throw new UnsupportedOperationException("string sets are not kept encrypted");
    }

    @Override public int getInt(String k, int defValue) {
        String value = getString(k, null);
        return value == null ? defValue : Integer.parseInt(value);
    }

    @Override public long getLong(String k, long defValue) {
        String value = getString(k, null);
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override public float getFloat(String k, float defValue) {
        String value = getString(k, null);
        return value == null ? defValue : Float.parseFloat(value);
    }

    @Override public boolean getBoolean(String k, boolean defValue) {
        String value = getString(k, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override public boolean contains(String k) {
        return prefs.contains(k);
    }

    @Override public Editor edit() {
        return new SecureEditor(prefs.edit());
    }

    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class SecureEditor implements Editor {
        private final Editor editor;

        SecureEditor(Editor editor) {
            this.editor = editor;
        }

        @Override public Editor putString(String k, @Nullable String value) {
            if (value == null) {
                editor.remove(k);
            } else {
                editor.putString(k, encrypt(value));
            }
            return this;
        }

        @Override public Editor putStringSet(String k, @Nullable Set<String> values) {
            throw new UnsupportedOperationException("string sets are not kept encrypted");
        }

        @Override public Editor putInt(String k, int value) {
            return putString(k, String.valueOf(value));
        }

        @Override public Editor putLong(String k, long value) {
            return putString(k, String.valueOf(value));
        }

        @Override public Editor putFloat(String k, float value) {
            return putString(k, String.valueOf(value));
        }

        @Override public Editor putBoolean(String k, boolean value) {
            return putString(k, String.valueOf(value));
        }

        @Override public Editor remove(String k) {
            editor.remove(k);
            return this;
        }

        @Override public Editor clear() {
            editor.clear();
            return this;
        }

        @Override public boolean commit() {
            return editor.commit();
        }

        @Override public void apply() {
            editor.apply();
        }
    }
}
