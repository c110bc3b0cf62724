package com.mirino.launcher.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson for the models here, which name their JSON keys with Jackson's @JsonProperty: a field so
 * annotated is read and written under that key, any other field under its own name. Data written
 * by this Gson therefore reads back the same way.
 */
public final class ModelGson {

    public static Gson create() {
        return new GsonBuilder().setFieldNamingStrategy(field -> {
            JsonProperty property = field.getAnnotation(JsonProperty.class);
            return property != null && !property.value().isEmpty() ? property.value() : field.getName();
        }).create();
    }
}
