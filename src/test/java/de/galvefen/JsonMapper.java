package de.galvefen;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import org.jetbrains.annotations.NotNull;

/**
 * The mapper that the server sets up for these objects: Joda support with dates written as text,
 * and unknown properties ignored.
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    /**
     * Builds a new mapper on each call. A plain ObjectMapper would fail on unknown properties, so
     * tests use this one to read JSON the way the server does.
     */
    @NotNull
    public static ObjectMapper create() {
        return new ObjectMapper()
                .registerModule(new JodaModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
}
