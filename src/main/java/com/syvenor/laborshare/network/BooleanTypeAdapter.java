/*
 * Gson deserializer that reads a boolean from a JSON boolean, number or string, so server flags
 * such as 1 or "0" become true or false.
 */
package com.syvenor.laborshare.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * 服务器的布尔值可能是 true/false、1/0 或 "1"/"0"，统一转成 boolean
 */
public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Read as an int: 2 or -1 give true and 0 gives false; 0.5 is cut to 0 and gives
            // false.
            return primitive.getAsInt() != 0;
        }
        String value = primitive.getAsString();
        // Any other string, including "0", "yes" or an empty one, gives false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
