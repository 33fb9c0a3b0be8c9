/*
 * Converts enums to and from JSON with Moshi, returning a configured constant instead of failing
 * when the JSON value matches none. The factory passes the FallbackEnum value to the constructor.
 * The constructor reflects over the constant fields once and builds per-ordinal tables of either
 * integers or strings. fromJson and toJson then read those tables without changing them.
 */
package com.dorrerix.base.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import timber.log.Timber;

public final class FallbackEnumJsonAdapter<T extends Enum<T>> extends JsonAdapter<T> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            Class rawType = Types.getRawType(type);
            // Returning null declines the type so Moshi moves on to its other factories; an extra
            // qualifier alongside FallbackEnum also causes a decline.
            if (!rawType.isEnum()) return null;
            if (annotations.size() != 1) return null;
            Annotation defaultValueAnnotation = annotations.iterator().next();
            if (!(defaultValueAnnotation instanceof FallbackEnum)) return null;

            return new FallbackEnumJsonAdapter<>(rawType, ((FallbackEnum) defaultValueAnnotation).value());
        }
    };

    /**
     * Decided once in the constructor: true if any constant carries EnumIntValue, in which case
     * only valueInts is filled and options stays null.
     */
    boolean isInt = false;

    final Class<T> enumType;
    final String[] valueStrings;
    final Integer[] valueInts;
    final T[] constants;

    final T defaultValue;

    JsonReader.Options options;

    FallbackEnumJsonAdapter(Class<T> enumType, String defaultValue) {
        this.enumType = enumType;
        // Enum.valueOf throws IllegalArgumentException when the qualifier's string is not an exact
        // constant name, so a bad fallback fails as soon as the adapter is created.
        this.defaultValue = Enum.valueOf(enumType, defaultValue);
        try {
            constants = enumType.getEnumConstants();
            valueStrings = new String[constants.length];
            valueInts = new Integer[constants.length];

            // Any constant annotated with EnumIntValue switches the whole enum to int values
            for (T t : constants) {
                EnumIntValue intValue = enumType.getField(t.name()).getAnnotation(EnumIntValue.class);
                if (intValue != null) {
                    isInt = true;
                    break;
                }
            }

            for (int i = 0; i < constants.length; i++) {
                T constant = constants[i];
                String name = constant.name();
                if (isInt) {
                    EnumIntValue intValue = enumType.getField(name).getAnnotation(EnumIntValue.class);
                    if (intValue != null) {
                        // In int mode an unannotated constant keeps a null slot, so no JSON number
                        // can select it.
                        valueInts[i] = intValue.value();
                    }
                } else {
                    EnumStringValue stringValue = enumType.getField(name).getAnnotation(EnumStringValue.class);
                    if (stringValue != null) {
                        name = stringValue.value();
                    }
                    valueStrings[i] = name;
                }
            }

            if (!isInt) {
                // Option indices follow constant order, which lets fromJson map a selected index
                // straight to constants[i].
                options = JsonReader.Options.of(valueStrings);
            }
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        if (isInt) {
            int intValue = reader.nextInt();
            Timber.d("fromJson " + intValue);
            int selected = -1;
            // Linear scan where the first match wins: with A=10 and B=20, reading 20 gives B and
            // reading 30 gives the default.
            for (int i = 0; i < valueInts.length; i++) {
                if (valueInts[i] != null && intValue == valueInts[i]) {
                    selected = i;
                    break;
                }
            }
            return selected == -1 ? defaultValue : constants[selected];
        }
        int i = reader.selectString(options);
        if (i != -1) return constants[i];

        // selectString leaves an unmatched string unread, so it is consumed here before the
        // default is returned, keeping the reader positioned past this value.
        reader.nextString();
        return defaultValue;
    }

    @Override
    public void toJson(JsonWriter writer, T value) throws IOException {
        if (isInt) {
            // value must be non-null because ordinal() is called on it; the ordinal indexes the
            // tables built in the constructor.
            writer.value(valueInts[value.ordinal()]);
        } else {
            writer.value(valueStrings[value.ordinal()]);
        }
    }

    @Override
    public String toString() {
        return "JsonAdapter(" + enumType.getName() + ").defaultValue( " + defaultValue + ")";
    }

}
